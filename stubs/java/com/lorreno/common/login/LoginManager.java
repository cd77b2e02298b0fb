package com.lorreno.common.login;

import com.lorreno.common.log.Logger;

/** Stand-in: the cloud SDK's native login manager; only its log level is set from the app. */
public class LoginManager {
    private static final LoginManager sInstance = new LoginManager();
    private int logLevel;

    public static LoginManager getInstance() {
        return sInstance;
    }

    public void setLogLevel(int level) {
        logLevel = level;
        Logger.d("LoginManager", "log level " + level);
    }
}
