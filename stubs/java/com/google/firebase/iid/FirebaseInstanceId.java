package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in: the push service's token of this phone. The token is made here once and kept; when it
 * is new, the app's FirebaseInstanceIdService is told (onTokenRefresh), as the service would.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId sInstance = new FirebaseInstanceId();
    private Context context;

    /**
     * Given even before FirebaseApp starts, where Firebase throws IllegalStateException; until
     * init, getToken gives null.
     */
    public static FirebaseInstanceId getInstance() {
        return sInstance;
    }

    public static void init(Context context) {
        sInstance.context = context;
        SharedPreferences sp = context.getSharedPreferences("firebase_iid", Context.MODE_PRIVATE);
        if (sp.getString("token", null) == null) {
            sp.edit().putString("token", UUID.randomUUID().toString().replace("-", "")).apply();
            context.startService(new Intent(FirebaseInstanceIdService.ACTION_TOKEN).setPackage(context.getPackageName()));
        }
    }

    /** The token, or null while the push client is not started. */
    public String getToken() {
        return context == null ? null
                : context.getSharedPreferences("firebase_iid", Context.MODE_PRIVATE).getString("token", null);
    }
}
