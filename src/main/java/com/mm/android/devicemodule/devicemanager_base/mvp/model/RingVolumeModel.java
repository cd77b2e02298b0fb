/*
 * Reads and sets a device's ring volume through Easy4IpComponentApi, on subscribers scheduled by
 * one shared SubscriptionManager, and logs each raw reply under the tag blue. Both methods post a
 * message with null obj, so any value travels in the what field.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.os.Handler;

import com.cloud.utils.JsonUtil;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.async.HandlerSubscriber;
import com.mm.android.mobilecommon.async.SubscriptionManager;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.easy4IpApi.Easy4IpComponentApi;

public class RingVolumeModel implements RingVolumeModelApi {
    private SubscriptionManager taskExecutor = new SubscriptionManager();

    @Override
    public void getRingVolume(final String sn, final Handler handler) {
        HandlerSubscriber handlerSubscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                String result = Easy4IpComponentApi.instance().GetRingMusicSize(sn, "");
                LogHelper.d("blue", "getRingVolume result = " + result, null);
                // Here what carries the return of parseBellVolumeValue, not the parseJSONToResult
                // code that the setter and the other models send, so receivers must read it
                // accordingly.
                int resultCode = JsonUtil.parseBellVolumeValue(result);

                Handler handler = getHandler();
                if (null != handler)
                    handler.obtainMessage(resultCode, null).sendToTarget();
            }
        };
        taskExecutor.subscribeOnIo(handlerSubscriber);
    }

    @Override
    public void setRingVolume(final String sn, final int value, final Handler handler) {
        HandlerSubscriber handlerSubscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                //设置响铃音量
                String body = JsonUtil.makeSetBellVolumeRequestBody(value);
                String result = Easy4IpComponentApi.instance().SetRingMusicSize(sn, body);
                LogHelper.d("blue", "setRingVolume result = " + result, null);
                int resultCode = JsonUtil.parseJSONToResult(result);

                Handler handler = getHandler();
                if (null != handler)
                    handler.obtainMessage(resultCode, null).sendToTarget();
            }
        };
        taskExecutor.subscribeOnIo(handlerSubscriber);
    }
}
