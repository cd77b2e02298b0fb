/*
 * Runs two device-link requests as HandlerSubscribers on one shared SubscriptionManager and
 * reports each through a Handler message. linkThings sends a body built by
 * JsonUtil.makeUnLinkThingsToJson to Easy4IpComponentApi.LinkThings and posts the parsed result
 * code as what. checkDeviceOnline asks the SaaS provider whether a device is online and posts
 * what=1 with the Boolean as obj.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.os.Handler;

import com.cloud.utils.JsonUtil;
import com.mm.android.account.ProviderLocator;
import com.mm.android.mobilecommon.async.HandlerSubscriber;
import com.mm.android.mobilecommon.async.SubscriptionManager;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.List;

public class DeviceLinkModel implements DeviceLinkModelApi {
    private SubscriptionManager taskExecutor = new SubscriptionManager();

    @Override
    public void linkThings(final String sn, final List<String> linkedSns, final Handler handler) {
        HandlerSubscriber handlerSubscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                String dataJson = JsonUtil.makeUnLinkThingsToJson(sn, linkedSns);
                String resultJson = Easy4IpComponentApi.instance().LinkThings(dataJson);
                int resultCode = JsonUtil.parseJSONToResult(resultJson);
                Handler handler = getHandler();
                if (null != handler)
                    handler.obtainMessage(resultCode, null).sendToTarget();
            }
        };
        taskExecutor.subscribeOnIo(handlerSubscriber);
    }

    @Override
    public void checkDeviceOnline(String sn, int type, Handler handler) {
        HandlerSubscriber handlerSubscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                //查询是否在线
                boolean isOnline = ProviderLocator.getSaasProvider().checkDeviceOnline(sn, type, 60000);
                Handler handler = getHandler();
                if (null != handler)
                    handler.obtainMessage(1, isOnline).sendToTarget();
            }
        };
        taskExecutor.subscribeOnIo(handlerSubscriber);
    }

}
