/*
 * Reads the user id and the login time from private shared preferences opened in init, and passes
 * user-name lookups on to the account provider. init must run first, because the getters use prefs
 * without a null check. A missing key reads as 0, so 0 means no stored id or time; this class only
 * reads the values and never writes them.
 */
package com.mm.android.direct.cloud.provider;

import android.content.Context;
import android.content.SharedPreferences;

import com.mm.android.account.ProviderLocator;
import com.mm.android.fragment.DurationProvider;

/**
 * The logged-in cloud user as the modules ask for it (route /commonModule/provider/UserProvider):
 * the user id and the login time, kept in the "user_provider" preferences, and the name of each
 * account type, that of the account provider's (the cloud login's).
 */
public class UserProvider implements DurationProvider {
    private SharedPreferences prefs;

    @Override
    public void init(Context context) {
        prefs = context.getSharedPreferences("user_provider", Context.MODE_PRIVATE);
    }

    @Override
    public long getUserId() {
        return prefs.getLong("user_id", 0);
    }

    @Override
    public String getUsername(int type) {
        return ProviderLocator.getAccountCustomProvider().getUsername(type);
    }

    @Override
    public long getLoginTime() {
        return prefs.getLong("login_time", 0);
    }
}
