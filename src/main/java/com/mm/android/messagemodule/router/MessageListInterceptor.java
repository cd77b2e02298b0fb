/*
 * A route interceptor for the common message list path only. It adds one boolean extra that tells
 * the target screen which message view to show, based on the message type, the login state and the
 * app mode. Every postcard, matched or not, is passed on with onContinue, so navigation is never
 * blocked here.
 */
package com.mm.android.messagemodule.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.mm.android.account.ProviderLocator;
import com.mm.android.messagemodule.MessageModuleResources;
import com.mm.android.messagemodule.util.MessageKeys;

/**
 * 消息列表路由拦截器,根据消息类型和登录状态设置跳转参数
 *
 *
 */

public class MessageListInterceptor implements IInterceptor {
    Context context;

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if ("/MessageModule/activity/CommonMessageListActivity".equals(postcard.getPath())) {
            // A missing type extra reads as 0 from the Bundle.
            int messageType = postcard.getExtras().getInt(MessageKeys.MESSAGE_TYPE);
            // System news gets its flag before the login state is checked.
            if (messageType == MessageModuleResources.MessageTypes.system_news) {
                postcard.withBoolean("system_message", true);
            } else if (!ProviderLocator.getAccountProvider().isLoggedIn() && ProviderLocator.getAppProvider().getMode() != 1) {
                // Types other than personal and video news get no extra in either login branch.
                if (messageType == MessageModuleResources.MessageTypes.personal_news) {
                    postcard.withBoolean("personal_no_login_message", true);
                } else if (messageType == MessageModuleResources.MessageTypes.video_news_layout) {
                    postcard.withBoolean("videomsg_no_login_message", true);
                }
            } else {
                if (messageType == MessageModuleResources.MessageTypes.personal_news) {
                    postcard.withBoolean("personal_message", true);
                } else if (messageType == MessageModuleResources.MessageTypes.video_news_layout) {
                    postcard.withBoolean("video_message", true);
                }
            }
        }
        callback.onContinue(postcard);
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }
}
