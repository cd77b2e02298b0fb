/*
 * Answers connection questions from the active network the system's connectivity service reports.
 * Each public method gets it through activeNetwork, and treats a missing network the same as one
 * that is not connected.
 */
package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The phone's connection: whether there is one, and of which kind.
 */
public class NetworkUtils {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like having no active network, so callers get
        // null rather than an exception.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** True when connected by anything but mobile data. */
    public static boolean isNotMobileNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() != ConnectivityManager.TYPE_MOBILE;
    }

    /** "WIFI", "MOBILE", another type name, or "NONE". */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // The platform's type name is upper-cased, so a connected Wi-Fi network gives "WIFI".
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName().toUpperCase();
    }
}
