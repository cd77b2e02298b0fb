/*
 * Declares the UI-side account hooks: starting third-party authorization and receiving its
 * callback, clearing caches per account type, opening the policy pages, the media save path, and
 * reading or setting encryption permission through a Handler.
 */
package com.mm.android.accountui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.mm.android.mobilecommon.base.BaseProvider;

public interface AccountUiHelper extends BaseProvider {
    String getUsername(int accountType);

    String getMediaSavePath();

    int startThirdAuthor(Activity activity, String accountName);

    void onCallback(int accountType, int reason, Intent intent);

    void clearThirdAccountCache(int accountType);

    void goUserPolicy(Context context);

    void goPrivacyPolicy(Context context);

    void setEncryptPermisson(boolean enabled, Handler handler);

    void getEncryptPermisson(Handler handler);
}
