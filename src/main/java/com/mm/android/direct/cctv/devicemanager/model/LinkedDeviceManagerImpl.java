/*
 * Queries and removes device links through the component API; each call runs as a
 * HandlerSubscriber on the shared taskRunner and reports a Message whose what is the parsed result
 * code. The query maps its type to a pair of JSON keys, sends the serial under one key, and reads
 * the linked serials from the response under the other. Unlinking sends a body built from the
 * device serial and the list, and returns a null obj.
 */
package com.mm.android.direct.cctv.devicemanager.model;

import android.os.Handler;

import com.cloud.utils.JsonUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.android.mobilecommon.async.HandlerSubscriber;
import com.mm.android.mobilecommon.async.SubscriptionManager;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinkedDeviceManagerImpl implements LinkedDeviceManager{

    private SubscriptionManager taskRunner = new SubscriptionManager();

    @Override
    public void queryLinkedDevices(final int type, final String deviceSn, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                // type 5 queries by door device and lists bells, type 6 the other way round
                String deviceKey = "";
                // Both keys stay empty for any type other than 5 or 6.
                String linkDeviceKey = "";
                if(5 == type){
                    deviceKey = "doorDev";
                    linkDeviceKey = "bellDev";
                }else if(6 == type){
                    deviceKey = "bellDev";
                    linkDeviceKey = "doorDev";

                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(deviceKey, deviceSn);
                    String result = Easy4IpComponentApi.instance().QueryLinkThings(jsonObject.toString());
                    int ret = JsonUtil.parseJSONToResult(result);
                    List<String> list = new ArrayList<String>();
                    // For other codes the list is still sent but empty, so a delivered message
                    // always carries a non-null list.
                    if (ret == 20000) {
                        JSONObject jsonObject1 = new JSONObject(result);
                        // optJSONArray yields null when the key is absent or not an array, which
                        // leaves the list empty; e.g. type 5 with a response holding
                        // "bellDev":["S1","S2"] gives [S1, S2].
                        JSONArray array = jsonObject1.optJSONArray(linkDeviceKey);
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                list.add(array.getString(i));
                            }
                        }
                    }
                    Handler handler = getHandler();
                    if (handler != null) {
                        handler.obtainMessage(ret, list).sendToTarget();
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }

            }
        };
        taskRunner.subscribeOnIo(subscriber);
    }

    @Override
    public void unlinkDevices(final String deviceSn, final List<String> snList, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                String body=JsonUtil.makeUnLinkThingsToJson(deviceSn,snList);
                String result = Easy4IpComponentApi.instance().unLinkThings(body);
                int ret = JsonUtil.parseJSONToResult(result);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(ret,null).sendToTarget();
                }
            }
        };
        taskRunner.subscribeOnIo(subscriber);
    }

}
