/*
 * Stand-in: the router library's route kinds, as the route tables in
 * com/alibaba/android/arouter/routes name them. See launcher/ARouter.java.
 */
package com.alibaba.android.arouter.facade.enums;

/**
 * The library's enum also has FRAGMENT, SERVICE and more.
 */
public enum RouteType {
    ACTIVITY,
    PROVIDER
}
