/*
 * Fills the SDK's high-security login struct from an address string and credentials, then calls
 * LoginWithHighLevelSecurity; every Wi-Fi setup task in this package logs in through it.
 */
package com.mm.buss.commonmodule.device;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY;
import com.company.NetSDK.NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY;

/** The Wi-Fi setup tasks' login to a device at its address (port 37777 unless "address:port"). */
final class SoftApLogin {
    static final int DEFAULT_PORT = 37777;

    private SoftApLogin() {
    }

    /** The session handle, or 0 with the SDK's error in error[0]. */
    static long login(String address, String user, String password, int[] error) {
        NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY in = new NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY();
        int colon = address.lastIndexOf(':');
        String host = colon < 0 ? address : address.substring(0, colon);
        in.nPort = colon < 0 ? DEFAULT_PORT : Integer.parseInt(address.substring(colon + 1));
        put(host, in.szIP);
        put(user, in.szUserName);
        put(password, in.szPassword);
        NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY out = new NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY();
        long handle = INetSDK.LoginWithHighLevelSecurity(in, out);
        // Copied even on success, so callers must test the handle, not error[0].
        error[0] = out.nError;
        return handle;
    }

    private static void put(String text, char[] to) {
        if (text != null) {
            // Copies at most length - 1 characters, leaving the last slot untouched so a zeroed
            // array stays terminated. For example, a 40-character text into a 32-slot array keeps
            // 31 characters. A null text leaves the buffer as it was.
            text.getChars(0, Math.min(text.length(), to.length - 1), to, 0);
        }
    }
}
