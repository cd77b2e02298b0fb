/*
 * Stand-in: one route of the router library, as the route tables in
 * com/alibaba/android/arouter/routes build it. See launcher/ARouter.java.
 */
package com.alibaba.android.arouter.facade.model;

import com.alibaba.android.arouter.facade.enums.RouteType;

import java.util.Map;

public class RouteMeta {
    private final RouteType type;
    private final Class<?> destination;
    private final String path;
    private final String group;

    private RouteMeta(RouteType type, Class<?> destination, String path, String group) {
        this.type = type;
        this.destination = destination;
        this.path = path;
        this.group = group;
    }

    /**
     * paramsType, priority and extra are dropped here, unlike the library, whose RouteMeta keeps
     * them.
     */
    public static RouteMeta build(RouteType type, Class<?> destination, String path, String group,
                                  Map<String, Integer> paramsType, int priority, int extra) {
        return new RouteMeta(type, destination, path, group);
    }

    public RouteType getType() {
        return type;
    }

    public Class<?> getDestination() {
        return destination;
    }

    public String getPath() {
        return path;
    }

    public String getGroup() {
        return group;
    }
}
