/*
 * Holds request helpers: a rising id generator shared by all threads, and a null check over
 * varargs.
 */
package com.cloud.saas.utils;

import java.util.concurrent.atomic.AtomicLong;

/** Small helpers of the cloud play and talk requests. */
public class Utils {
    private static final AtomicLong sLast = new AtomicLong();

    /** A number that tells one request from the others of this run (time based, always rising). */
    public static long generateUUID() {
        long now = System.currentTimeMillis();
        while (true) {
            long last = sLast.get();
            // Taking the larger of the clock and last+1 keeps ids strictly rising. With last 1000
            // and now 1000 the id is 1001. If compareAndSet loses to another thread, the loop
            // reads again.
            long next = Math.max(now, last + 1);
            if (sLast.compareAndSet(last, next)) {
                return next;
            }
        }
    }

    /** Whether any of the values is null. */
    public static boolean anyNull(Object... values) {
        for (Object value : values) {
            if (value == null) {
                return true;
            }
        }
        return false;
    }
}
