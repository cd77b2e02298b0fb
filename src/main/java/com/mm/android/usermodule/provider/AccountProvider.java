/*
 * Answers the app's account questions from the cloud login's session and runs the account's
 * requests against the cloud service. The getters read the session through session(), which turns
 * a missing value into an empty string. So the name, password, token and key getters return ""
 * rather than null when no one is logged in. Each request method wraps one service call in a
 * Request, directly or through sendValidCode or verifyValidCode, and hands it to post(). post()
 * runs it on an IO thread from the one SubscriptionManager. Besides that manager, the state held
 * here is the last fetched user details, their fetch time and the context that init supplies.
 */
package com.mm.android.usermodule.provider;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.cloud.utils.ErrorCode;
import com.mm.android.account.ProviderLocator;
import com.mm.android.accountui.AccountRequester;
import com.mm.android.direct.cloud.CloudManager;
import com.mm.android.mobilecommon.async.HandlerSubscriber;
import com.mm.android.mobilecommon.async.SubscriptionManager;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.saas.SaasProvider;
import com.telberen.utils.Utils;

/**
 * The cloud account of this phone: its name, password (as MD5) and session are those the cloud
 * login keeps (CloudManager); the account's own requests go to the cloud service, each answer to
 * the handler as what 1 with the result (what 2 with the error).
 */
public class AccountProvider implements AccountRequester {
    /**
     * The timeout handed to every cloud-service call made here.
     */
    private static final int TIMEOUT = 15000;
    /**
     * Runs each posted request on an IO thread; one manager serves every request of this provider.
     */
    private final SubscriptionManager tasks = new SubscriptionManager();
    /**
     * Written by loadUserInfo on the IO thread and read on the UI thread through getUserInfo and
     * getPhone, hence volatile. It is null until the first fetch and again after clearSession or
     * clearCache.
     */
    private volatile UniUserInfo userInfo;
    private volatile long lastSyncTime;
    /**
     * Set by init and read only by getRegion; null before init.
     */
    private Context context;

    private interface Request {
        Object run() throws BusinessException;
    }

