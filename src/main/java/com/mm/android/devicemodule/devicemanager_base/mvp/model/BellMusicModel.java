/*
 * Wraps three ring requests to Easy4IpComponentApi: reading the ring list for a device, choosing a
 * ring by index, and test-ringing a list of bell devices. Each method builds an anonymous
 * HandlerSubscriber whose execute() makes the call and turns the JSON reply into a result code
 * with JsonUtil. It then posts that code as the message's what field to the caller's Handler. One
 * shared SubscriptionManager schedules all three through subscribeOnIo, and only the list query
 * attaches data to the message.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.os.Handler;

import com.cloud.bean.RingsInfo;
import com.cloud.utils.JsonUtil;
import com.mm.android.mobilecommon.async.HandlerSubscriber;
import com.mm.android.mobilecommon.async.SubscriptionManager;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BellMusicModel implements BellMusicModelApi {
    private SubscriptionManager taskExecutor = new SubscriptionManager();

    @Override
    public void loadBellMusicList(final String sn, final Handler handler) {
        HandlerSubscriber handlerSubscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                //查询响铃列表
                String result = Easy4IpComponentApi.instance().GetBellMusicList(sn, "");
                int resultCode = JsonUtil.parseJSONToResult(result);
                // Stays null unless the code is 20000, so a receiver must null-check obj; any
                // other code arrives as what=code with obj=null.
                List<RingsInfo> ringsInfo = null;
                if (resultCode == 20000)
                    ringsInfo = JsonUtil.parseBellMusicList(result);

                // getHandler() may return null, which the check treats as no listener; this local
                // name shadows the handler parameter.
                Handler handler = getHandler();
                if (null != handler)
                    handler.obtainMessage(resultCode, ringsInfo).sendToTarget();
            }
        };
        taskExecutor.subscribeOnIo(handlerSubscriber);
    }

    @Override
    public void setBellMusicIndex(final String sn, final int index, final Handler handler) {
        HandlerSubscriber handlerSubscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                // The body is a single-key object, e.g. index 3 gives {"index":3}; if put throws,
                // the trace is only printed and the request still goes out with whatever the
                // object holds.
                JSONObject object = new JSONObject();
                try {
                    object.put("index", index);
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                String result = Easy4IpComponentApi.instance().SetBellMusic(sn, object.toString());
                int resultCode = JsonUtil.parseJSONToResult(result);
                Handler handler = getHandler();
                if (null != handler)
                    handler.obtainMessage(resultCode, null).sendToTarget();
            }
        };
        taskExecutor.subscribeOnIo(handlerSubscriber);
    }

    @Override
    public void testBellRing(final String sn, final int index, final List<String> bellDevs, final Handler handler) {
        HandlerSubscriber handlerSubscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                // The body pairs the ring index with the bell device list, e.g. index 2 and
                // ["A1","B2"] give {"index":2,"bellDev":["A1","B2"]}; bellDevs must be non-null
                // because the loop dereferences it.
                JSONObject object = new JSONObject();
                try {
                    object.put("index", index);
                    JSONArray array = new JSONArray();
                    for (String item : bellDevs) {
                        array.put(item);
                    }
                    object.put("bellDev", array);
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                String result = Easy4IpComponentApi.instance().UserTestBellRing(object.toString());
                int resultCode = JsonUtil.parseJSONToResult(result);
                Handler handler = getHandler();
                if (null != handler)
                    handler.obtainMessage(resultCode, null).sendToTarget();
            }
        };
        taskExecutor.subscribeOnIo(handlerSubscriber);
    }

}
