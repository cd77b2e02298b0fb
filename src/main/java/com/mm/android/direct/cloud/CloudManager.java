/*
 * Wraps every cloud call in one pattern: newClient builds a client for the current host and scheme
 * and signs it with the saved session, a request object is filled, send runs it with the TIMEOUT
 * value, and result folds the answer into one int. initialize must run before the calls, since it
 * sets the context the session is read from and takes the host from CloudConfig at that moment. A
 * later change of address is seen only after initialize runs again. login and modifyPassword write
 * the session, and clearSession removes it.
 */
package com.mm.android.direct.cloud;

import android.content.Context;

import com.cloud.utils.ErrorCode;
import com.mm.android.direct.cloud.config.CloudConfig;
import com.telberen.client.TelberenResponse;
import com.telberen.client.TelberenClient;
import com.telberen.client.TelberenRequest;
import com.telberen.client.api.civil.message.GetAlarmMessage;
import com.telberen.client.api.device.bind.DeviceBind;
import com.telberen.client.api.device.bind.DeviceListGet;
import com.telberen.client.api.device.bind.DeviceUnbind;
import com.telberen.client.api.device.share.DeviceShareGet;
import com.telberen.client.api.share.device.UserInvite;
import com.telberen.client.api.share.device.UserInviteCancel;
import com.telberen.client.api.user.account.AccountLogin;
import com.telberen.client.api.user.account.AccountRegister;
import com.telberen.client.api.user.account.ModifyPassword;
import com.telberen.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the app's connection to the cloud: the server address of CloudConfig, the certificate
 * path for https, and the session of the logged-in cloud account (kept in the "cloud_session"
 * preferences). Its calls answer ErrorCode.ServiceErrorCode.SUCCESS or the cloud's error code
 * (an HTTP status, or -1 when the cloud could not be reached).
 */
public class CloudManager {
    public static final int TIMEOUT = 10000;
    private static final String SESSION = "cloud_session";
    private static final CloudManager sInstance = new CloudManager();

    private Context mContext;
    private String mHost;
    private boolean mHttps;
    private String mCertificatePath;

