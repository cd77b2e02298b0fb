/*
 * Keeps the flag in a volatile static, so a write on one thread is seen by others; it is not
 * persisted and starts false in each process.
 */
package com.mm.android.direct.cloud.config;

/** Whether this phone's push id has been sent to the cloud (and taken) in this run. */
public class CloudPushConfig {
    private static volatile boolean sPushIdSent;

    public static boolean isPushIdSent() {
        return sPushIdSent;
    }

    public static void setPushIdSent(boolean sent) {
        sPushIdSent = sent;
    }
}
