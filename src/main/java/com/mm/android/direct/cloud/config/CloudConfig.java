/*
 * Keeps the cloud address in one static ServiceAddressInfo, which init fills from saved
 * preferences with a resource default; the https choice is read afresh from preferences on each
 * call.
 */
package com.mm.android.direct.cloud.config;

import android.content.Context;

import com.cloud.buss.responseinfo.ServiceAddressInfo;
import com.mm.android.direct.gdmssphone.R;

/**
 * The cloud's service addresses. The address comes from the setting "server_address" of the
 * "cloud_config" preferences, else from the string cloud_server_address (host:port); every service
 * of the cloud is reached there, by https when the setting "server_https" (else the bool
 * cloud_server_https) is true.
 */
public class CloudConfig {
    public static final String PREFERENCES = "cloud_config";
    public static final String KEY_SERVER_ADDRESS = "server_address";
    public static final String KEY_SERVER_HTTPS = "server_https";

    private static ServiceAddressInfo sServerInfo = new ServiceAddressInfo();

    public static void init(Context context) {
        // A saved address overrides the resource one; init must run again before a newly saved
        // address takes effect.
        String address = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getString(KEY_SERVER_ADDRESS, context.getString(R.string.cloud_server_address));
        ServiceAddressInfo info = new ServiceAddressInfo();
        // setAll_Addr puts the one address into every service slot, which is why CloudManager can
        // read the SaaS address from it.
        info.setAll_Addr(address);
        setServiceAddress(info);
    }

    public static boolean isHttps(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getBoolean(KEY_SERVER_HTTPS, context.getResources().getBoolean(R.bool.cloud_server_https));
    }

    /**
     * Synchronized with the setter so a reader sees the replaced object as a whole; the object
     * itself is shared with callers, not copied.
     */
    public static synchronized ServiceAddressInfo getServerInfo() {
        return sServerInfo;
    }

    public static synchronized void setServiceAddress(ServiceAddressInfo info) {
        sServerInfo = info;
    }
}
