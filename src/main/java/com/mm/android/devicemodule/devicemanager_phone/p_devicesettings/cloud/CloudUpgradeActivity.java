/*
 * Shows a device's current and offered firmware versions, asks for confirmation, then starts the
 * cloud upgrade and follows it until it succeeds or fails. The device record and version data come
 * from intent extras plus a DeviceDao lookup by serial number, and restoreUpgradeState resumes an
 * upgrade that is already running. Devices on platform 2 are upgraded through upgradeDevice and
 * then polled every 2 seconds with queryUpgradeProgress. Other devices go through startUpgrade and
 * report back through onPrgress and onError, and completion events from the event bus can also end
 * the upgrade. Every view change goes through handler with codes 1 (progress), 2 (failure) and 3
 * (success), and code 3 sets upgradeFinished so later progress and error callbacks are dropped.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cloud.buss.upgrade.QueryUpgradeProgressTask;
import com.cloud.buss.upgrade.UpGradeModule;
import com.cloud.buss.upgrade.UpgradeDeviceTask;
import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.DeviceEntity;
import com.cloud.params.DeviceVersion;
import com.mm.android.account.ProviderLocator;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.dmss.event.AppActionEvent;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.utils.DecodeUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.easy4IpApi.IAppListener;
import com.mm.logic.utility.TimeUtils;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

public class CloudUpgradeActivity extends BaseMvpActivity implements QueryUpgradeProgressTask.QueryProgressListener, UpgradeDeviceTask.UpgradeDeviceListener, IAppListener  {

    /**
     * Handles UPGRADE_COMPLETE events from the event bus. The bundle carries the serial "devSN"
     * and the final "upgradeState", and only an event for this activity's device changes the
     * screen.
     */
    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);

        String action = event.getCode();

        if (AppActionEvent.UPGRADE_COMPLETE.equalsIgnoreCase(action)) {

            //判断是不是这台设备，完成升级
            if (device != null) {
                Bundle bundle = ((AppActionEvent) event).getBundle();
                String devSn = bundle.getString("devSN");
                if (!TextUtils.isEmpty(devSn) && devSn.equals(device.getSN())) {
                    String upgradeState = bundle.getString("upgradeState");
                    // The state is compared case-insensitively against the two success enum names.
                    // A null state or any other value counts as failure and posts code 2 with -120
                    // as its object, which the handler does not read.
                    if (upgradeState != null && (UniAlarmMessageType.accessUpgradeSuccess.name().equalsIgnoreCase(upgradeState)
                            || UniAlarmMessageType.upgradeSuccess.name().equalsIgnoreCase(upgradeState))) {
                        handler.sendEmptyMessage(3);
                    } else {
                        Message msg = handler.obtainMessage(2, -120);
                        handler.sendMessage(msg);
                    }
                }
            }
            // This call sits outside the serial check, so polling stops on any completion event,
            // including one for another device or one that arrives while device is null.
            stopQueryTimer();
        }
    }

    /**
     * Order matters here. loadDeviceInfo fills deviceVersion and device, which bindVersionInfo
     * (inside initViews) reads, and restoreUpgradeState needs both the data and the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_module_cloud_device_update);
        loadDeviceInfo();
        initViews();
        restoreUpgradeState();
    }

    private void loadDeviceInfo() {
        // Extras are read without a null check, so the launching intent must carry them, with the
        // keys "deviecVersion" and "devSN" exactly as written here.
        Bundle data = getIntent().getExtras();
        // 获取设备信息
        deviceVersion = (DeviceVersion) data.getSerializable("deviecVersion");
        String deviceSN = getIntent().getExtras().getString("devSN");
        DeviceDao deviceDao = DeviceDao.getInstance(this, ProviderLocator.getAccountCustomProvider().getUsername(3));
        device = deviceDao.getDeviceBySN(deviceSN);
    }

    /**
     * Left empty because this activity does its setup in onCreate rather than in the base-class
     * hooks, and it has no presenter.
     */
    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {

    }

    /**
     * Views must be found before bindVersionInfo writes to them. The upgrade button opens a
     * confirmation dialog, where only the confirm button calls startUpgrade and cancel just
     * dismisses.
     */
    private void initViews() {

        initTitleBar();
        currentVersionText = (TextView) findViewById(R.id.current_version);
        latestVersionText = (TextView) findViewById(R.id.latest_version);
        upgradeDescriptionText = (TextView) findViewById(R.id.upgrage_description);
        upgradeButton = (TextView) findViewById(R.id.upgrade);
        contentScroll = (ScrollView) findViewById(R.id.cloud_upgrade_content);

        //更新进度控件
        progressPanel = findViewById(R.id.progress_panel);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        progressText = (TextView) findViewById(R.id.progress_text);
        bindVersionInfo();

        upgradeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new CommonAlertDialog.Builder(CloudUpgradeActivity.this)
                        .setMessage(R.string.device_settings_cloud_upgrade_hints)
                        .setCancelButton(R.string.common_cancel, new CommonAlertDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setConfirmButton(R.string.common_confirm, new CommonAlertDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog dialog, int which) {
                                startUpgrade();
                            }
                        }).show();
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    /**
     * 恢复升级进度条
     */
    private void restoreUpgradeState() {
        // Resumes an upgrade already in progress, using the "upgradeStatus" and "upgradePercent"
        // extras. The statuses "download", "upgrade" and "reboot" restart through startUpgrade and
        // replay the percent as onPrgress types 1, 2 and 3. Because type 3 counts as success,
        // "reboot" with any percent marks the upgrade finished.
        String upgradestState = getIntent().getExtras().getString("upgradeStatus");
        String upgradePersent = getIntent().getExtras().getString("upgradePercent");
        if (upgradestState != null) {
            if ("download".equals(upgradestState) || "upgrade".equals(upgradestState) || "reboot".equals(upgradestState)) {
                startUpgrade();
                if (upgradePersent != null && !"".equals(upgradePersent)) {
                    // A percent that is not a decimal integer throws NumberFormatException here.
                    int curPercent = Integer.valueOf(upgradePersent);
                    onPrgress("download".equals(upgradestState) ? 1 : "upgrade".equals(upgradestState) ? 2 : 3, curPercent);
                }

            }
            // Platform 2 devices reporting "downloading" or "upgrading" are not restarted. The
            // panel is shown, UpgradeDeviceResult(20000) begins polling directly, and the saved
            // percent is replayed, so for example "upgrading" with "100" posts success at once.
            if (device.getDevPlatform() == 2) {
                if ("downloading".equals(upgradestState) || "upgrading".equals(upgradestState)) {
                    upgradeFinished = false;
                    upgradeButton.setVisibility(View.GONE);
                    progressPanel.setVisibility(View.VISIBLE);
                    UpgradeDeviceResult(20000);
                    if (upgradePersent != null && !"".equals(upgradePersent)) {
                        updateProgressStatus("", upgradestState,upgradePersent);
                    }
                }
            }
        }

    }


    /**
     * The back arrow finishes the activity. The right image is made invisible, so it keeps its
     * layout space.
     */
    private void initTitleBar() {
        titleLeftImage = (ImageView) findViewById(R.id.title_left_image);
        titleLeftImage.setBackgroundResource(R.drawable.title_btn_back);
        titleLeftImage.setVisibility(View.VISIBLE);
        titleLeftImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CloudUpgradeActivity.this.finish();
            }
        });
        titleCenterText = (TextView) findViewById(R.id.title_center);
        titleCenterText.setText(R.string.device_settings_cloud_upgrade_title);
        titleRightImage = (ImageView) findViewById(R.id.title_right_image);
        titleRightImage.setVisibility(View.INVISIBLE);
    }

    /**
     * 绑定更新数据到显示控件中
     */
    private void bindVersionInfo() {

        // With no version data, every text stays as the layout defines it and the upgrade controls
        // keep their layout visibility.
        if (deviceVersion != null) {
            currentVersionText.setText(deviceVersion.getSWVersion()); //当前版本
            latestVersionText.setText(deviceVersion.getUpgradeVersion());//将更新版本
            // Builds compare as strings. In the "yyyy-MM-dd HH:mm:ss" form parsed in
            // startUpgrade, string order equals time order. For example, "2020-01-05 10:00:00" vs
            // "2020-02-01 00:00:00" is negative, so the upgrade is offered. Equal or newer builds
            // hide every upgrade control.
            if(deviceVersion.getSoftBuild().compareTo(deviceVersion.getUpgradeBuild()) >= 0) {
                upgradeDescriptionText.setVisibility(View.GONE);
                upgradeButton.setVisibility(View.GONE);
                contentScroll.setVisibility(View.GONE);
                showToastResWithDuration(
                        R.string.device_settings_cloud_upgrade_no_version, Toast.LENGTH_SHORT);
            } else {
                try {
                    // The description arrives encoded, and its decoded bytes are read as UTF-8.
                    // Every Java platform provides a UTF-8 charset, so the catch is not reached in
                    // practice.
                    upgradeDescriptionText.setText(new String(DecodeUtils.decode(deviceVersion.getUpgradeDescription()), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                upgradeButton.setVisibility(View.VISIBLE);
                contentScroll.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 开始升级，显示升级进度
     */
    public void startUpgrade() {
        // Without network, only a toast is shown and nothing else changes. Otherwise the finished
        // flag, button, panel and bar are reset before the request, which clears stale progress
        // from an earlier attempt.
        if (!NetworkUtils.isNetworkAvailable(CloudUpgradeActivity.this)) {
            showToastResWithDuration(R.string.common_network_exception, Toast.LENGTH_SHORT);
        } else {
            upgradeFinished = false;
            upgradeButton.setVisibility(View.GONE);
            progressPanel.setVisibility(View.VISIBLE);
            progressText.setText(getResources().getString(R.string.device_settings_cloud_upgrade_download));
            progressBar.setProgress(0);
            // Platform 2 devices use the request by serial, and all others pass the whole entity.
            // This activity is handed to both calls and implements the listener interfaces whose
            // callbacks report the outcome.
            if(device.getDevPlatform() == 2) {
                UpGradeModule.instance().upgradeDevice(CloudUpgradeActivity.this,device.getSN(),deviceVersion.getUpgradeUrl());
            } else {
                UpGradeModule.instance().startUpgrade(device, deviceVersion.getUpgradeUrl(), this);
            }
        }

    }


    /**
     * 是否显示升级按钮
     */
    public void showUpgradeButton(boolean visable) {
        // Toggles between the upgrade button and the progress panel, leaving exactly one of them
        // visible.
        if (visable) {
            upgradeButton.setVisibility(View.VISIBLE);
            progressPanel.setVisibility(View.GONE);
        } else {
            upgradeButton.setVisibility(View.GONE);
            progressPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns a polled status string and percent into a handler message, and does nothing once
     * success has been shown. updateStatus must be non-null, since a switch on a null String
     * throws.
     */
    public void updateProgressStatus(String sn, String updateStatus, String updatePercent) {
        if (!upgradeFinished) {
            String desc = null;
            switch (updateStatus) {
                case "downloading":
                    desc = getString(R.string.device_settings_cloud_upgrade_download) + updatePercent + "%";
                    break;
                case "upgrading":
                    desc = getString(R.string.device_settings_cloud_upgrade_upgrading) + updatePercent + "%";
                    break;
                case "idle":
                    desc = getString(R.string.device_settings_cloud_upgrade_complete);
                    break;
            }

            // Success means "upgrading" or "idle" at exactly "100", while "idle" at any other
            // percent is a failure (code 2 with -123). Anything else is progress:
            // ("downloading","35") posts code 1 with arg2 35 and the download label plus "35%". An
            // unrecognised status leaves desc null, which empties the text.
            if ((updateStatus.equals("upgrading") && updatePercent.equals("100")) || (updateStatus.equals("idle") && updatePercent.equals("100"))) {
                handler.sendEmptyMessage(3);
            } else {
                if (updateStatus.equals("idle")) {
                    //提示出错
                    Message msg = handler.obtainMessage(2, -123);
                    handler.sendMessage(msg);

                } else {
                    LogHelper.d("upgrade", "onPrgress " + desc, null);
                    // The percent must be a decimal integer, or parseInt throws.
                    Message msg = handler.obtainMessage(1, 0, Integer.parseInt(updatePercent), desc);
                    handler.sendMessage(msg);
                }
            }
        }
    }


    /**
     * Clearing polling first makes any tick that has not yet checked the flag skip its query.
     * Timer.cancel then stops further ticks and has no effect when called again. A cancelled Timer
     * cannot be rescheduled, so UpgradeDeviceResult creates a new one.
     */
    public void stopQueryTimer() {
        polling = false;
        if (queryTimer != null) {
            queryTimer.cancel();
        }
    }

    /**
     * The handler is bound to the thread that constructs the activity, so view updates run there
     * whichever thread posts the message, including the Timer thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String desc = (String) msg.obj;
                    progressText.setText(desc);
                    progressBar.setProgress(msg.arg2);
                    break;
                case 2:
                    // On failure the button comes back so the user can retry. The error code in
                    // msg.obj is not shown.
                    upgradeButton.setVisibility(View.VISIBLE);
                    progressPanel.setVisibility(View.GONE);
                    showToastResWithDuration(R.string.device_settings_cloud_upgrade_faild, Toast.LENGTH_SHORT);
                    break;
                case 3://升级成功
                    // Marks the upgrade finished so later progress and error callbacks are
                    // ignored, and shows the new version as the current one.
                    upgradeFinished = true;
                    currentVersionText.setText(deviceVersion.getUpgradeVersion());
                    contentScroll.setVisibility(View.GONE);
                    progressPanel.setVisibility(View.GONE);
                    showToastResWithDuration(R.string.device_settings_cloud_upgrade_success, 20000);
                    break;
            }
        }

    };

    private TextView titleCenterText;
    private ImageView titleLeftImage;
    private ImageView titleRightImage;

    private TextView currentVersionText;
    private TextView latestVersionText;
    private TextView upgradeDescriptionText;
    private TextView upgradeButton;
    private DeviceVersion deviceVersion;

    private View progressPanel;
    private ProgressBar progressBar;
    private TextView progressText;
    /**
     * Set true only by handler code 3, and reset by startUpgrade or by a resumed platform 2
     * upgrade.
     */
    private boolean upgradeFinished;
    private Timer queryTimer;
    /**
     * Read by each timer tick and cleared by stopQueryTimer.
     */
    private boolean polling = true;

    /**
     * The last accepted polled percent and status, which QueryProgressResult uses to drop readings
     * that go backwards.
     */
    private int lastPercent = 0;
    private String lastStatus = "";
    private ScrollView contentScroll;

    private DeviceEntity device;

    /**
     * 更新完成回调
     */
    @Override
    public void onUpgradeFinshed() {

    }


    /**
     * 更新进度回调
     */
    @Override
    public void onPrgress(int type, int prgress) {
        // Maps type 1 to downloading, 2 to upgrading, 3 to installing and 4 to complete. Type 2 at
        // 100, or any type above 2, counts as success, so (2,100), (3,0) and (4,50) all post code
        // 3, while (1,100) is still only progress. In code 1 the type travels in arg1 and the
        // percent in arg2.
        if (!upgradeFinished) {
            String desc = null;
            switch (type) {
                case 1:
                    desc = getString(R.string.device_settings_cloud_upgrade_download) + prgress + "%";
                    break;
                case 2:
                    desc = getString(R.string.device_settings_cloud_upgrade_upgrading) + prgress + "%";
                    break;
                case 3:
                    desc = getString(R.string.device_settings_cloud_upgrade_installing);
                    break;
                case 4:
                    desc = getString(R.string.device_settings_cloud_upgrade_complete);
                    break;
            }

            if ((type == 2 && prgress == 100) || type > 2) {
                handler.sendEmptyMessage(3);
                LogHelper.d("upgrade", "onUpgradeFinshed", null);
            } else {
                LogHelper.d("upgrade", "onPrgress " + desc, null);
                Message msg = handler.obtainMessage(1, type, prgress, desc);
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onError(int type, int errorID) {
        // Errors that arrive after success has been shown are ignored. Otherwise the failure path
        // restores the upgrade button.
        if(!upgradeFinished){
            Message msg = handler.obtainMessage(2, errorID);
            handler.sendMessage(msg);
        }
    }

    /**
     * 设备升级接口回调，结果为20000时开始查询升级进度
     * @param result 结果码
     */
    @Override

    public void UpgradeDeviceResult(int result) {
        // On 20000, a new Timer queries at once (delay 0) and then at a fixed rate. Any other
        // result shows the failure toast and brings the button back.
        if(result == 20000) {
            polling = true;
            queryTimer = new Timer();
            queryTimer.scheduleAtFixedRate(new TimerTask() { //计时查询设备台升级状态
                @Override
                public void run() {
                    if (polling) {
                        // Runs on the Timer's background thread.
                        UpGradeModule.instance().queryUpgradeProgress(CloudUpgradeActivity.this, device.getSN());
                    }
                }
            }, 0, 2000); //每2秒查询一次
        } else {
            showToastResWithDuration(R.string.device_settings_cloud_upgrade_faild, Toast.LENGTH_SHORT);
            showUpgradeButton(true);
        }
    }

    /**
     * 查询设备升级进度接口回调
     * @param errorCode 结果码，为20000时处理进度
     * @param deviceSn 设备序列号
     * @param upgStatus 升级状态
     * @param upgPercent 升级百分比
     */
    @Override
    public void QueryProgressResult(int errorCode, String deviceSn, String upgStatus, String upgPercent) {
        // Results with any other code are ignored, and polling continues. A reading is dropped
        // when the status is unchanged and the percent went down. After ("downloading",60), a
        // reading of ("downloading",55) is skipped, while ("upgrading",5) is accepted because the
        // status changed. Equal percents are applied again.
        if(errorCode == 20000) {
            if(lastStatus.equals(upgStatus) && lastPercent > Integer.parseInt(upgPercent)) {
                //不执行后面逻辑
            } else  {
                updateProgressStatus(deviceSn, upgStatus, upgPercent);
                lastStatus = upgStatus;
                lastPercent = Integer.parseInt(upgPercent);
            }

            // Polling ends at "upgrading" 100, or at "idle" with any percent, whether the upgrade
            // succeeded or not.
            if((upgStatus.equals("upgrading") && upgPercent.equals("100")) || (upgStatus.equals("idle"))) {
                stopQueryTimer();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so it does not keep querying after the screen is gone.
        super.onDestroy();
        stopQueryTimer();
    }
}
