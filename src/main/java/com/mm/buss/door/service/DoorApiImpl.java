/*
 * Implements the door PIR API on top of the Easy4Ip component. Each method returns an Observable
 * that, once subscribed, makes one synchronous component call keyed by the device serial number
 * and emits a single item. getPirInfo parses the JSON reply into a PirInfo. setPirInfo builds a
 * JSON body from the enable map and radius, then emits the result code parsed from the reply.
 */
package com.mm.buss.door.service;

import android.util.SparseBooleanArray;

import com.cloud.db.entity.DeviceEntity;
import com.cloud.utils.JsonUtil;
import com.mm.buss.door.model.PirInfo;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class DoorApiImpl implements DoorApi{
    @Override
    public Observable<PirInfo> getPirInfo(final DeviceEntity entity, final int channelID) {
        return Observable.create(new Observable.OnSubscribe<PirInfo>() {
            @Override
            public void call(Subscriber<? super PirInfo> subscriber) {
                JSONObject obj = new JSONObject();
                PirInfo pirResult = new PirInfo();
                SparseBooleanArray shapedEnable = new SparseBooleanArray();
                String result = Easy4IpComponentApi.instance().GetDevicePir(entity.getSN(), "");
                // The code is set before any parsing, so a PirInfo always carries it.
                int code = JsonUtil.parseJSONToResult(result);
                pirResult.setCode(code);
                // 20000 is the only code for which the body is read. Any other code leaves radius
                // 0 and shapedEnable null.
                if(code == 20000) {
                    try {
                        JSONObject object = new JSONObject(result);
                        int radius = object.optInt("radius", 0);
                        JSONArray jsonArray = object.optJSONArray("shapedEnable");
                        for(int i = 0; i < jsonArray.length(); i++) {
                            JSONObject t =  (JSONObject) jsonArray.get(i);
                            // Each entry such as {"index":2,"enable":"off"} becomes put(2, false),
                            // and only the exact string "on" gives true. A missing index defaults
                            // to 0 through optInt.
                            shapedEnable.put(t.optInt("index"), t.opt("enable").equals("on"));
                        }
                        pirResult.setRadius(radius);
                        pirResult.setShapedEnable(shapedEnable);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Emits exactly one item per subscription, whatever the code.
                subscriber.onNext(pirResult);
            }
        });
    }

    @Override
    public Observable<Integer> setPirInfo(final DeviceEntity entity, final int channelID,
                                           final SparseBooleanArray enable, final int radius) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                try {
                    JSONArray jsonArray = new JSONArray();
                    // An entry is written for each key 0 to size-1, looked up by key. For example,
                    // keys {0,1} with values true,false give
                    // [{"index":0,"enable":"on"},{"index":1,"enable":"off"}]. A key in that range
                    // that is absent is sent as off.
                    for(int i = 0; i < enable.size(); i++) {
                        JSONObject object = new JSONObject();
                        object.put("index", i);
                        object.put("enable", enable.get(i) ? "on":"off");
                        jsonArray.put(object);
                    }
                    JSONObject parent = new JSONObject();
                    parent.put("shapedEnable", jsonArray);
                    parent.put("radius", radius);
                    String result = Easy4IpComponentApi.instance().SetDevicePir(entity.getSN(), parent.toString());
                    int code = JsonUtil.parseJSONToResult(result);
                    // Emits the parsed result code. If building the JSON throws, nothing is
                    // emitted.
                    subscriber.onNext(code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
