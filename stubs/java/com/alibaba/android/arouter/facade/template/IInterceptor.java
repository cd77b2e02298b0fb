/*
 * Stand-in: the router library's interceptor interface. No interceptor table is in the project,
 * so the stand-in launcher registers none.
 */
package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;

public interface IInterceptor extends IProvider {
    void process(Postcard postcard, InterceptorCallback callback);
}
