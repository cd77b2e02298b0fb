/*
 * Forwards to NetworkUtil.isWifiConnected, so it is true only when the active network is a
 * connected Wi-Fi.
 */
package com.mm.logic.utility;

import android.content.Context;

/**
 * The Wi-Fi check under the name the older device-init screen uses.
 */
public class NetWorkUtility {

    public static boolean checkWIFI(Context context) {
        return NetworkUtil.isWifiConnected(context);
    }
}
