/*
 * Stand-in: an interceptor table of one module (com/alibaba/android/arouter/routes/ARouter$$Interceptors$$*),
 * keyed by priority; the launcher runs the interceptors in that order before it opens an activity.
 */
package com.alibaba.android.arouter.facade.template;

import java.util.Map;

public interface IInterceptorGroup {
    void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors);
}
