package com.cloud.utils;

/** Constants of the cloud devices. */
public class AppConstant {
    /** The battery doorbell, which sleeps and is woken before a search. */
    public static final int DB10_TYPE = JsonUtil.DB_TYPE;
}
