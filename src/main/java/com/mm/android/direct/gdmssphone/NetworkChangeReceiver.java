/*
 * Subclass that adds setNetworkListener as an alias for the inherited setListener.
 */
package com.mm.android.direct.gdmssphone;

/**
 * The network change receiver of com.mm.android.mobilecommon.broadcast, under the name and the
 * setter that the app's screens use.
 */
public class NetworkChangeReceiver extends com.mm.android.mobilecommon.broadcast.NetworkChangeReceiver {

    /**
     * Passes the listener straight to the common receiver's setListener.
     */
    public void setNetworkListener(NetworkListener listener) {
        setListener(listener);
    }
}
