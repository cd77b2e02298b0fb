/*
 * Lists the message module's interceptors for ARouter, each under a priority key;
 * MessageListInterceptor is the only one.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.mm.android.messagemodule.router.MessageListInterceptor;

import java.util.Map;

/**
 * Registers the message module's interceptor, which sets the message list route's flags.
 */
public class ARouter$$Interceptors$$MessageModule implements IInterceptorGroup {
    @Override
    public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
        // Another interceptor put under key 1 would replace this one in the map.
        interceptors.put(1, MessageListInterceptor.class);
    }
}
