/*
 * Stand-in: the router library's interceptor interface. The launcher creates the interceptors
 * that the ARouter$$Interceptors$$* tables list, inits each once and hands it every postcard
 * that opens an activity outside the green channel.
 */
package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;

public interface IInterceptor extends IProvider {
    void process(Postcard postcard, InterceptorCallback callback);
}
