package com.google.firebase;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Stand-in: the push service's app object (start-up of its client); the push service is not
 * rebuilt. Starting it makes this phone's push token (FirebaseInstanceId), as the service would.
 */
public class FirebaseApp {
    private static FirebaseApp sApp;
    private final Context context;
    private final FirebaseOptions options;

    private FirebaseApp(Context context, FirebaseOptions options) {
        this.context = context;
        this.options = options;
    }

    public static synchronized FirebaseApp initializeApp(Context context, FirebaseOptions options) {
        // A repeat call returns the first app and drops its options; Firebase throws
        // IllegalStateException instead.
        if (sApp == null) {
            sApp = new FirebaseApp(context.getApplicationContext() != null ? context.getApplicationContext() : context, options);
            FirebaseInstanceId.init(sApp.context);
        }
        return sApp;
    }

    public FirebaseOptions getOptions() {
        return options;
    }
}
