/*
 * Builds per-account media folder paths under external storage and maps account-type codes to the
 * login username that other components query. init creates a SubscriptionManager and uninit
 * unsubscribes everything on it, so init has to run before uninit. Most other callbacks have empty
 * bodies or return a fixed value, and mAction is a plain value holder.
 */
package com.cloud.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;

import com.mm.android.account.ProviderLocator;
import com.mm.android.accountui.AccountUiHelper;
import com.mm.android.mobilecommon.async.SubscriptionManager;
import com.mm.android.mobilecommon.utils.LogUtils;

import java.io.File;

public class AccountCustomProvider implements AccountUiHelper {
    /**
     * Created in init and used in uninit to unsubscribe all subscriptions, so it is null until
     * init has run.
     */
    SubscriptionManager mRxThread;

    private static String FirstFolder = "easy4ip";


    /**
     * Subfolder names below each account's media folder; only index 3, "thumb", is read in this
     * class, by getThumbPath.
     */
    private static String dirFolder[] = {
            "snapshot",
            "video",
            "mp4",
            "thumb",
            "facedetection",
            "cache"
    };

    @Override
    public void init(Context context) {
        mRxThread = new SubscriptionManager();
    }

    public void uninit() {
        mRxThread.unsubscribeAll();
    }

    @Override
    public void getEncryptPermisson(Handler handler) {

    }

    @Override
    public void setEncryptPermisson(boolean bOpen, Handler handler) {

    }

    /**
     *当前登录账号自定义使用的媒体数据路径
     *
     */
    private static final String ALBUM_PATH
            = Environment.getExternalStorageDirectory() + File.separator + FirstFolder + File.separator;

    @Override
    public String getMediaSavePath() {

        // Appends the current account id with no trailing separator, so for account id 42 the path
        // ends in easy4ip/42, unlike getThumbPath, which ends with a separator.
        return ALBUM_PATH + ProviderLocator.getAccountProvider().getAccountId();
    }

    @Override
    public int startThirdAuthor(Activity activity, String strAuthorType) {
        return 0;
    }

    @Override
    public void onCallback(int resultCode, int requestCode, Intent data) {

    }

    public void modifyPhoneID(String aliasName, String phoneId, Handler handler){

    }

    @Override
    public void goPrivacyPolicy(Context context) {

    }

    @Override
    public void goUserPolicy(Context context) {

    }




    @Override
    public String getUsername(int nAccountType) {

        String username = "";

        // Type 3 gives the bare username and type 4 gives it with a prefix; any other value logs a
        // warning and returns the empty string, never null.
        switch(nAccountType) {

            case 3:
                username = ProviderLocator.getAccountProvider().getUsername();
                break;

            case 4:
                // The Java literal "\\" is one backslash, so a username of bob becomes uuid\bob.
                username = "uuid" + "\\" + ProviderLocator.getAccountProvider().getUsername();
                break;

            default:
                LogUtils.warn("medivh", "AccountCustomProvider.getUsername, invalid usage:" + nAccountType);
                break;
        }

        return username;
    }

    public String getThumbPath() {
        // Builds the media save path, then the thumb subfolder, with a separator after each, for
        // example easy4ip/42/thumb/ under external storage.
        return  ALBUM_PATH + ProviderLocator.getAccountProvider().getAccountId() + File.separator +  dirFolder[3] + File.separator;
    }

    @Override
    public void clearThirdAccountCache(int accountType) {

    }

    private String mAction;

    public String getAction() {
        return mAction;
    }

    public void setAction(String action) {
        this.mAction = action;
    }
}
