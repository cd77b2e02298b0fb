/*
 * Handles the push configuration for the messaging service. attachHandler asks the SaaS provider
 * for the current config, and loadChannelState updates the subscription for one channel. Each
 * reports to the given handler with what 1 and the result in obj. If the app has no message keys,
 * each instead posts what 2 with the same error code in arg1 and arg2. The config is cached in
 * AppPreferences under push_config_data, and setMuted changes only that cached copy.
 */
package com.mm.android.messagemodule.push;

import android.os.Handler;

import com.mm.android.account.ProviderLocator;
import com.mm.android.message.MessageStateHolder;
import com.mm.android.messagemodule.provider.MessageDatabase;
import com.mm.android.mobilecommon.async.BusinessTask;
import com.mm.android.mobilecommon.base.BaseModule;
import com.mm.android.mobilecommon.entity.message.UniPushConfigInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.AppPreferences;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送配置信息提供者,设置推送的相关信息,例如是否开启推送,保存/获取推送数据等
 *
 */
public class PushConfigProvider extends BaseModule implements MessageStateHolder {

    /**
     * Both fields are sent unchanged with every channel subscription update.
     */
    String dateFormat = "yyyy-MM-dd HH:mm:ss";
    String pushExtra = "";

    @Override
    public void attachHandler(Handler handler) {
        LogUtils.debug("PushConfigProvider", "getClientPushConfig getMessageKey start");
        final String[] messageKeys = ProviderLocator.getAppProvider().getMessageKey();
        LogUtils.debug("PushConfigProvider", "getClientPushConfig getMessageKey end");
        // Without keys no request is made, and the error is posted only when a handler was given.
        if (messageKeys == null) {
            if (handler != null) {
                handler.obtainMessage(2, 23029, 23029).sendToTarget();
            }
        } else {
            // The key array is read as key then secret, so it must hold at least two entries.
            final String messageKey = messageKeys[0];
            final String messageSecret = messageKeys[1];
            new BusinessTask(handler) {
                @Override
                public void execute() throws BusinessException {
                    // The fetched config is posted but not stored here; saveConfig is the separate
                    // step that caches it.
                    UniPushConfigInfo configInfo = ProviderLocator.getSaasProvider().getPushConfig(messageKey, messageSecret, MessageDatabase.DEFAULT_CONFIG);
                    if (handler != null)
                        handler.obtainMessage(1, configInfo).sendToTarget();
                }
            };
        }
    }

    @Override
    public void loadChannelState(final int channelType, final String channelId, Handler handler) {
        String[] keys = ProviderLocator.getAppProvider().getMessageKey();
        if (keys == null) {
            if (handler != null) {
                handler.obtainMessage(2, 60005, 60005).sendToTarget();
            }
        } else {

            final String messageKey = keys[0];
            final String messageSecret = keys[1];
            // The token and the time zone offset are read before the task is built, so the request
            // uses the values current at call time.
            final String accessToken = ProviderLocator.getAppProvider().getAccessToken();
            final int timeOffset = DateUtils.getDefaultTimeZoneOffset();
            // A one-element list wraps the single channel, because the provider call takes a list
            // of ids.
            final List<String> channelIds = new ArrayList<>();
            channelIds.add(channelId);

            new BusinessTask(handler) {
                @Override
                public void execute() throws BusinessException {
                    boolean result = ProviderLocator.getSaasProvider().updateChannelSubscription(messageKey, messageSecret, accessToken,
                            dateFormat, pushExtra, channelType, timeOffset,
                            channelIds, MessageDatabase.DEFAULT_CONFIG);
                    // The boolean result is boxed into obj for the handler.
                    if (handler != null)
                        handler.obtainMessage(1, result).sendToTarget();
                }
            };
        }
    }


    public void saveConfig(UniPushConfigInfo configInfo) {
        // Overwrites any config already stored under the same key.
        AppPreferences.getInstance(ProviderLocator.getAppProvider().getContext()).putObject("push_config_data", configInfo);
    }

    public UniPushConfigInfo loadConfig() {
        // Returns null when nothing has been saved yet.
        return (UniPushConfigInfo) AppPreferences.getInstance(ProviderLocator.getAppProvider().getContext()).getObject("push_config_data", null);
    }

    @Override
    public void setMuted(boolean mute) {
        // If nothing is cached, a new config is created so muting still stores a record. For
        // example, setMuted(true) on an empty store saves a fresh config with status 1.
        UniPushConfigInfo configInfo = loadConfig();
        if (configInfo == null) {
            configInfo = new UniPushConfigInfo();
        }

        configInfo.setStatus(mute ? 1 : 0);
        saveConfig(configInfo);
    }
}
