package com.google.android.gms.common;

/*
 * Stand-in: Google Play services (its availability check, under the short names the app calls)
 * is Google's sign-in and push service, which is not rebuilt here. This machine has no Play
 * services, so the check answers "missing".
 */

import android.content.Context;

public class a {

    /** The code Play services gives when it is not installed. */
    public static final int SERVICE_MISSING = 1;

    private static final a INSTANCE = new a();

    public static a a() {
        return INSTANCE;
    }

    public int a(Context context) {
        return SERVICE_MISSING;
    }
}
