/*
 * Small system queries and event posting: the last known GPS location, the app's version name,
 * Google Play services availability, and named AppActionEvent objects sent on the default
 * EventBus. The methods share no state.
 */
package com.mm.android.mobilecommon.utils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.mm.android.mobilecommon.dmss.event.AppActionEvent;

import org.greenrobot.eventbus.EventBus;

public class SystemInfoUtils {


    public static double[] getLastKnownLocation(Context context) {
        // Returns {longitude, latitude}; both stay 0 when the GPS provider is off, neither
        // location permission is granted, no last location exists, or any exception is thrown.
        double[] locations = new double[2];
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // Either the fine or the coarse permission is enough to attempt the read.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (location != null) {
                        locations[0] = (int) location.getLongitude();
                        locations[1] = (int) location.getLatitude();
                    }
                }
            }
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        return locations;
    }

    /**
     * get app version, contains in AndroidManifest.xml
     *
     * @param context the context.
     */
    public static String getAppVersionName(Context context) {
        // Fallback returned when the package manager cannot find this app's own package.
        String versionName = "2.60";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return versionName;
    }

    // 通过EventBus发送事件
    public static void postEvent(String event) {
        AppActionEvent appEvent = new AppActionEvent(event);
        // Any subscriber to AppActionEvent on the default EventBus receives the event.
        EventBus.getDefault().post(appEvent);
    }

    public static void postEvent(String event, Bundle bundle) {
        AppActionEvent appEvent = new AppActionEvent(event);
        // The bundle travels with the event as extra data for subscribers.
        appEvent.setBundle(bundle);
        EventBus.getDefault().post(appEvent);
    }

    public static boolean isGoogleServiceAvailable(Context context) {
        com.google.android.gms.common.GoogleApiAvailability gg = com.google.android.gms.common.GoogleApiAvailability.getInstance();
        int error = gg.isGooglePlayServicesAvailable(context);
        // 0 is ConnectionResult.SUCCESS; every other status, such as missing or outdated services,
        // gives false.
        return error == 0;
    }
}
