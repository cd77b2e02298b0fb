package com.google.firebase;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Stand-in: the push service's app object (start-up of its client); the push service is not
 * rebuilt. Starting it makes this phone's push token (FirebaseInstanceId), as the service would.
 */
public class a {
    private static a sApp;
    private final Context context;
    private final b options;

    private a(Context context, b options) {
        this.context = context;
        this.options = options;
    }

    public static synchronized a a(Context context, b options) {
        if (sApp == null) {
            sApp = new a(context.getApplicationContext() != null ? context.getApplicationContext() : context, options);
            FirebaseInstanceId.init(sApp.context);
        }
        return sApp;
    }

    public b b() {
        return options;
    }
}
