/*
 * Reads and writes a device's ring volume through the component API; each call runs as a
 * HandlerSubscriber on taskRunner and reports through the caller's Handler with a null obj. The
 * two methods put different things in Message.what: the getter sends the parsed volume and the
 * setter sends the parsed result code. Receivers must therefore tell the two apart by which
 * handler they passed.
 */
package com.mm.android.direct.cctv.devicemanager.model;

import android.os.Handler;

import com.cloud.utils.JsonUtil;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.async.HandlerSubscriber;
import com.mm.android.mobilecommon.async.SubscriptionManager;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.easy4IpApi.Easy4IpComponentApi;

public class RingVolumeManagerImpl implements AlarmConfigModelBase {

    private SubscriptionManager taskRunner = new SubscriptionManager();

    @Override
    public void getRingVolume(final String deviceSn, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                String result = Easy4IpComponentApi.instance().GetRingMusicSize(deviceSn, "");
                LogHelper.d("blue", "getRingVolume result = " + result, null);
                // the parsed volume value is sent as the message code
                int ret = JsonUtil.parseBellVolumeValue(result);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(ret, null).sendToTarget();
                }
            }
        };
        taskRunner.subscribeOnIo(subscriber);
    }

    @Override
    public void setRingVolume(final String deviceSn, final int volume, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                // JsonUtil builds the request body from the given volume, and it is sent along
                // with the device serial.
                String body = JsonUtil.makeSetBellVolumeRequestBody(volume);
                String result = Easy4IpComponentApi.instance().SetRingMusicSize(deviceSn, body);
                LogHelper.d("blue", "setRingVolume result = "+result ,null);
                int ret = JsonUtil.parseJSONToResult(result);
                // If the handler is null, the result is dropped without notice.
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(ret, null).sendToTarget();
                }
            }
        };
        taskRunner.subscribeOnIo(subscriber);
    }
}
