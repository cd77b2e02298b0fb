package com.mm.android.accountui;

import android.os.Handler;

import com.mm.android.mobilecommon.base.BaseProvider;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;

/**
 * Asynchronous account operations. Methods taking a Handler return at once, and their outcome is
 * delivered through that Handler, so the caller's Handler must stay valid until then.
 */
public interface AccountRequester extends BaseProvider {
    /**
     * This is a synchronous getter, with no Handler, and returns a long timestamp.
     */
    long getLastSyncTime();

    void locateDevice(double latitude, double longitude, Handler handler);

    void requestImageCode(int width, int height, Handler handler);

    void refreshUserInfo(Handler handler);

    void loginThirdAccount(UniAccountUniversalInfo.ThirdAccountType thirdAccountType, String code, Handler handler);

    void loginAccount(UniAccountUniversalInfo accountInfo, Handler handler);

    void changeAccount(UniAccountUniversalInfo oldAccount, UniAccountUniversalInfo newAccount, Handler handler);

    void verifyAccount(UniAccountUniversalInfo accountInfo, String code, Handler handler);

    void requestSmsCode(String phoneNumber, Handler handler);

    /**
     * This is synchronous and takes no Handler, so no completion callback is delivered.
     */
    void saveUsername(String username, String password);

    /**
     * latitude and longitude are Strings here, unlike locateDevice, which takes doubles. Two
     * doubles and the force flag follow.
     */
    void updateLocation(String latitude, String longitude, double altitude, double altitude1, boolean force, Handler handler);

    void requestRegisterCode(String phoneNumber, String smsCode, Handler handler);

    void requestResetCode(String phoneNumber, String smsCode, String newPassword, Handler handler);

    /**
     * This and the other no-Handler getters below return immediately from local state.
     */
    UniUserInfo getCurrentUser();

    void requestLogout(Handler handler);

    void bindThirdAccount(UniAccountUniversalInfo.ThirdAccountType thirdAccountType, String code, Handler handler);

    void requestDelete(UniAccountUniversalInfo accountInfo, Handler handler);

    void requestPasswordReset(UniAccountUniversalInfo accountInfo, Handler handler);

    boolean isLoggedIn();

    String getAccountName();

    void requestCancel(UniAccountUniversalInfo accountInfo, Handler handler);

    String getToken();

    void requestRefresh(UniAccountUniversalInfo accountInfo, Handler handler);

    String getPhone();

    void requestVerifyCode(UniAccountUniversalInfo accountInfo, Handler handler);

    void requestBind(UniAccountUniversalInfo accountInfo, Handler handler);

    boolean isRemembered();

    String getSessionId();

    void clearSession();

    void clearCache();

    String getRegion();

    String getLanguage();

    /**
     * Returns an array of saved account names. Its length depends on what has been stored.
     */
    String[] getSavedAccounts();

    /** The user name of the account of the given type (3 the cloud account), as the databases are named by it. */
    String getUsername(int type);

    String getUsername();

    String getAccountId();

    /** The key the cloud account's stored secrets are encrypted with; empty before one is set. */
    String getSecretKey();
}
