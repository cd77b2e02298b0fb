/*
 * Restarts or stops the name solution's pre-login service on every connectivity broadcast, based
 * on whether a network is usable at that moment.
 */
package com.mm.android.direct.gdmssphone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mm.Component.NameSolution.INameSolution;
import com.mm.logic.utility.NetworkUtil;

/**
 * The application's network receiver: as at launch (MyApplication.onCreate), the name solution's
 * pre-login runs while a network is available; it starts again when the network comes back and
 * stops when it is gone.
 */
public class NetworkChangeForAppReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The application context is used for the check, so the result does not depend on the
        // context that delivered the broadcast.
        if (NetworkUtil.isNetworkAvailable(context.getApplicationContext())) {
            // Called on each "available" broadcast, not only on a change from offline to online.
            INameSolution.instance().startPreLoginService(5);
        } else {
            INameSolution.instance().stopPreLoginService();
        }
    }
}
