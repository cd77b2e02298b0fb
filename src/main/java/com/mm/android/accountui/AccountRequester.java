/*
 * Declares the account operations the account screens call on a provider. There are two kinds of
 * method: requests that take an android.os.Handler and return void, and getters that return
 * session, user and key values directly. A request returns nothing itself, so the caller can only
 * learn its outcome through the Handler it passes in. That Handler must belong to a thread that is
 * still running when the request finishes.
 */
package com.mm.android.accountui;

import android.os.Handler;

import com.mm.android.mobilecommon.base.BaseProvider;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;

public interface AccountRequester extends BaseProvider {
    long getLastSyncTime();

    /**
     * Coordinates are doubles here, but updateLocation takes latitude and longitude as Strings, so
     * callers convert to whichever type the method declares.
     */
    void locateDevice(double latitude, double longitude, Handler handler);

    void getImageValidCode(int width, int height, Handler handler);

    void fetchUserInfo(Handler handler);

    void unbindThirdAccount(UniAccountUniversalInfo.ThirdAccountType thirdAccountType, String code, Handler handler);

    void applyAccountInfoExport(UniAccountUniversalInfo accountInfo, Handler handler);

    void changeAccount(UniAccountUniversalInfo oldAccount, UniAccountUniversalInfo newAccount, Handler handler);

    void register(UniAccountUniversalInfo accountInfo, String code, Handler handler);

    void requestSmsCode(String phoneNumber, Handler handler);

    /**
     * Has no Handler and returns void, so this call gives the caller nothing back.
     */
    void setAccount(String username, String password);

    /**
     * The two doubles named altitude and altitude1 sit between the String coordinates and force;
     * callers go by position.
     */
    void updateLocation(String latitude, String longitude, double altitude, double altitude1, boolean force, Handler handler);

    void requestRegisterCode(String phoneNumber, String smsCode, Handler handler);

    void verifyImageValidCode(String phoneNumber, String smsCode, String newPassword, Handler handler);

    UniUserInfo getUserInfo();

    void requestLogout(Handler handler);

    void bindThirdAccount(UniAccountUniversalInfo.ThirdAccountType thirdAccountType, String code, Handler handler);

    void unbindAccount(UniAccountUniversalInfo accountInfo, Handler handler);

    void resetPassword(UniAccountUniversalInfo accountInfo, Handler handler);

    boolean isLoggedIn();

    String getAccountName();

    void cancelAccount(UniAccountUniversalInfo accountInfo, Handler handler);

    String getToken();

    void verifyValidCode(UniAccountUniversalInfo accountInfo, Handler handler);

    String getPhone();

    void sendValidCode(UniAccountUniversalInfo accountInfo, Handler handler);

    void bindAccount(UniAccountUniversalInfo accountInfo, Handler handler);

    boolean isRemembered();

    String getSessionId();

    void clearSession();

    void clearCache();

    String getRegion();

    String getLanguage();

    String[] getAccountInfo();

    void bindUniAccount(UniAccountUniversalInfo accountInfo, Handler handler);

    void unbindUniAccount(UniAccountUniversalInfo accountInfo, Handler handler);

    void refreshUserInfo();

    String getUsername();

    /**
     * Overloads the no-argument getUsername with an int account type; AccountUiHelper declares the
     * same signature.
     */
    String getUsername(int accountType);

    String getAccount();

    String getAccountId();

    String getUserId();

    String getUserAccount();

    String getUserPwd();

    String getPassword();

    String getAccessToken();

    String getLoginToken();

    String getUserToken();

    /**
     * The keys that the account's stored device passwords and requests are encrypted with.
     */
    String getAccountKey();

    String getAesKey();

    String getEncryptKey();

    String getPasswordKey();

    String getSecretKey();

    String getUserKey();

    String getDecryptKey();

    /**
     * The saved device account: user name first, then password.
     */
    String[] getCredentials();
}
