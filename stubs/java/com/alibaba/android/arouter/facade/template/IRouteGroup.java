/*
 * Stand-in: a route table of one group (com/alibaba/android/arouter/routes/ARouter$$Group$$*).
 */
package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.util.Map;

public interface IRouteGroup {
    void loadInto(Map<String, RouteMeta> atlas);
}
