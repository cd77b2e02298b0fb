/*
 * Stand-in: a provider table of one module (com/alibaba/android/arouter/routes/ARouter$$Providers$$*),
 * keyed by interface name; its routes are reached by their paths.
 */
package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.util.Map;

public interface IProviderGroup {
    void loadInto(Map<String, RouteMeta> providers);
}
