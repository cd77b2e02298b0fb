/*
 * Links a device to a list of other devices on a task scheduled by taskRunner. execute() builds
 * the body with JsonUtil, sends it through the LinkThings call and posts a Message to the caller's
 * Handler if it is still non-null; the Message's what is the parsed result code and its obj is
 * null.
 */
package com.mm.android.direct.cctv.devicemanager.model;

import android.os.Handler;

import com.cloud.utils.JsonUtil;
import com.mm.android.mobilecommon.async.HandlerSubscriber;
import com.mm.android.mobilecommon.async.SubscriptionManager;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.List;

public class LinkDeviceManagerImpl implements LinkDeviceManager{

    private SubscriptionManager taskRunner = new SubscriptionManager();

    @Override
    public void linkDevices(final String deviceSn, final List<String> snList, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                // The same body builder is used when unlinking.
                String body = JsonUtil.makeUnLinkThingsToJson(deviceSn, snList);
                String result = Easy4IpComponentApi.instance().LinkThings(body);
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
