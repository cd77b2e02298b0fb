/*
 * Manages device logins through LoginSAASModule and NameSolution, as a process-wide singleton that
 * is also LoginSAASModule's login listener. initP2p registers the P2P and app servers, first with
 * NameSolution and then on an IO subscriber with LoginSAASModule, and only after that installs
 * this object as listener and starts StartupTask. login turns a Device into a DeviceLoginInfo with
 * buildLoginInfo, then into DeviceLoginParams, and asks LoginSAASModule for a handle. If that
 * fails it queries the device port and tries again, and applyLoginInfo merges the returned JSON
 * into the LoginHandle. Callbacks reach onLoginResult, which filters devices with checkDevice and
 * updates the device and channel databases, and onNetSDKDisconnect, which forwards to the
 * registered listeners. The public static host, key, domain and port fields are shared
 * configuration that these paths read at call time.
 */
package com.mm.buss.commonmodule.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.cloud.buss.commonmodule.DeviceLoginParams;
import com.cloud.buss.commonmodule.LoginSAASModule;
import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.DeviceEntity;
import com.cloud.nosaas.oem.OEMMoudle;
import com.cloud.utils.P2PLoginHelper;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.SDKDEV_SYSTEM_ATTR_CFG;
import com.company.NetSDK.SDKDEV_VERSION_INFO;
import com.company.NetSDK.SDK_MULTIPLAY_EN;
import com.lorreno.opensdk.LCOpenSDK_LoginListener;
import com.mm.Component.Login.LoginHandle;
import com.mm.Component.NameSolution.DeviceLoginInfo;
import com.mm.Component.NameSolution.DevicePortInfo;
import com.mm.Component.NameSolution.NameSolution;
import com.mm.Component.NameSolution.QueryPortInfo;
import com.mm.android.account.ProviderLocator;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.async.HandlerSubscriber;
import com.mm.android.mobilecommon.async.SubscriptionManager;
import com.mm.android.mobilecommon.dmss.json.GsonHelper;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.buss.commonmodule.config.DeviceConfigCallback;
import com.mm.buss.commonmodule.startup.StartupTask;
import com.mm.db.ChannelDbManager;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;
import com.mm.db.DeviceSerialCache;
import com.mm.db.FlagCache;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.logic.utility.CommonUtils2;
import com.mm.params.ConfigInParams;
import com.mm.params.ConfigOutParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static fields hold server configuration; the instance fields hold the listener list, the
 * cloud choice and the runner for background registration.
 */
