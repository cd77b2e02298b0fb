package com.google.android.gms.common;

/*
 * Stand-in: Google Play services (its availability check) is Google's sign-in and push service,
 * which is not rebuilt here. This machine has no Play services, so the check answers "missing".
 */

import android.content.Context;

public class GoogleApiAvailability {

    /** The code Play services gives when it is not installed. */
    public static final int SERVICE_MISSING = 1;

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * Always SERVICE_MISSING; Google's check returns SUCCESS when Play services are present.
     */
    public int isGooglePlayServicesAvailable(Context context) {
        return SERVICE_MISSING;
    }
}
