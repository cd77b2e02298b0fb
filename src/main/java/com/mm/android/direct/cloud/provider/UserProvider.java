package com.mm.android.direct.cloud.provider;

import android.content.Context;

import com.mm.android.direct.cloud.CloudManager;
import com.mm.android.fragment.DurationProvider;

/**
 * The logged-in cloud user, as the app's screens and stores ask for it (ProviderLocator's
 * "/commonModule/provider/UserProvider"): the account name (also the name of the account's own
 * device store; "" while logged out), its id and when it logged in.
 */
public class UserProvider implements DurationProvider {

    @Override
    public void init(Context context) {
    }

    @Override
    public long getUserId() {
        return CloudManager.getInstance().getSessionNumber("userId");
    }

    @Override
    public String getUsername(int type) {
        String name = CloudManager.getInstance().getSession("username");
        return name != null ? name : "";
    }

    @Override
    public long getLoginTime() {
        return CloudManager.getInstance().getSessionNumber("loginTime");
    }
}