public class LoginModule implements LCOpenSDK_LoginListener {
    /**
     * Event type codes for the type argument of onLoginResult; of these, only eventTypeFour is
     * compared there.
     */
    public int eventTypeOne = 1;
    public int eventTypeTwo = 2;
    public int eventTypeThree = 3;
    public int eventTypeFour = 4;
    public int eventTypeFive = 5;
    private Context context;
    /**
     * Created only by initP2p, so addListener, removeListener and onNetSDKDisconnect need initP2p
     * to have run first, or the list is still null.
     */
    private ArrayList<DeviceDisconnectListener> listeners;
    /**
     * True when the country code was "TM" at the last initP2p or refreshCloudServer;
     * refreshCloudServer compares it with the current code to skip work when nothing changed.
     */
    private boolean useTmCloud;
    /**
     * A new SubscriptionManager is assigned on each initP2p and on each refreshCloudServer that
     * switches servers; the earlier one is not kept.
     */
    SubscriptionManager taskRunner;
    /**
     * On what == 1 with a Device in obj, adds that device to LoginSAASModule's P2P devices. Ids of
     * 1000000 or more are looked up in the account's DeviceDao at id minus 1000000 (1000042 looks
     * up 42) and converted with the cloud login parameter; if no entity is found, nothing is
     * added. Lower ids are converted directly as local devices.
     */
    final Handler deviceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Device device = (Device) msg.obj;
                if (device.getId() >= 1000000) {
                    DeviceDao dao = DeviceDao.getInstance(context, ProviderLocator.getAccountProvider().getUsername(3));
                    DeviceEntity mDeviceEntity = dao.getDeviceById(device.getId() - 1000000);
                    if (mDeviceEntity != null) {
                        List<DeviceEntity> list = new ArrayList<>();
                        list.add(mDeviceEntity);
                        List<DeviceLoginParams> loginParamsList = LoginSAASModule.instance().getDeviceLoginParams(list, ProviderLocator.getCloudProvider().getLoginParam());
                        LoginSAASModule.instance().addP2PDevices(loginParamsList);
                    }
                } else {
                    List<Device> list = new ArrayList<>();
                    list.add(device);
                    List<DeviceLoginParams> loginParamsList = LoginSAASModule.instance().getDeviceLoginParamsForLocal(list);
                    LoginSAASModule.instance().addP2PDevices(loginParamsList);
                }

            }
        }
    };
    private static LoginModule instance;
    /**
     * buildLoginInfo uses this when the device port is empty or parses to 0.
     */
    public static int defaultDevicePort = 37777;
    /**
     * In login, a queried port equal to this keeps the params' type unchanged.
     */
    public static int rtspPort = 554;
    public static int httpPort = 8086;
    /**
     * login sets netSdkLoginType only for getType() == 1 with an id below 1000000, and
     * defaultLoginType for every other device.
     */
    public static int defaultLoginType = 0;
    public static int netSdkLoginType = 1;
    public static int p2pPort;
    public static int retryCount = 3;
    /**
     * These start empty (and the int ports at 0); initP2p, refreshCloudServer, buildLoginInfo and
     * queryDeviceList read them when called, so values assigned after initP2p are not registered
     * by it.
     */
    public static String defaultHost = "";
    public static String tcpRelayType = "";
    public static String backupP2pServer = "";
    public static String p2pServerHost = "";
    public static String oemDomain = "";
    public static String defaultDomain = "";
    public static String appServerHost = "";
    public static String appServiceHost = "";
    public static int appServicePort;
    public static String appServiceKey = "";
    public static String secondaryDomain = "";
    public static String pluginDomain = "";
    public static String p2pAppKey = "";
    public static String tmP2pServer = "";

    private LoginModule() {

    }

    /**
     * Creates the single instance on the first call and returns the same object on every later
     * call.
     */
    public static LoginModule getInstance() {
        if (instance == null) {
            instance = new LoginModule();
        }
        return instance;
    }

    /**
     * Must run before addListener and before LoginSAASModule callbacks are expected, since it
     * creates the listener list and sets this object as listener.
     */
    public void initP2p() {
        listeners = new ArrayList<>();
        String countrycode = ProviderLocator.getCountryProvider().getCountryCode(ProviderLocator.getCountryProvider().getContext());
        // The "TM" country code makes tmP2pServer the primary NameSolution cloud instead of
        // p2pServerHost; the choice is kept in useTmCloud for refreshCloudServer.
        if ("TM".equals(countrycode)) {
            useTmCloud = true;
            NameSolution.instance().AddP2PInfo(tmP2pServer, p2pAppKey, defaultDomain, p2pPort);
            NameSolution.instance().setEasy4ipCloud(tmP2pServer);
        } else {
            useTmCloud = false;
            NameSolution.instance().AddP2PInfo(p2pServerHost, p2pAppKey, defaultDomain, p2pPort);
            NameSolution.instance().setEasy4ipCloud(p2pServerHost);
        }
        // The backup server is registered only when the default language is not "vi";
        // buildLoginInfo follows the same rule for the server lists it builds.
        if (!isVietnamese()) {
            NameSolution.instance().AddP2PInfo(backupP2pServer, p2pAppKey, LoginModule.oemDomain, p2pPort);
        }
        // The app server is registered with its own key and port, and its host also serves as the
        // domain.
        NameSolution.instance().AddP2PInfo(LoginModule.appServerHost, LoginModule.appServiceKey, LoginModule.appServerHost, LoginModule.appServicePort);
        NameSolution.instance().setAppService(LoginModule.appServiceHost, LoginModule.appServicePort);
        NameSolution.instance().setUseSSL(true);

        taskRunner = new SubscriptionManager();
        // The LoginSAASModule calls run on an IO thread, in order: servers first, then the
        // listener, then StartupTask, so the listener and startup work come only after every
        // server below has been added.
        HandlerSubscriber subscriber = new HandlerSubscriber(null) {
            @Override
            public void execute() throws BusinessException {
                // p2pServerHost is always the first server here even when useTmCloud is true; the
                // "TM" server is then added as an extra one.
                LoginSAASModule.instance().initP2pSvrWithHost(p2pServerHost, p2pPort, "", p2pAppKey, true);
                LoginSAASModule.instance().initReporterSvrWithHost(LoginModule.p2pServerHost, LoginModule.p2pPort, 1, 50);
                if (!isVietnamese()) {
                    LoginSAASModule.instance().addP2pSvr(backupP2pServer, p2pPort, "", p2pAppKey, true);
                }

                if (useTmCloud) {
                    LoginSAASModule.instance().addP2pSvr(tmP2pServer, p2pPort, "", p2pAppKey, true);
                }
                LoginSAASModule.instance().addP2pSvr(appServerHost, appServicePort, "", p2pAppKey, true);

                LoginSAASModule.instance().setListener(LoginModule.this);
                StartupTask.getInstance().start();
            }
        };
        taskRunner.subscribeOnIo(subscriber);
    }

    /**
     * hasTcpRelay and the DeviceDao lookups in login and deviceHandler use this context, so it has
     * to be set before they run.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Duplicates are allowed: a listener added twice is notified twice, and removeListener removes
     * one occurrence.
     */
    public void addListener(DeviceDisconnectListener l) {
        listeners.add(l);
    }

    public void removeListener(DeviceDisconnectListener l) {
        listeners.remove(l);
    }


    /**
     * Re-reads the country code and switches NameSolution's primary cloud only when it disagrees
     * with useTmCloud, returning early otherwise. Example: with useTmCloud false and the code now
     * "TM", the "TM" server is set in NameSolution and added to LoginSAASModule on an IO thread.
     * Switching back only updates NameSolution, because the background task adds a server only
     * when useTmCloud is true.
     */
    public void refreshCloudServer() {
        if ("TM".equals(ProviderLocator.getCountryProvider().getCountryCode(ProviderLocator.getCountryProvider().getContext()))) {
            if (useTmCloud) {
                return;
            }
            NameSolution.instance().AddP2PInfo(tmP2pServer, p2pAppKey, defaultDomain, p2pPort);
            NameSolution.instance().setEasy4ipCloud(tmP2pServer);
            useTmCloud = true;
        } else {
            if (!useTmCloud) {
                return;
            }
            NameSolution.instance().AddP2PInfo(p2pServerHost, p2pAppKey, defaultDomain, p2pPort);
            NameSolution.instance().setEasy4ipCloud(p2pServerHost);
            useTmCloud = false;
        }
        taskRunner = new SubscriptionManager();
        HandlerSubscriber subscriber = new HandlerSubscriber(null) {
            @Override
            public void execute() throws BusinessException {
                if (useTmCloud) {
                    LoginSAASModule.instance().addP2pSvr(tmP2pServer, p2pPort, "", p2pAppKey, true);
                }

            }
        };
        taskRunner.subscribeOnIo(subscriber);

    }

    public void reconnectAll() {
        LoginSAASModule.instance().reConnectAllSync();
    }

    public void disconnectAll() {
        LoginSAASModule.instance().disConnectAllSync();
    }

    /**
     * The answer decides whether login and the callbacks key a device by its id or by its ip
     * field.
     */
    public boolean isIpType(Device mDevice) {
        return LoginSAASModule.instance().isIPType(mDevice);
    }

    /**
     * Only the ordinals are used, as the type given to DeviceLoginParams and compared in both
     * callbacks, so reordering the constants changes those values.
     */
    public enum LoginDevType {
        dahua_p2p,
        lorreno,
        ip
    }

    /**
     * Decrypts the stored password with AesDecrypt256, passing pwd as the first argument, and sets
     * the result on the Device returned by toDevice before logging in.
     */
    public LoginHandle loginPushDevice(DeviceEntity deviceEntity, String pwd) {
        Device mDevice = deviceEntity.toDevice();
        String decryptedPwd = Easy4IpComponentApi.instance().AesDecrypt256(pwd, mDevice.getPassWord());
        mDevice.setPassWord(decryptedPwd);
        LogHelper.d("blue", "Push Device Pwd1 decrypted", null);
        return login(mDevice);
    }

    /**
     * Makes up to three attempts through LoginSAASModule, each with a 10000 timeout: first with
     * the boolean flag true, then false, then after a port query if both returned 0. The key is
     * the ip field for P2P devices and the id as text for IP-type devices, whose ip field goes to
     * setIP instead. The handle, error code and key go into a LoginHandle, and applyLoginInfo may
     * then replace the handle from the login info JSON.
     */
    public LoginHandle login(Device mDevice) {
        LogHelper.d("blue", "start getLoginHandle", null);
        DeviceLoginInfo mDeviceLoginInfo = buildLoginInfo(mDevice);
        LoginHandle mLoginHandle = new LoginHandle();

        long handle = 0;
        int login_type = defaultLoginType;
        String deviceKey = mDevice.getIp();
        int port = mDeviceLoginInfo.port;
        String deviceSequence = "";
        int type = LoginDevType.dahua_p2p.ordinal();

        if (isIpType(mDevice)) {
            deviceKey = String.valueOf(mDevice.getId());
            deviceSequence = mDevice.getIp();
            type = LoginDevType.ip.ordinal();
        }

        // Both conditions are needed: an id at or above 1000000 keeps defaultLoginType even when
        // getType() is 1.
        if (mDevice.getType() == 1 && mDevice.getId() < 1000000) {
            login_type = netSdkLoginType;
        }

        DeviceLoginParams loginParams = new DeviceLoginParams(deviceKey, type, port, mDeviceLoginInfo.user, mDeviceLoginInfo.passWord);
        loginParams.setLoginType(login_type);
        loginParams.setIP(deviceSequence);
        // FlagCache is filled by this method after a failed login, so each attempt uses the relay
        // flag from the device's previous failed login.
        loginParams.setTcpRelay(FlagCache.getInstance().getFlag(String.valueOf(mDevice.getId())));
        //校验尝试登录
        handle = LoginSAASModule.instance().getLoginHandle(loginParams, true, 10000);


        if (handle == 0) {
            handle = LoginSAASModule.instance().getLoginHandle(loginParams, false, 10000);
        }

        // Recovery is skipped for getDeviceType() == 3. A password error also skips the port query
        // and the third attempt, so a wrong password is not sent again.
        if (handle == 0 && mDevice.getDeviceType() != 3) {
            boolean isDevPwdError = P2PLoginHelper.isDevPwdError(LoginSAASModule.instance().getErrCode(deviceKey));


            if (!isDevPwdError) {
                // A result of 0 means NameSolution had no answer, which leaves the params and the
                // stored port as they were.
                int queriedPort = queryDevicePort(mDevice);

                if (queriedPort != 0) {
                    // Example: a queried port of 37777 on id 1000005 switches the params to
                    // ordinal 0 and stores 37777 on entity 5, while a queried 554 on the same id
                    // only changes the port.
                    if (queriedPort != rtspPort && mDevice.getId() >= 1000000) {
                        loginParams.setType(LoginDevType.dahua_p2p.ordinal());
                    }
                    loginParams.setPort(queriedPort);

                    //区分云设备和本地设备的本地端口修改
                    if (mDevice.getId() >= 1000000) {
                        DeviceDao dao = DeviceDao.getInstance(context, ProviderLocator.getAccountProvider().getUsername(3));
                        DeviceEntity mDeviceEntity = dao.getDeviceById(mDevice.getId() - 1000000);
                        if (mDeviceEntity != null) {
                            // The Device and its entity are updated only when the entity exists;
                            // otherwise the queried port is used for this attempt alone.
                            mDeviceEntity.setPort(String.valueOf(queriedPort));
                            mDevice.setPort(String.valueOf(queriedPort));
                            dao.updateDevice(mDeviceEntity);
                        }

                    } else {
                        // Local devices persist the port through DeviceDbManager under the same
                        // id, so later logins start from it.
                        mDevice.setPort(String.valueOf(queriedPort));
                        DeviceDbManager.getInstance().updatePort(mDevice.getId(), queriedPort);
                    }
                }
            }

            if (mDevice.getId() < 1000000) {
                // Runs even after a password error. loginParams already holds the earlier flag, so
                // the new value only affects the next login.
                boolean tcpRelay = hasTcpRelay(mDevice.getIp());
                FlagCache.getInstance().putFlag(String.valueOf(mDevice.getId()), tcpRelay);
            }


            if (!isDevPwdError) {
                handle = LoginSAASModule.instance().getLoginHandle(loginParams, false, 10000);
            }
        }

        // Login info and error code are read by deviceKey, so they reflect the latest attempt made
        // for that key.
        String loginInfo = LoginSAASModule.instance().getLoginInfo(deviceKey);
        LogHelper.i("waylen", loginInfo + "", null);

        mLoginHandle.handle = handle;
        mLoginHandle.errorCode = LoginSAASModule.instance().getErrCode(deviceKey);
        mLoginHandle.deviceId = mDeviceLoginInfo.deviceID;
        mLoginHandle.serialNumber = deviceKey;
        return applyLoginInfo(mLoginHandle, loginInfo);
    }

    /**
     * Returns 0 when NameSolution returns no port info.
     */
    public int queryDevicePort(Device mDevice) {
        // Copies the routing fields built by buildLoginInfo into a QueryPortInfo; only the port of
        // NameSolution's answer is returned, and the ip is just logged.
        DeviceLoginInfo mDeviceLoginInfo = buildLoginInfo(mDevice);

        int devicePort = 0;
        QueryPortInfo mQueryPortInfo = new QueryPortInfo();
        mQueryPortInfo.deviceSequence = mDeviceLoginInfo.deviceSequence;
        mQueryPortInfo.deviceID = mDeviceLoginInfo.deviceID;
        mQueryPortInfo.domain = mDeviceLoginInfo.domain;
        mQueryPortInfo.iP2PMode = mDeviceLoginInfo.iP2PMode;
        mQueryPortInfo.isNetSDKOpt = mDeviceLoginInfo.isNetSDKOpt;
        mQueryPortInfo.LoginDeviceType = mDeviceLoginInfo.LoginDeviceType;
        mQueryPortInfo.p2pServer = mDeviceLoginInfo.p2pServer;
        mQueryPortInfo.port = mDeviceLoginInfo.port;
        mQueryPortInfo.iLocalPort = mDeviceLoginInfo.iLocalPort;
        DevicePortInfo portInfo = NameSolution.instance().getDeviceInfo(mQueryPortInfo, null);

        if (portInfo != null) {
            LogHelper.i("waylen", portInfo.port + portInfo.ip, null);
            devicePort = portInfo.port;
        }
        return devicePort;
    }

    /**
     * Asks NameSolution for relay information only when the country code for context is "AE";
     * every other code returns false without that call. The answer must be JSON with a "policy"
     * array; a missing or empty array, or a parse error, gives false.
     */
    public boolean hasTcpRelay(String ip) {
        boolean hasTcp = false;
        String countrycode = ProviderLocator.getCountryProvider().getCountryCode(context);
        if (countrycode.equals("AE")) {
            String[] ips = {ip};
            String relayInfo = NameSolution.instance().getTcpRelayInfo(ips);
            LogHelper.i("waylen", "TcpRelayInfo:" + relayInfo, null);
            // policy数组中最后一个值非0时使用TCP中继
            try {
                JSONArray policy = new JSONObject(relayInfo).optJSONArray("policy");
                if (policy != null && policy.length() > 0) {
                    hasTcp = false;
                    // Example: policy [1,0] gives false and [0,2] gives true; optInt gives 0 for
                    // entries that are not numbers.
                    for (int i = 0; i < policy.length(); i++) {
                        int value = policy.optInt(i);
                        if (value == 0) {
                            hasTcp = false;
                        } else {
                            hasTcp = true;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return hasTcp;
    }

    /**
     * Gson returns null for a null or empty string, which leaves the handle unchanged. Otherwise
     * the counts and DVR type are copied, and a non-empty login handler string replaces the
     * handle; Long.parseLong throws NumberFormatException if that string is not a number.
     */
    private LoginHandle applyLoginInfo(LoginHandle mLoginHandle, String loginInfo) {
        DevLoginInfo devLoginInfo = GsonHelper.getGson().fromJson(loginInfo, DevLoginInfo.class);
        if (devLoginInfo != null) {
            mLoginHandle.channelNumber = devLoginInfo.getChanNum();
            mLoginHandle.diskNumber = devLoginInfo.getDiskNum();
            mLoginHandle.alarmInNumber = devLoginInfo.getInPortNum();
            mLoginHandle.alarmOutNumber = devLoginInfo.getOutPortNum();
            mLoginHandle.dvrType = devLoginInfo.getDVRType();
            mLoginHandle.leftLogTimes = devLoginInfo.getLeftLogTimes();
            String tmpHandle = devLoginInfo.getLoginHandler();
            if (!TextUtils.isEmpty(tmpHandle)) {
                mLoginHandle.handle = Long.parseLong(tmpHandle);
            } else {
                LogHelper.i("waylen", "return handle is null", null);
            }
            LogHelper.i("waylen", mLoginHandle.channelNumber + "nums", null);
        }
        return mLoginHandle;
    }

    /**
     * Sets the id, credentials and port on every call, then sets routing fields according to
     * getDeviceType(). The port falls back to defaultDevicePort when it is empty or 0, and a
     * non-numeric port throws NumberFormatException. Types 0 and 4 use the ip field as the serial
     * and list the primary server plus backupP2pServer, unless the language is "vi". Types 1 and 2
     * set LoginDeviceType 1, type 3 sets 2, and both use the ip field as the domain. Any other
     * type leaves routing unset.
     */
    public DeviceLoginInfo buildLoginInfo(Device mDevice) {
        DeviceLoginInfo mDeviceLoginInfo = new DeviceLoginInfo();
        mDeviceLoginInfo.deviceID = String.valueOf(mDevice.getId());
        mDeviceLoginInfo.user = mDevice.getUserName();
        mDeviceLoginInfo.passWord = mDevice.getPassWord();
        if (!TextUtils.isEmpty(mDevice.getPort())) {
            mDeviceLoginInfo.port = Integer.valueOf(mDevice.getPort());
            if (mDeviceLoginInfo.port == 0) {
                mDeviceLoginInfo.port = defaultDevicePort;
            }
        } else {
            mDeviceLoginInfo.port = defaultDevicePort;
        }

        // isNetSDKOpt keeps DeviceLoginInfo's own default unless getType() is 1.
        if (mDevice.getType() == 1) {
            mDeviceLoginInfo.isNetSDKOpt = 1;

        }
        switch (mDevice.getDeviceType()) {
            case 0:
                // Devices that Device.isOzDevice accepts get LoginDeviceType 3 instead of 0; apart
                // from that, both branches set the same serial, servers and defaultDomain.
                if (Device.isOzDevice(mDevice.getIp())) {
                    mDeviceLoginInfo.LoginDeviceType = 3;
                    mDeviceLoginInfo.deviceSequence = mDevice.getIp();
                    if (isVietnamese()) {
                        String countrycode = ProviderLocator.getCountryProvider().getCountryCode(ProviderLocator.getCountryProvider().getContext());
                        if ("TM".equals(countrycode)) {
                            mDeviceLoginInfo.p2pServer = new String[]{tmP2pServer};
                        } else {
                            mDeviceLoginInfo.p2pServer = new String[]{p2pServerHost};
                        }
                    } else {
                        String countrycode = ProviderLocator.getCountryProvider().getCountryCode(ProviderLocator.getCountryProvider().getContext());
                        if ("TM".equals(countrycode)) {
                            mDeviceLoginInfo.p2pServer = new String[]{tmP2pServer, backupP2pServer};
                        } else {
                            mDeviceLoginInfo.p2pServer = new String[]{p2pServerHost, backupP2pServer};
                        }
                    }
                    mDeviceLoginInfo.domain = defaultDomain;
                } else {
                    mDeviceLoginInfo.LoginDeviceType = 0;
                    mDeviceLoginInfo.deviceSequence = mDevice.getIp();
                    if (isVietnamese()) {
                        String countrycode = ProviderLocator.getCountryProvider().getCountryCode(ProviderLocator.getCountryProvider().getContext());
                        if ("TM".equals(countrycode)) {
                            mDeviceLoginInfo.p2pServer = new String[]{tmP2pServer};
                        } else {
                            mDeviceLoginInfo.p2pServer = new String[]{p2pServerHost};
                        }
                    } else {
                        String countrycode = ProviderLocator.getCountryProvider().getCountryCode(ProviderLocator.getCountryProvider().getContext());
                        if ("TM".equals(countrycode)) {
                            mDeviceLoginInfo.p2pServer = new String[]{tmP2pServer, backupP2pServer};
                        } else {
                            mDeviceLoginInfo.p2pServer = new String[]{p2pServerHost, backupP2pServer};
                        }
                    }
                    mDeviceLoginInfo.domain = defaultDomain;
                }
                break;
            case 1:
            case 2:
                mDeviceLoginInfo.LoginDeviceType = 1;
                mDeviceLoginInfo.domain = mDevice.getIp();
                break;
            case 3:
                mDeviceLoginInfo.LoginDeviceType = 2;
                mDeviceLoginInfo.domain = mDevice.getIp();
                break;
            // Same routing as type 0, but the domain is oemDomain. The first block is overwritten
            // by whichever branch of the isOzDevice check runs, so only that branch's values
            // remain.
            case 4:
                mDeviceLoginInfo.LoginDeviceType = 0;
                mDeviceLoginInfo.deviceSequence = mDevice.getIp();
                if (isVietnamese()) {
                    String countrycode = ProviderLocator.getCountryProvider().getCountryCode(ProviderLocator.getCountryProvider().getContext());
                    if ("TM".equals(countrycode)) {
                        mDeviceLoginInfo.p2pServer = new String[]{tmP2pServer};
                    } else {
                        mDeviceLoginInfo.p2pServer = new String[]{p2pServerHost};
                    }
                } else {
                    String countrycode = ProviderLocator.getCountryProvider().getCountryCode(ProviderLocator.getCountryProvider().getContext());
                    if ("TM".equals(countrycode)) {
                        mDeviceLoginInfo.p2pServer = new String[]{tmP2pServer, backupP2pServer};
                    } else {
                        mDeviceLoginInfo.p2pServer = new String[]{p2pServerHost, backupP2pServer};
                    }
                }
                mDeviceLoginInfo.domain = oemDomain;
                if (Device.isOzDevice(mDevice.getIp())) {
                    mDeviceLoginInfo.LoginDeviceType = 3;
                    mDeviceLoginInfo.deviceSequence = mDevice.getIp();
                    if (isVietnamese()) {
                        String countrycode = ProviderLocator.getCountryProvider().getCountryCode(ProviderLocator.getCountryProvider().getContext());
                        if ("TM".equals(countrycode)) {
                            mDeviceLoginInfo.p2pServer = new String[]{tmP2pServer};
                        } else {
                            mDeviceLoginInfo.p2pServer = new String[]{p2pServerHost};
                        }
                    } else {
                        String countrycode = ProviderLocator.getCountryProvider().getCountryCode(ProviderLocator.getCountryProvider().getContext());
                        if ("TM".equals(countrycode)) {
                            mDeviceLoginInfo.p2pServer = new String[]{tmP2pServer, backupP2pServer};
                        } else {
                            mDeviceLoginInfo.p2pServer = new String[]{p2pServerHost, backupP2pServer};
                        }
                    }
                    mDeviceLoginInfo.domain = oemDomain;
                } else {
                    mDeviceLoginInfo.LoginDeviceType = 0;
                    mDeviceLoginInfo.deviceSequence = mDevice.getIp();
                    if (isVietnamese()) {
                        String countrycode = ProviderLocator.getCountryProvider().getCountryCode(ProviderLocator.getCountryProvider().getContext());
                        if ("TM".equals(countrycode)) {
                            mDeviceLoginInfo.p2pServer = new String[]{tmP2pServer};
                        } else {
                            mDeviceLoginInfo.p2pServer = new String[]{p2pServerHost};
                        }
                    } else {
                        String countrycode = ProviderLocator.getCountryProvider().getCountryCode(ProviderLocator.getCountryProvider().getContext());
                        if ("TM".equals(countrycode)) {
                            mDeviceLoginInfo.p2pServer = new String[]{tmP2pServer, backupP2pServer};
                        } else {
                            mDeviceLoginInfo.p2pServer = new String[]{p2pServerHost, backupP2pServer};
                        }
                    }
                    mDeviceLoginInfo.domain = oemDomain;
                }

                break;
            default:
                break;
        }
        return mDeviceLoginInfo;
    }

    /**
     * Always converts the device as local; removeDevice is the variant that picks the conversion
     * by isFromCloud.
     */
    public void removeLocalDevice(Device mDevice) {
        List<Device> list = new ArrayList<>();
        list.add(mDevice);
        List<DeviceLoginParams> loginParamsList = LoginSAASModule.instance().getDeviceLoginParamsForLocal(list);
        LoginSAASModule.instance().delDevices(loginParamsList);
    }

    /**
     * An id that getDeviceById3 cannot find removes nothing.
     */
    public void removeDeviceByIndex(int id) {
        Device device = DeviceDbManager.getInstance().getDeviceById3(id);
        if (device != null) {
            List<Device> list = new ArrayList<>();
            list.add(device);
            List<DeviceLoginParams> loginParamsList = LoginSAASModule.instance().getDeviceLoginParamsForLocal(list);
            LoginSAASModule.instance().delDevices(loginParamsList);
        }
    }

    public void removeAllDevices() {
        LoginSAASModule.instance().delAllDevices();
    }

    // The callers' other names for login, logout of one device and logout of all.
    public LoginHandle loginDevice(Device mDevice) {
        return login(mDevice);
    }

    public LoginHandle getLoginInfo(Device mDevice) {
        return login(mDevice);
    }

    public void logoutDevice(int id) {
        removeDeviceByIndex(id);
    }

    public void releaseLogin(int id) {
        removeDeviceByIndex(id);
    }

    public void release() {
        removeAllDevices();
    }

    /**
     * Default names are the OEM default channel name plus a two-digit, 1-based index, so three
     * channels get names ending in " 01", " 02" and " 03". They are written only when the stored
     * channel count differs. The VTO flag, from whether devType contains "VTO", is stored only for
     * single-channel devices.
     */
    private void setupChannels(LoginHandle mLoginHandle, String devType) {
        int isVto = 0;

        if (devType.contains("VTO")) {
            isVto = 1;
        }
        int channelNum = mLoginHandle.channelNumber;
        if (channelNum > 0) {
            String[] channelNames = new String[channelNum];
            for (int i = 0, size = channelNames.length; i < size; i++) {
                channelNames[i] = String.format(Locale.US, "%s %02d", OEMMoudle.instance().getDefaultChnName(), i + 1);
            }

            Device device = DeviceDbManager.getInstance().getDeviceById3(Integer.valueOf(mLoginHandle.deviceId));
            if (device != null) {
                if (device.getChannelCount() != channelNum) {
                    ChannelDbManager.getInstance().updateChannelNames(Integer.valueOf(mLoginHandle.deviceId), channelNames);
                }
                if (channelNum == 1) {
                    DeviceDbManager.getInstance().updateHasVTO(isVto, Integer.valueOf(mLoginHandle.deviceId));
                    ChannelDbManager.getInstance().setChannelVto(isVto, Integer.valueOf(mLoginHandle.deviceId), 0);
                }
            }

        }
    }

    /**
     * Stores the VTO flag whatever the channel count; onLoginResult uses this instead of
     * setupChannels for getType() == 1.
     */
    private void updateChannelType(LoginHandle mLoginHandle, String devType) {
        int isVto = 0;
        if (devType.contains("VTO")) {
            isVto = 1;
        }
        Device device = DeviceDbManager.getInstance().getDeviceById3(Integer.valueOf(mLoginHandle.deviceId));
        if (device != null) {
            DeviceDbManager.getInstance().updateHasVTO(isVto, Integer.valueOf(mLoginHandle.deviceId));
        }
    }

    /**
     * Asks INetSDK with command 257 and a 5000 timeout; a failed query changes nothing. A nonzero
     * nEnable means preview is supported, and the device and its channels are rewritten only when
     * that differs from the stored value.
     */
    private void updateSupportPreview(LoginHandle mLoginHandle) {
        // 支持预览接口查询
        Device device = DeviceDbManager.getInstance().getDeviceById3(Integer.valueOf(mLoginHandle.deviceId));
        if (device != null) {
            if (device.isSupportPreview()) {
            }
            int channelNum = device.getChannelCount();

            SDK_MULTIPLAY_EN outBuff = new SDK_MULTIPLAY_EN();
            boolean isSupportPreview = INetSDK.QuerySystemInfo(mLoginHandle.handle, 257, outBuff, 5000);
            if (isSupportPreview) {
                if (outBuff.nEnable > 0) {
                    isSupportPreview = true;
                } else {
                    isSupportPreview = false;
                }
                if (device.isSupportPreview() != isSupportPreview) {
                    device.setSupportPreview(isSupportPreview);
                    DeviceDbManager.getInstance().updateDevice(device);
                    ChannelDbManager.getInstance().updateChannels(device, channelNum);
                }
            }
        }
    }

    /**
     * mQueryType picks the domain passed as the third argument: 0 defaultDomain, 1 pluginDomain, 2
     * secondaryDomain, 4 oemDomain, and any other value keeps defaultDomain. The domain argument
     * passes through unchanged, and DeviceListParser fills mList from the returned data and gives
     * the result.
     */
    public int queryDeviceList(String type, String domain, int mQueryType, List<Device> mList) {
        String mDomain = defaultDomain;
        switch (mQueryType) {
            case 0:
                mDomain = defaultDomain;
                break;
            case 1:
                mDomain = pluginDomain;
                break;
            case 2:
                mDomain = secondaryDomain;
                break;
            case 4:
                mDomain = oemDomain;
                break;
        }
        String data = NameSolution.instance().GetDeviceList(type, domain, mDomain);
        return DeviceListParser.getInstance().parse(data, mList, mQueryType);
    }

    /**
     * Reads id as a numeric device id when type is the ip ordinal, and otherwise as the value of a
     * device's ip field; a device that is not found is ignored. Each non-null listener gets the
     * ip, the stored port and the id as text, so listeners receive the id form for P2P devices
     * too. A non-numeric stored port makes Integer.parseInt throw.
     */
    @Override
    public void onNetSDKDisconnect(String id, int type) {
        // This local hides the static p2pPort; both branches overwrite the 80 before any listener
        // is called.
        int p2pPort = 80;
        String ip = "";
        String deviceKey = "";
        Log.i("login_tag", "disconnect" + id);

        if (type == LoginDevType.ip.ordinal()) {
            Device device = DeviceDbManager.getInstance().getDeviceById3(Integer.parseInt(id));
            if (device == null) {
                return;
            }
            p2pPort = Integer.parseInt(device.getPort());
            ip = device.getIp();
            deviceKey = id;
        } else {
            Device device = DeviceDbManager.getInstance().getDeviceByIp(id);
            if (device == null) {
                return;
            }
            p2pPort = Integer.parseInt(device.getPort());
            ip = device.getIp();
            deviceKey = String.valueOf(device.getId());
        }

        for (DeviceDisconnectListener l : listeners) {
            if (l != null) {
                l.onDisconnect(ip, p2pPort, deviceKey);
            }
        }
    }

    /**
     * 登录结果回调，需要过滤的设备返回3001，否则返回0。
     *
     * @param type
     * @param deviceSn
     * @param result
     * @param loginDevType
     * @param loginInfo
     * @return
     */
    @Override
    public int onLoginResult(int type, String deviceSn, int result, int loginDevType, String loginInfo) {
        // Only event type four is handled; other types return 0. For a stored device with
        // getIsKL() == 0, checkDevice decides once and the result is saved: 2 returns
        // LOGIN_RETURN_NOT_SUPPORT now and on every later login, while other values are stored as
        // they are. A device not in the database is checked only when DeviceSerialCache holds its
        // key, and nothing is saved for it.
        int ret = 0;

        LogHelper.i("login_tag", "login result" + result + "  " + deviceSn + "   " + type, null);
        if (type == eventTypeFour) {
            StringBuffer devType = new StringBuffer();
            // checkDevice queries through this handle; if the JSON carries no handler string, the
            // handle keeps LoginHandle's default.
            LoginHandle handle = applyLoginInfo(new LoginHandle(), loginInfo);
            Device item = null;
            String ip;
            String serialNumber;
            if (loginDevType == LoginDevType.ip.ordinal()) {
                int id = Integer.parseInt(deviceSn);
                item = DeviceDbManager.getInstance().getDeviceById3(id);
            } else {
                item = DeviceDbManager.getInstance().getDeviceByIp(deviceSn);
            }

            if (item == null) {
                if (DeviceSerialCache.getInstance().contains(deviceSn)) {
                    int nBranLogout = checkDevice(handle, devType);
                    LogHelper.d("dmssopt", "onLoginResult, checkdevice step one return: " + nBranLogout, null);
                    if (2 == nBranLogout) {
                        ret = P2PLoginHelper.LOGIN_RETURN_NOT_SUPPORT;
                    }
                }
            } else {
                if (item.getIsKL() == 0) {
                    int nBranLogout = checkDevice(handle, devType);
                    LogHelper.d("dmssopt", "onLoginResult, checkdevice step two return: " + nBranLogout, null);
                    if (2 == nBranLogout) {
                        item.setIsKL(2);
                        DeviceDbManager.getInstance().updateDeviceAll(item);
                        return P2PLoginHelper.LOGIN_RETURN_NOT_SUPPORT;
                    }
                    item.setIsKL(nBranLogout);
                    DeviceDbManager.getInstance().updateDeviceAll(item);
                } else if (2 == item.getIsKL()) {
                    return P2PLoginHelper.LOGIN_RETURN_NOT_SUPPORT;
                }


                ip = item.getIp();
                serialNumber = isIpType(item) ? String.valueOf(item.getId()) : ip;

                handle.deviceId = String.valueOf(item.getId());
                handle.serialNumber = serialNumber;
                // getType() values other than 1 and 2 get channel setup and a preview check, type
                // 1 only updates the VTO flag, and type 2 gets neither.
                if (item.getType() != 1 && item.getType() != 2) {
                    setupChannels(handle, devType.toString());
                    updateSupportPreview(handle);
                } else if (item.getType() == 1) {
                    updateChannelType(handle, devType.toString());
                    return ret;
                }
            }
        }
        return ret;
    }

    /**
     * Returns 0 when the version query fails, 2 to reject the device and 1 otherwise, and appends
     * the device type string to buffer when the version query succeeds. With identifier "KL",
     * every device passes with 1 before any query. Listed types are rejected when the software
     * version contains "KL". For identifiers other than "DH", with getIsIdentifier() parsing as
     * true, they are also rejected when the version lacks the identifier.
     */
    public static int checkDevice(LoginHandle handle, StringBuffer buffer) {
        LogHelper.d("dmssopt", "LoginModule.CheckDevice, begin...", null);

        boolean result = true;
        int ret = 1;

        String identifier = OEMMoudle.instance().getIdentifier();
        if ("KL".equals(identifier)) {
            return ret;
        }
        SDKDEV_VERSION_INFO info = new SDKDEV_VERSION_INFO();
        int cmd = 15;
        result = INetSDK.QueryDevState(handle.handle, cmd, info, 5000);

        if (!result) {
            ret = 0;
        } else {
            buffer.append(CommonUtils2.decodeCString(info.szDevType));

            ConfigInParams mIn = new ConfigInParams();
            mIn.configType = 1;
            mIn.channel = 0;
            ConfigOutParams mOut = new ConfigOutParams();
            mOut.configs = new Object[1];
            mOut.configs[0] = new SDKDEV_SYSTEM_ATTR_CFG();

            result = DeviceConfigCallback.getInstance().queryConfig(handle.handle, mIn, mOut);

            if (!result) {
            }

            // 根据设备类型和软件版本过滤设备
            int deviceType = ((SDKDEV_SYSTEM_ATTR_CFG) mOut.configs[0]).byDevType;
            // For 31 and 46 this overwrites the dvrType that applyLoginInfo took from the login
            // info.
            if (deviceType == 31 || deviceType == 46) {
                handle.dvrType = deviceType;
            }
            switch (deviceType) {
                case 2:
                case 4:
                case 5:
                case 6:
                case 7:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 25:
                case 27:
                case 28:
                case 31:
                case 32:
                case 42:
                case 43:
                case 46:
                case 1:
                case 8: {
                    String software = CommonUtils2.decodeCString(info.szSoftWareVersion);
                    if (software.contains("KL")) {
                        ret = 2;
                        break;
                    }
                    if (!"DH".equals(identifier)) {
                        // Boolean.parseBoolean makes only "true", in any letter case, enable the
                        // match. Example: identifier "XY" with version "V2.XY" gives 1, and with
                        // "V2.AB" gives 2.
                        boolean nBranLogout = Boolean.parseBoolean(OEMMoudle.instance().getIsIdentifier());

                        LogHelper.d("dmssopt", "LoginModule.filtrateDevice, end...", null);
                        if (nBranLogout) {
                            ret = !software.contains(identifier) ? 2 : 1;
                        }
                    }
                    break;
                }
                // Type 26 is always rejected; any type not listed keeps 1.
                case 26:
                    ret = 2;
                    break;
                default:
            }
        }

        return ret;
    }

    /**
     * Trims the default locale's language code and compares it to "vi" on every call, so a locale
     * change affects the server lists built afterwards.
     */
    private boolean isVietnamese() {
        if (Locale.getDefault().getLanguage() == null) {
            return false;
        }
        return Locale.getDefault().getLanguage().trim().equals("vi");
    }

    /**
     * Cloud devices are converted through getCloudDevice with the cloud login parameter, and local
     * ones directly; a null device or a null params list removes nothing.
     */
    public void removeDevice(Device mDevice) {
        if (mDevice != null) {
            List<DeviceLoginParams> loginParamsList;
            if (mDevice.isFromCloud()) {
                List<DeviceEntity> list = new ArrayList<>();
                list.add(mDevice.getCloudDevice());
                loginParamsList = LoginSAASModule.instance().getDeviceLoginParams(list, ProviderLocator.getCloudProvider().getLoginParam());
            } else {
                List<Device> list = new ArrayList<>();
                list.add(mDevice);
                loginParamsList = LoginSAASModule.instance().getDeviceLoginParamsForLocal(list);
            }
            if (loginParamsList != null) {
                LoginSAASModule.instance().delDevices(loginParamsList);
            }
        }
    }

    /** The p2p type of a device added by serial number through P2P. */
    public static String P2P_TYPE = "p2p";
}
