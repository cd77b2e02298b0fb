/*
 * Starts the local test cloud server and writes its address into the cloud preferences before
 * CloudConfig.init and CloudManager.initialize run, so the app's requests go to it. startLoggedIn
 * also leaves an account registered and logged in.
 */
package com.mm.android.direct.cloud;

import android.content.Context;

import com.mm.android.direct.cloud.config.CloudConfig;
import com.telberen.standin.CloudServer;

import org.robolectric.RuntimeEnvironment;

/** Tests' set-up: starts the cloud stand-in and points the app's cloud at it. */
public final class TestCloud {
    private TestCloud() {
    }

    public static CloudServer start() throws Exception {
        CloudServer server = CloudServer.start(0);
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so CloudConfig.init below already reads the new address.
        context.getSharedPreferences(CloudConfig.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(CloudConfig.KEY_SERVER_ADDRESS, server.getAddress()).commit();
        CloudConfig.init(context);
        CloudManager.getInstance().initialize(context, false);
        return server;
    }

    /** As start(), with the account registered and logged in. */
    public static CloudServer startLoggedIn(String account, String password) throws Exception {
        CloudServer server = start();
        // The result codes are not checked, so a failed register or login only shows up later in
        // the calling test.
        CloudManager.getInstance().register(account, password, "DE");
        CloudManager.getInstance().login(account, password);
        return server;
    }
}