    /**
     * The request's own effects, such as loadUserInfo updating the fields, do not depend on the
     * handler; with a null handler, as refreshUserInfo passes, only the message is skipped.
     */
    private void post(Handler handler, final Request request) {
        tasks.subscribeOnIo(new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                Object result = request.run();
                // The handler is held until the answer is sent: screens hand in handlers that nothing else keeps.
                Handler target = handler;
                if (target != null) {
                    // what 1 carries the request's return value as obj, for example the boxed
                    // Boolean of a logout or the UniUserInfo of a fetch.
                    target.obtainMessage(1, result).sendToTarget();
                }
            }
        });
    }

    private static String session(String key) {
        // A missing session value becomes "", so callers such as current() can call String methods
        // on it without a null check.
        String value = CloudManager.getInstance().getSession(key);
        return value == null ? "" : value;
    }

    /** The logged-in account, as the cloud service names accounts. */
    private UniAccountUniversalInfo current(UniAccountUniversalInfo.Usage usage) {
        // A name containing '@' is taken as an email account; any other name, the empty one
        // included, is taken as a phone number.
        String name = getUsername();
        return name.contains("@") ? UniAccountUniversalInfo.createChangeEmailInfo(name, usage)
                : UniAccountUniversalInfo.createChangePhoneInfo(name, usage);
    }

    private UniUserInfo loadUserInfo() throws BusinessException {
        // userInfo and lastSyncTime change only after the service answers; a thrown
        // BusinessException leaves both as they were.
        userInfo = ProviderLocator.getSaasProvider().getUserInfo(TIMEOUT);
        lastSyncTime = System.currentTimeMillis();
        return userInfo;
    }

    @Override
    public long getLastSyncTime() {
        return lastSyncTime;
    }

    @Override
    public void locateDevice(double latitude, double longitude, Handler handler) {
        post(handler, () -> ProviderLocator.getSaasProvider().updateUserLocation((int) latitude, longitude, 0, TIMEOUT));
    }

    @Override
    public void getImageValidCode(int width, int height, Handler handler) {
        post(handler, () -> ProviderLocator.getSaasProvider().getImageValidCode(width, height, TIMEOUT));
    }

    @Override
    public void fetchUserInfo(Handler handler) {
        post(handler, this::loadUserInfo);
    }

    @Override
    public void unbindThirdAccount(UniAccountUniversalInfo.ThirdAccountType thirdAccountType, String code, Handler handler) {
        post(handler, () -> ProviderLocator.getSaasProvider().unbindThirdAccount(thirdAccountType, code, TIMEOUT));
    }

    @Override
    public void applyAccountInfoExport(UniAccountUniversalInfo accountInfo, Handler handler) {
        post(handler, () -> ProviderLocator.getSaasProvider().isAccountVerified(accountInfo, TIMEOUT));
    }

    @Override
    public void changeAccount(UniAccountUniversalInfo oldAccount, UniAccountUniversalInfo newAccount, Handler handler) {
        post(handler, () -> ProviderLocator.getSaasProvider().bindAccount(oldAccount, newAccount, TIMEOUT));
    }

    /** Registers the account with the password typed for it, the code sent to it and the countries the register page hands on. */
    @Override
    public void register(UniAccountUniversalInfo accountInfo, String code, Handler handler) {
        post(handler, () -> {
            // A null picture code is sent as "".
            String validCode = accountInfo.getValideCode() == null ? "" : accountInfo.getValideCode();
            int result = CloudManager.getInstance().register(accountInfo.getAccount(), accountInfo.getPassword(), code, validCode);
            // A refused register is thrown with the cloud's code, so it ends as the request's
            // error rather than being sent as a result.
            if (result != ErrorCode.ServiceErrorCode.SUCCESS) {
                throw new BusinessException(result, "register refused");
            }
            return result;
        });
    }

    @Override
    public void requestSmsCode(String phoneNumber, Handler handler) {
        // An SMS code for registering goes through the same account check as sendValidCode, with
        // the number as a phone account of usage Register.
        sendValidCode(UniAccountUniversalInfo.createChangePhoneInfo(phoneNumber, UniAccountUniversalInfo.Usage.Register), handler);
    }

    /** An empty name logs the account out. */
    @Override
    public void setAccount(String username, String password) {
        // TextUtils.isEmpty counts null as empty, so a null name also logs out.
        if (TextUtils.isEmpty(username)) {
            clearSession();
        } else {
            // The password is stored as its MD5 hex while the current session id is kept. So
            // getPassword and getEncryptKey later return the hash, never the plain text.
            CloudManager.getInstance().saveSession(username, Utils.md5hex(password), getSessionId());
        }
    }

    @Override
    public void updateLocation(String latitude, String longitude, double altitude, double altitude1, boolean force, Handler handler) {
        // Both coordinates arrive as strings and are parsed inside the request, so text that is
        // not a number throws NumberFormatException on the IO thread.
        post(handler, () -> ProviderLocator.getSaasProvider().updateUserLocation(
                (int) Double.parseDouble(latitude), Double.parseDouble(longitude), altitude, TIMEOUT));
    }

    @Override
    public void requestRegisterCode(String phoneNumber, String smsCode, Handler handler) {
        // The SMS code travels as the account info's valid code and is checked through
        // verifyValidCode.
        UniAccountUniversalInfo accountInfo = UniAccountUniversalInfo.createChangePhoneInfo(phoneNumber, UniAccountUniversalInfo.Usage.Register);
        accountInfo.setValideCode(smsCode);
        verifyValidCode(accountInfo, handler);
    }

    /** The picture code dialog's check: the code's id, the code typed and the request it is for. */
    @Override
    public void verifyImageValidCode(String codeId, String code, String bizType, Handler handler) {
        // checkImageValidCode is reached through SaasProvider itself, so the located provider must
        // be that class.
        post(handler, () -> ((SaasProvider) ProviderLocator.getSaasProvider()).checkImageValidCode(codeId, code, bizType, TIMEOUT));
    }

    /** The account's details as last fetched from the cloud. */
    @Override
    public UniUserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public void requestLogout(Handler handler) {
        post(handler, () -> {
            // The logout names the current account with usage UnBindAccount. The local session is
            // cleared whether the answer is true or false, but a thrown error skips the clearing.
            boolean done = ProviderLocator.getSaasProvider().logoutAccount(current(UniAccountUniversalInfo.Usage.UnBindAccount), TIMEOUT);
            clearSession();
            return done;
        });
    }

    @Override
    public void bindThirdAccount(UniAccountUniversalInfo.ThirdAccountType thirdAccountType, String code, Handler handler) {
        post(handler, () -> ProviderLocator.getSaasProvider().getThirdLoginInfo(thirdAccountType, code, TIMEOUT));
    }

    @Override
    public void unbindAccount(UniAccountUniversalInfo accountInfo, Handler handler) {
        post(handler, () -> ProviderLocator.getSaasProvider().logoutAccount(accountInfo, TIMEOUT));
    }

    @Override
    public void resetPassword(UniAccountUniversalInfo accountInfo, Handler handler) {
        post(handler, () -> ProviderLocator.getSaasProvider().isAccountValid(accountInfo, TIMEOUT));
    }

    @Override
    public boolean isLoggedIn() {
        return CloudManager.getInstance().isLoggedIn();
    }

    @Override
    public String getAccountName() {
        return getUsername();
    }

    @Override
    public void cancelAccount(UniAccountUniversalInfo accountInfo, Handler handler) {
        post(handler, () -> ProviderLocator.getSaasProvider().getAccountCancellation(accountInfo, TIMEOUT));
    }

    @Override
    public String getToken() {
        return getSessionId();
    }

    @Override
    public void verifyValidCode(UniAccountUniversalInfo accountInfo, Handler handler) {
        post(handler, () -> ProviderLocator.getSaasProvider().isAccountVerified(accountInfo, TIMEOUT));
    }

    @Override
    public String getPhone() {
        // Returns "" before the first fetch and after the details are dropped.
        return userInfo == null ? "" : userInfo.getPhone();
    }

    @Override
    public void sendValidCode(UniAccountUniversalInfo accountInfo, Handler handler) {
        post(handler, () -> ProviderLocator.getSaasProvider().checkAccount(accountInfo, TIMEOUT));
    }

    @Override
    public void bindAccount(UniAccountUniversalInfo accountInfo, Handler handler) {
        // The old account is the logged-in one, taken under the new account's usage.
        post(handler, () -> ProviderLocator.getSaasProvider().bindAccount(current(accountInfo.getUsage()), accountInfo, TIMEOUT));
    }

    @Override
    public boolean isRemembered() {
        // Being remembered means the same as being logged in here.
        return isLoggedIn();
    }

    @Override
    public String getSessionId() {
        return session("sessionId");
    }

    @Override
    public void clearSession() {
        CloudManager.getInstance().clearSession();
        // Drops the details as well, so no screen shows the previous account's data. clearCache
        // drops only the details and keeps the session.
        userInfo = null;
    }

    @Override
    public void clearCache() {
        userInfo = null;
    }

    @Override
    public String getRegion() {
        return ProviderLocator.getAppProvider().getCountryCode(context);
    }

    @Override
    public String getLanguage() {
        // Only the language code of the default locale, such as "en", without a country.
        return java.util.Locale.getDefault().getLanguage();
    }

    /** Name and password (MD5) of the logged-in account. */
    @Override
    public String[] getAccountInfo() {
        return new String[] {getUsername(), getPassword()};
    }

    /** Sends the account a check code (the service asks for one with error 2026). */
    @Override
    public void bindUniAccount(UniAccountUniversalInfo accountInfo, Handler handler) {
        sendValidCode(accountInfo, handler);
    }

    /** Checks the account's code; the answer is the access token that the code grants. */
    @Override
    public void unbindUniAccount(UniAccountUniversalInfo accountInfo, Handler handler) {
        post(handler, () -> ProviderLocator.getSaasProvider().getAccountToken(accountInfo, TIMEOUT));
    }

    @Override
    public void refreshUserInfo() {
        // Runs the fetch without a handler: the details and sync time update and no message is
        // sent.
        fetchUserInfo(null);
    }

    @Override
    public String getUsername() {
        return session("username");
    }

    @Override
    public String getUsername(int accountType) {
        return getUsername();
    }

    /**
     * getAccount, getAccountId, getUserId and getUserAccount return the session username, "" when
     * logged out.
     */
    @Override
    public String getAccount() {
        return getUsername();
    }

    @Override
    public String getAccountId() {
        return getUsername();
    }

    @Override
    public String getUserId() {
        return getUsername();
    }

    @Override
    public String getUserAccount() {
        return getUsername();
    }

    @Override
    public String getUserPwd() {
        return getPassword();
    }

    @Override
    public String getPassword() {
        return session("password");
    }

    @Override
    public String getAccessToken() {
        // getAccessToken, getLoginToken and getUserToken return the session id like getToken, ""
        // with no session.
        return getSessionId();
    }

    @Override
    public String getLoginToken() {
        return getSessionId();
    }

    @Override
    public String getUserToken() {
        return getSessionId();
    }

    /**
     * The key of the account's stored device passwords: its password's MD5, which the cloud
     * login keeps.
     */
    @Override
    public String getEncryptKey() {
        return getPassword();
    }

    /**
     * This and the key getters after it, up to getDecryptKey, return getEncryptKey, the password
     * MD5 from the session.
     */
    @Override
    public String getAccountKey() {
        return getEncryptKey();
    }

    @Override
    public String getAesKey() {
        return getEncryptKey();
    }

    @Override
    public String getPasswordKey() {
        return getEncryptKey();
    }

    @Override
    public String getSecretKey() {
        return getEncryptKey();
    }

    @Override
    public String getUserKey() {
        return getEncryptKey();
    }

    @Override
    public String getDecryptKey() {
        return getEncryptKey();
    }

    @Override
    public String[] getCredentials() {
        // A new array on each call, built by getAccountInfo.
        return getAccountInfo();
    }

    @Override
    public void init(Context context) {
        // Must run before getRegion, which reads this context.
        this.context = context;
    }
}
