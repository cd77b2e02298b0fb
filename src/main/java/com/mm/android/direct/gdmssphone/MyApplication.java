/*
 * Sets up the whole app process: native libraries load when the class is initialized, then
 * onCreate starts encryption, config parsing, routing, data migration, push, the database, image
 * loading, network SDK parameters, logging, the name-solution P2P service and the cloud manager.
 * Later steps rely on earlier ones, for example the static instance must be set before
 * LogicInitializer and LoginModule receive it. The class also holds process-wide state that other
 * code reads and mutates through getters: tracked activities, device and channel maps, and two
 * query-finished flags driven by EventBus events. Activity lifecycle callbacks count visible
 * activities so that returning from the background can show a password dialog. As the
 * name-solution P2P monitor, it saves each device policy it is told about and reapplies the saved
 * policies on the next start.
 */
package com.mm.android.direct.gdmssphone;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.cloud.nosaas.oem.ConfigParser;
import com.cloud.nosaas.oem.OEMMoudle;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_PARAM;
import com.google.firebase.FirebaseApp;
import com.huawei.android.hms.agent.HMSAgent;
import com.lorreno.opensdk.LCOpenSDK_Utils;
import com.mm.Component.NameSolution.IDHP2PMonitor;
import com.mm.Component.NameSolution.INameSolution;
import com.mm.Component.NameSolution.NameSolution;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.devicemodule.devicebase.helper.DeviceListHelper;
import com.mm.android.direct.cloud.CloudManager;
import com.mm.android.direct.cloud.config.CloudConfig;
import com.mm.android.direct.commonmodule.utility.CommonHelper2;
import com.mm.android.direct.commonmodule.utility.FileHelper;
import com.mm.android.direct.commonmodule.utility.PreferenceHelper;
import com.mm.android.direct.gdmssphone.view.PwdDialogActivity;
import com.mm.android.account.ProviderLocator;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.FlagEvent;
import com.mm.android.mobilecommon.eventbus.event.QueryDeviceCloudStateEvent;
import com.mm.android.mobilecommon.utils.EmuiUtils;
import com.mm.android.mobilecommon.utils.SystemInfoUtils;
import com.mm.buss.commonmodule.login.LoginModule;
import com.mm.db.DBHelper;
import com.mm.db.DevicePolicy;
import com.mm.db.DevicePolicyDao;
import com.mm.db.GroupDao;
import com.mm.db.GroupInfo;
import com.mm.logic.utility.Aes256Utiles;
import com.mm.logic.utility.LogicInitializer;
import com.mm.logic.utility.NetworkUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyApplication extends Application implements IDHP2PMonitor{
    /**
     * Assigned in onCreate, so getInstance returns null to any caller that runs before onCreate.
     */
    private static MyApplication instance;
    private static Activity currentActivity = null;
    public static boolean enableFlag = true;
    /**
     * Number of started but not yet stopped activities; zero means no activity of the app is
     * visible.
     */
    private int activityCount = 0;
    /**
     * Stays true until the first onActivityStarted that does not trigger the lock check, so a cold
     * launch never shows the password dialog.
     */
    private boolean firstStart = true;
    /**
     * Filled by addActivity and emptied only by removeActivity; finishAllActivities finishes the
     * entries but leaves them in the list.
     */
    private List<Activity> activityList = new ArrayList<Activity>();

    public PwdDialogActivity pwdDialogActivity;
    /**
     * Returned by reference from its getter, so callers mutate this unsynchronized map directly.
     */
    private Map<String, Boolean> deviceStateMap = new HashMap<>();
    private Map<String, Boolean> deviceCloudMap = new HashMap<>();
    /**
     * Both flags are set from onMessageEvent when the matching query begins or ends.
     */
    private boolean cloudQueryOver = false;
    private boolean deviceListQueryOver = false;
    public boolean stateFlag = false;

    static {
        // Below KitKat the three SDK libraries are loaded explicitly before the rest;
        // System.loadLibrary throws UnsatisfiedLinkError for a missing library, which fails
        // initialization of this class.
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT){
            // 驱动库
            System.loadLibrary("netsdk");
            System.loadLibrary("configsdk");
            System.loadLibrary("jninetsdk");
        }
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("NameSolution");
        System.loadLibrary("LoginComponent");
        System.loadLibrary("DHHTTPStream");
        System.loadLibrary("LCBusiness");
        System.loadLibrary("HlsStream");
        System.loadLibrary("NetsdkStream");
        System.loadLibrary("RtspStream");
        System.loadLibrary("CommonSDK");
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * A null activity is ignored; the same activity can be added twice, and List.remove then drops
     * only one of the copies.
     */
    public void addActivity(Activity activity) {
        if (activityList != null && activity != null) {
            activityList.add(activity);
        }
    }

    public void finishAllActivities() {
        if (activityList != null) {
            for (Activity activity : activityList) {
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    public void removeActivity(Activity activity) {
        if (activityList != null && activity != null) {
            activityList.remove(activity);
        }
    }

    private HashMap<String, HashMap<Integer, P2pInfo>> deviceChannelMap = new HashMap<String, HashMap<Integer, P2pInfo>>();
    /**
     * Hashtable synchronizes each call and rejects null keys or values, unlike the HashMap beside
     * it; both are handed out by reference.
     */
    private Hashtable<String, HashMap<Integer, P2pInfo> > deviceChannelTable = new Hashtable<String, HashMap<Integer, P2pInfo>>();

    public Hashtable<String, HashMap<Integer, P2pInfo>> getDeviceChannelTable() {
        return deviceChannelTable;
    }

    public HashMap<String, HashMap<Integer, P2pInfo>> getDeviceChannelMap() {
        return deviceChannelMap;
    }
    public Map<String, Boolean> getDeviceStateMap() {
        return deviceStateMap;
    }
    public Map<String, Boolean> getDeviceCloudMap() {
        return deviceCloudMap;
    }

    public boolean isCloudQueryOver() {
        return cloudQueryOver;
    }

    public void setCloudQueryOver(boolean cloudQueryOver) {
        this.cloudQueryOver = cloudQueryOver;
    }

    public boolean isDeviceListQueryOver() {
        return deviceListQueryOver;
    }

    public void setDeviceListQueryOver(boolean deviceListQueryOver) {
        this.deviceListQueryOver = deviceListQueryOver;
    }

    /**
     * 查询设备云服务状态及设备列表任务状态的消息回调。
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        // Runs on the main thread. CODE_QUERY_ING clears the cloud flag and CODE_QUERY_OVER sets
        // it; any other code leaves it unchanged.
        if (event instanceof QueryDeviceCloudStateEvent) {
            LogHelper.d("blue", "QueryDeviceCloudStateEvent", null);
            if ("CODE_QUERY_ING".equals(event.getCode())) {
                LogHelper.d("blue", "QueryDeviceCloudStateEvent false", null);
                setCloudQueryOver(false);
            }
            else if ("CODE_QUERY_OVER".equals(event.getCode())) {
                LogHelper.d("blue", "QueryDeviceCloudStateEvent true", null);
                setCloudQueryOver(true);
            }
        }
        else if (event instanceof FlagEvent) {
            LogHelper.d("blue", "QueryDeviceListEvent", null);
            // The device-list flag is mirrored into DeviceListHelper's querying state, inverted,
            // so both stay consistent.
            if ("CODE_QUERY_DEVICE_ING".equals(event.getCode())) {
                LogHelper.d("blue", "QueryDeviceListEvent false", null);
                setDeviceListQueryOver(false);
                DeviceListHelper.getInstance().setQuerying(true);
            }
            else if ("CODE_QUERY_DEVICE_OVER".equals(event.getCode())) {
                LogHelper.d("blue", "QueryDeviceListEvent true", null);
                setDeviceListQueryOver(true);
                DeviceListHelper.getInstance().setQuerying(false);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes in secondary dex files can be loaded by the
        // startup code.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Aes256Utiles.getInstance().init(this);
        // Must be set before LogicInitializer.init(getInstance()) and LoginModule.setContext
        // below, which would otherwise receive null.
        instance = this;
        ConfigParser.parseConfigXml(this);

        CommonHelper2.initSnapshotDir(this);
        initArouter();
        migrateLegacyData();
        LogicInitializer.init(getInstance());
        LoginModule.getInstance().initP2p();
        initPush();
        EventBus.getDefault().register(this);
        // Opens the default database, creates the phone tables and closes it again, so the tables
        // exist before syncDevicePolicies reads policies through DevicePolicyDao.
        DBHelper.getInstance().init(getApplicationContext());
        DBHelper.getInstance().openDefault();
        DBHelper.getInstance().createTables(this, DBHelper.DB_TYPE.PHONE);
        DBHelper.getInstance().close();

        INameSolution.instance();
        LoginModule.getInstance().setContext(MyApplication.instance);
        initImageLoader();

        registerNetworkReceiver();

        // Mode 0 is MODE_PRIVATE.
        final SharedPreferences spConfig = getSharedPreferences("dss_config",0);
        boolean isSaveLog = spConfig.getBoolean("openLog", false);
        // With openLog enabled, logs are written under external storage /log/ with the filter tag
        // list set to startRealPlay, and the SDK log level is 5; otherwise all log modes are off
        // and the level is 0.
        if (isSaveLog) {
            LogHelper.setLogSavePath(Environment.getExternalStorageDirectory().getPath()+"/log/");
            ArrayList<String> mFilterNameList = new ArrayList<String>();
            mFilterNameList.add("startRealPlay");
            LogHelper.setFilterTagList(mFilterNameList);
            LogHelper.setLogMode(true, true, true);
            LCOpenSDK_Utils.setMobileLogLevel(5, "");
        } else {
            LogHelper.setLogMode(false, false, false);
            LCOpenSDK_Utils.setMobileLogLevel(0, "");
        }

        INetSDK.SetOptimizeMode(1, null);

        // These network parameters are applied globally through INetSDK before any device
        // connection is made.
        NET_PARAM netParam = new NET_PARAM();
        netParam.nWaittime = 10000;
        netParam.nConnectTime = 3000;
        netParam.nSubConnectSpaceTime = 50;
        netParam.nGetConnInfoTime = 10000;
        netParam.byNetType = 1;
        INetSDK.SetNetworkParam(netParam);

        // Each process start marks the user as logged out and resets ddnsLogined; commit writes
        // synchronously, so the reset is stored before the code below runs.
        PreferenceHelper.setLoggedIn(getApplicationContext(), false);

        SharedPreferences.Editor editor = spConfig.edit();
        editor.putBoolean("ddnsLogined", false);
        editor.commit();
        String country = PreferenceHelper.getFirstSelectCountry(this);
        // Only an empty string skips the relay setup; a null country would fail the equals check
        // and still call setTcpRelayInfo.
        if (!"".equals(country)) {
            NameSolution.instance().setTcpRelayInfo(LoginModule.defaultHost, country);
        }

        // Saved policies are pushed to the name solution before the pre-login service is started
        // below.
        syncDevicePolicies();

        if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            INameSolution.instance().startPreLoginService(5);
        }
        INameSolution.instance().setP2PMonitor(this);

        CloudConfig.init(this);
        CloudManager.getInstance().init(this);
        //将easy4ip_certificate.pem证书文件存入cachedir
        boolean isCopyOk = FileHelper.copyAssetToFile(this, "easy4ip_certificate.pem", this.getCacheDir().getPath());
        if(isCopyOk) {
            CloudManager.getInstance().setCertificatePath(this.getCacheDir().getPath()+"/easy4ip_certificate.pem");
        }

        VkAttachManager.getInstance().startAttachLoop(this.getApplicationContext());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(final Activity activity) {
                // True only when the app comes back from the background. On a cold launch the
                // splash screen starts with the count at 0 and firstStart true, so the else branch
                // clears firstStart and the count becomes 1. After every activity stops, the count
                // is 0 again, and the next non-splash activity to start enters this branch.
                if (activityCount == 0 && !firstStart && !(activity instanceof SplashActivity)) {
                    SharedPreferences spPassword = getSharedPreferences("dss_password", MODE_PRIVATE);
                    final String password = spPassword.getString("password", null);
                    final boolean isAes = spPassword.getBoolean("isAes", false);

                    int isOpen = spPassword.getInt("isOpen", 0);
                    // The dialog is shown only when isOpen is 1 in dss_password; the stored
                    // password and isAes flag are passed to PwdDialogActivity as extras.
                    if (isOpen == 1) {
                        // The Handler binds to the main looper because lifecycle callbacks run on
                        // the main thread; the dialog opens 500 ms after the activity starts.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                intent.putExtra("type", 1);
                                intent.putExtra("password", password);
                                intent.putExtra("isAes", isAes);
                                intent.putExtra("flag",true);
                                intent.setClass(getApplicationContext(), PwdDialogActivity.class);
                                // Starting from the activity, not the application context, avoids
                                // the need for FLAG_ACTIVITY_NEW_TASK.
                                activity.startActivity(intent);
                            }
                        }, 500);
                    }
                } else {
                    firstStart = false;
                }
                activityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Pairs with the increment in onActivityStarted; the count returns to 0 when the
                // last visible activity stops.
                activityCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

    }

    private void initImageLoader() {
        // Disk cache file names are MD5 hashes, the memory cache is 3 * 1024 * 1024 = 3,145,728
        // bytes, and tasks run in FIFO order at thread priority 5.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getInstance()).discCacheFileNameGenerator(new Md5FileNameGenerator())
                .threadPriority(5)
                .memoryCacheSize(3 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver instance is not kept in a field, so this class has no reference it could
        // use to unregister it later.
        registerReceiver(new NetworkChangeForAppReceiver(), filter);
    }

    private void initPush(){
        // Checked in order: Google services first, then EMUI on API 21 or higher, else no push.
        // The choice is saved as google, hw or the string null.
        if (SystemInfoUtils.isGoogleServiceAvailable(this)) {
            com.google.firebase.FirebaseOptions.Builder builder = new com.google.firebase.FirebaseOptions.Builder();
            builder.setApiKey(OEMMoudle.instance().getApiKey());
            builder.setGcmSenderId(OEMMoudle.instance().getSenderID());
            // Firebase options are built at runtime from the API key and sender ID supplied by the
            // OEM module.
            FirebaseApp.initializeApp(this, builder.build());
            Log.i("info","google-push");
            PreferenceHelper.setPushWay(this,"google");
        } else if (EmuiUtils.isEmui() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            HMSAgent.init(this);
            Log.i("info","hw-push");
            PreferenceHelper.setPushWay(this,"hw");
        }else{
            Log.i("info","no-push");
            PreferenceHelper.setPushWay(this,"null");
        }
    }

    private void initArouter() {
        // Logging and debug mode are switched on before ARouter.init.
        com.alibaba.android.arouter.launcher.ARouter.openLog();
        com.alibaba.android.arouter.launcher.ARouter.openDebug();
        com.alibaba.android.arouter.launcher.ARouter.init(this);
    }

    private void syncDevicePolicies() {
        List<DevicePolicy> policyList;
        policyList = DevicePolicyDao.getInstance().getAll();
        // Each stored serial number and strategy pair is passed to the name solution and logged.
        for (int i = 0; i < policyList.size(); i++) {
            INameSolution.instance().setDevicePolicy(policyList.get(i).getSn(), policyList.get(i).getStrategy());
            LogHelper.i("nxw_set", "sn:" + policyList.get(i).getSn() + "strategy:" + policyList.get(i).getStrategy(), null);
        }
    }

    private void migrateLegacyData() {
        try {
            // Migration runs only when the installed versionCode is exactly 105, and it runs on a
            // background thread so onCreate does not wait for the database work.
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            if (versionCode != 105) {
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs only when an account is logged in; the groups are read and rewritten
                    // for username(3).
                    if (!TextUtils.isEmpty(ProviderLocator.getLoginProvider().getAccountId())) {
                        List<GroupInfo> groupInfos = GroupDao.getInstance().getGroups(getApplicationContext(), ProviderLocator.getUserProvider().getUsername(3));
                        for (GroupInfo groupInfo : groupInfos) {
                            StringBuffer groupMembers = new StringBuffer();
                            for (Integer id: groupInfo.getChannelIds()) {
                                // Channel ids above 1000000 get a ###username suffix. For ids [5,
                                // 1000007] and username u, the loop builds 5,1000007###u, and the
                                // last comma is deleted because there is more than one id.
                                if (id > 1000000) {
                                    groupMembers.append(id + "###" + ProviderLocator.getUserProvider().getUsername(3));
                                } else {
                                    groupMembers.append(id);
                                }
                                groupMembers.append(",");
                            }
                            if (groupInfo.getChannelIds().size() > 1) {
                                groupMembers.deleteCharAt(groupMembers.length() - 1);
                            }
                            GroupDao.getInstance().updateChannels(groupMembers.toString(), groupInfo.getId());
                        }
                    }
                }
            }).start();
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /**
     * No action when a P2P session finishes.
     */
    @Override
    public void onP2PFinish(String sn, String ip, int cmdport, String clientIp, int clientPort, int netType, int isp, long costTime, long transmittedData) {

    }

    @Override
    public void onGetPolicy(String deviceSn,int strategy) {
        LogHelper.i("nxw", "policy get"+"sn:" + deviceSn + "strategy:" + strategy, null);
        // The policy is saved before it is applied, so syncDevicePolicies can restore it on the
        // next start.
        DevicePolicyDao.getInstance().save(deviceSn,strategy);
        INameSolution.instance().setDevicePolicy(deviceSn,strategy);
    }


    @Override
    public void onTerminate() {
        // Android does not call onTerminate on real devices, so this unregistering and stopping
        // happen only in emulated processes.
        EventBus.getDefault().unregister(this);
        VkAttachManager.getInstance().stop();
        super.onTerminate();
    }
}