    public static CloudManager getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        initialize(context, true);
    }

    /** Points the client at the address CloudConfig holds now; without keepSession the session ends. */
    public synchronized void initialize(Context context, boolean keepSession) {
        // The application context is kept when there is one, so the singleton does not hold on to
        // an Activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Read once here; CloudConfig.init must have stored the address before, otherwise this is
        // whatever the default ServiceAddressInfo holds.
        mHost = CloudConfig.getServerInfo().getSAAS_Addr();
        mHttps = CloudConfig.isHttps(mContext);
        if (!keepSession) {
            clearSession();
        }
    }

    public synchronized String getHost() {
        return mHost;
    }

    public void setCertificatePath(String path) {
        mCertificatePath = path;
    }

    public String getCertificatePath() {
        return mCertificatePath;
    }

    /** A client for the cloud, signing as the logged-in account if there is one. */
    public synchronized TelberenClient newClient() {
        TelberenClient client = new TelberenClient();
        client.setHost(mHost, mHttps ? TelberenClient.PROTO_HTTPS : TelberenClient.PROTO_HTTP);
        if (getSession("username") != null) {
            client.setAuthWithMd5(getSession("username"), getSession("password"));
            client.setSessionId(getSession("sessionId"));
        }
        return client;
    }

    /**
     * Maps an answer to one code: null (send caught an IOException) gives -1, a non-200 HTTP
     * status is returned as is, and with HTTP 200 an API code of 1000 or 0 becomes SUCCESS while
     * any other API code is returned. For example HTTP 401 gives 401, and HTTP 200 with API code
     * 3005 gives 3005.
     */
    private static int result(TelberenResponse rsp) {
        if (rsp == null) {
            return -1;
        } else if (rsp.getCode() != 200) {
            return rsp.getCode();
        } else if (rsp.getApiRetCode() == 1000 || rsp.getApiRetCode() == 0) {
            return ErrorCode.ServiceErrorCode.SUCCESS;
        }
        return rsp.getApiRetCode();
    }

    /**
     * Not synchronized, so the network wait does not hold the instance lock that newClient and the
     * session methods take; an IOException becomes null, which result reports as -1.
     */
    private static <T extends TelberenResponse> T send(TelberenClient client, TelberenRequest req) {
        try {
            return client.request(req, TIMEOUT);
        } catch (IOException e) {
            return null;
        }
    }

    public int register(String account, String password, String country) {
        return register(account, password, country, null);
    }

    /** Registers the account with the check code sent to it (null: none). */
    public int register(String account, String password, String country, String validCode) {
        AccountRegister req = new AccountRegister();
        req.data.validCode = validCode;
        req.data.account = account;
        req.data.password = Utils.md5hex(password);
        req.data.country = country;
        TelberenClient client = newClient();
        // Replaces any account auth that newClient copied from a saved session, so a registration
        // is never signed as the logged-in account.
        client.setAuthWithMd5("", "");
        return result(send(client, req));
    }

    /** Logs the account in; on success its session is kept until logout. */
    public int login(String account, String password) {
        TelberenClient client = newClient();
        // Signs with the plain password and drops any saved session id, so the login is not tied
        // to an older session; only the MD5 digest is saved afterwards.
        client.setAuth(account, password);
        client.setSessionId(null);
        AccountLogin.Response rsp = send(client, new AccountLogin());
        int code = result(rsp);
        if (code == ErrorCode.ServiceErrorCode.SUCCESS) {
            // The session keeps the digest, which newClient later passes to setAuthWithMd5.
            saveSession(account, Utils.md5hex(password), rsp.getSessionId());
        }
        return code;
    }

    /** Changes the logged-in account's password, the request signed with the old one. */
    public int modifyPassword(String oldPassword, String newPassword) {
        // The account comes from the saved session; the old password is given plain to setAuth,
        // while the new one is sent as a digest.
        String account = getSession("username");
        TelberenClient client = newClient();
        client.setAuth(account, oldPassword);
        ModifyPassword req = new ModifyPassword();
        req.data.newPassword = Utils.md5hex(newPassword);
        int code = result(send(client, req));
        if (code == ErrorCode.ServiceErrorCode.SUCCESS) {
            // Keeps the session id and stores the new digest, so later clients sign with the new
            // password.
            saveSession(account, req.data.newPassword, getSession("sessionId"));
        }
        return code;
    }

    public boolean isLoggedIn() {
        // True while a username is saved; false before initialize, since getSession then answers
        // null.
        return getSession("username") != null;
    }

    public int bindDevice(String deviceId, String deviceName, String devUsername, String devPassword) {
        return bindDevice(deviceId, deviceName, devUsername, devPassword, "camera");
    }

    /** deviceType: "camera", "door" (door station) or "alarmbox". */
    public int bindDevice(String deviceId, String deviceName, String devUsername, String devPassword, String deviceType) {
        DeviceBind req = new DeviceBind();
        req.data.deviceType = deviceType;
        req.data.deviceId = deviceId;
        req.data.deviceName = deviceName;
        req.data.devUsername = devUsername;
        req.data.devPassword = devPassword;
        return result(send(newClient(), req));
    }

    public int unbindDevice(String deviceId) {
        DeviceUnbind req = new DeviceUnbind();
        req.data.deviceId = deviceId;
        return result(send(newClient(), req));
    }

    /** Shares a device of the logged-in account with another account. */
    public int shareDevice(String deviceId, String account) {
        UserInvite req = new UserInvite();
        req.data.deviceId = deviceId;
        UserInvite.RequestData.InviteInfosElement invite = new UserInvite.RequestData.InviteInfosElement();
        invite.account = account;
        req.data.inviteInfos.add(invite);
        return result(send(newClient(), req));
    }

    /**
     * Ends the sharing of a device with an account (the owner stops sharing, or the account gives
     * the shared device back); the account is named by the MD5 of its name.
     */
    public int unshareDevice(String deviceId, String account) {
        UserInviteCancel req = new UserInviteCancel();
        req.data.deviceId = deviceId;
        UserInviteCancel.RequestData.InviteInfosElement invite = new UserInviteCancel.RequestData.InviteInfosElement();
        // Here the cloud receives only the digest of the account name, while shareDevice sends the
        // name itself.
        invite.accountHash = Utils.md5hex(account);
        req.data.inviteInfos.add(invite);
        return result(send(newClient(), req));
    }

    /** The newest alarms (at most count) a device of the account sent to the cloud, newest first; null when refused. */
    public List<GetAlarmMessage.ResponseData.AlarmsElement> getAlarmMessages(String deviceId, int count) {
        GetAlarmMessage req = new GetAlarmMessage();
        req.data.deviceId = deviceId;
        req.data.count = count;
        GetAlarmMessage.Response rsp = send(newClient(), req);
        // Null means the call failed or was refused; a successful answer without alarms gives an
        // empty list, so callers can tell the two apart.
        if (result(rsp) != ErrorCode.ServiceErrorCode.SUCCESS || rsp.data == null) {
            return null;
        }
        return rsp.data.alarms != null ? rsp.data.alarms : new ArrayList<GetAlarmMessage.ResponseData.AlarmsElement>();
    }

    /** The devices bound to the logged-in account, or null when the cloud refused. */
    public List<DeviceListGet.Device> getDeviceList() {
        DeviceListGet.Response rsp = send(newClient(), new DeviceListGet());
        if (result(rsp) != ErrorCode.ServiceErrorCode.SUCCESS || rsp.data == null) {
            return null;
        }
        return rsp.data.devices != null ? rsp.data.devices : new ArrayList<DeviceListGet.Device>();
    }

    public synchronized void saveSession(String username, String md5Password, String sessionId) {
        // Needs initialize to have set mContext, which is used here without a null check; apply
        // updates the in-memory preferences at once, so getSession sees the new values right away
        // while the disk write finishes later.
        mContext.getSharedPreferences(SESSION, Context.MODE_PRIVATE).edit()
                .putString("username", username).putString("password", md5Password)
                .putString("sessionId", sessionId).apply();
    }

    public synchronized String getSession(String key) {
        return mContext == null ? null
                : mContext.getSharedPreferences(SESSION, Context.MODE_PRIVATE).getString(key, null);
    }

    public synchronized void clearSession() {
        if (mContext != null) {
            // Removes every key of the session preferences; with no context yet there is nothing
            // to clear.
            mContext.getSharedPreferences(SESSION, Context.MODE_PRIVATE).edit().clear().apply();
        }
    }

    /** The accounts the logged-in account shares a device with, or null when the cloud refused. */
    public List<String> getDeviceShares(String deviceId) {
        DeviceShareGet req = new DeviceShareGet();
        req.data.deviceId = deviceId;
        DeviceShareGet.Response rsp = send(newClient(), req);
        if (result(rsp) != ErrorCode.ServiceErrorCode.SUCCESS || rsp.data == null) {
            return null;
        }
        List<String> accounts = new ArrayList<String>();
        // Copies only the account name out of each share entry, keeping the cloud's order.
        for (DeviceShareGet.ResponseData.ShareInfosElement share : rsp.data.shareInfos) {
            accounts.add(share.account);
        }
        return accounts;
    }
}
