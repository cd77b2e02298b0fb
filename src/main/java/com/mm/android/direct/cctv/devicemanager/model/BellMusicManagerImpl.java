/*
 * Wraps three doorbell-music calls on the component API as HandlerSubscribers. Each method builds
 * a new subscriber and hands it to the shared taskRunner, so the method returns at once. When the
 * subscriber's execute() runs, it builds a request, calls the API with the device serial, and
 * reports through the caller's Handler. The report is a Message whose what is the parsed result
 * code. Only the list query attaches a payload; the two write calls send a null obj.
 */
package com.mm.android.direct.cctv.devicemanager.model;

import android.os.Handler;

import com.cloud.bean.RingsInfo;
import com.cloud.utils.JsonUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.android.mobilecommon.async.HandlerSubscriber;
import com.mm.android.mobilecommon.async.SubscriptionManager;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BellMusicManagerImpl implements BellMusicManager {

    /**
     * One SubscriptionManager per instance schedules every subscriber that these methods create.
     */
    private SubscriptionManager taskRunner = new SubscriptionManager();

    @Override
    public void getBellMusicList(final String deviceSn, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                // The second argument is an empty string; JsonUtil reads the JSON response twice,
                // once for the code and once for the list.
                String result = Easy4IpComponentApi.instance().GetBellMusicList(deviceSn, "");
                int ret = JsonUtil.parseJSONToResult(result);
                List<RingsInfo> list = null;
                // The list stays null unless the code is 20000, so receivers must accept a null
                // obj for any other code.
                if (ret == 20000) {
                    list = JsonUtil.parseBellMusicList(result);
                }
                // This is the subscriber's own handler, which shadows the parameter and can be
                // null, hence the check before sending.
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(ret, list).sendToTarget();
                }
            }
        };
        taskRunner.subscribeOnIo(subscriber);
    }

    @Override
    public void setBellMusic(final String deviceSn, final int index, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                // The request body is a single index field, e.g. index 3 gives {"index":3}; a
                // JSONException is only printed and the call still goes out.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("index", index);
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                String result = Easy4IpComponentApi.instance().SetBellMusic(deviceSn, jsonObject.toString());
                int ret = JsonUtil.parseJSONToResult(result);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(ret, null).sendToTarget();
                }
            }
        };
        taskRunner.subscribeOnIo(subscriber);
    }

    @Override
    public void testBellRing(final String deviceSn, final int index, final List<String> snList, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                // The body holds the index plus a bellDev array of the given serials, e.g. index 2
                // with [A, B] gives {"index":2,"bellDev":["A","B"]}; deviceSn itself is not sent
                // here.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("index", index);
                    JSONArray jsonArray = new JSONArray();
                    for (String platId : snList) {
                        jsonArray.put(platId);
                    }
                    jsonObject.put("bellDev", jsonArray);
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                String result = Easy4IpComponentApi.instance().UserTestBellRing(jsonObject.toString());
                int ret = JsonUtil.parseJSONToResult(result);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(ret, null).sendToTarget();
                }
            }
        };
        taskRunner.subscribeOnIo(subscriber);
    }
}
