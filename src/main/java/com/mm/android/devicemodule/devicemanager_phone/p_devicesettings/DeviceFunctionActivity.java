/*
 * A device settings screen: it takes one device from the presenter, shows, hides or dims setting
 * rows by whether the device id is at or above 1000000 and by its type codes, and routes each tap
 * to another screen, a presenter query or a delete flow. initPresenter inflates the layout,
 * initView binds the rows, initListener creates a DeviceManagerPresenter, and initData needs all
 * three before it parses the intent, lays out the rows and starts the presenter's queries. Query
 * answers come back through the DeviceMvp.View2 show* callbacks, and sub-screens report back
 * through onActivityResult request codes. Deletes run login and database work on background
 * threads, then post DEVICE_DELETED and finish. usbCapable and cameraCapable are filled by events
 * or showIotCap and read when the gateway row is tapped.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cloud.buss.task.UnBindDeviceTask;
import com.cloud.buss.task.UnShareConfigTask;
import com.cloud.db.dao.ChannelDao;
import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.SharedAccountEntity;
import com.cloud.nosaas.oem.OEMMoudle;
import com.cloud.params.DeviceVersion;
import com.company.NetSDK.NET_CFG_ARMSCHEDULE_INFO;
import com.company.NetSDK.SDK_HARDDISK_STATE;
import com.mm.Component.Login.LoginHandle;
import com.mm.Component.NameSolution.INameSolution;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.DeviceMvp;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.DeviceManagerPresenter;
import com.mm.android.devicemodule.devicemanager_phone.p_accesscontrol.AccessControlOpenRecordActivity;
import com.mm.android.direct.alarm.boxmanager.AlarmBoxConfigPeriodActivity;
import com.mm.android.direct.alarm.boxmanager.AlarmBoxDetailActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.alarmbox.AlarmBoxHelper;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudDeviceEditActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudDeviceTimeZoneActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeLatestActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.VTOMotionActivity;
import com.mm.android.direct.cctv.devicemanager.DeviceDetailActivity;
import com.mm.android.direct.cctv.devicemanager.view.DeviceAboutDoorBellActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.common.ChannelListActivity;
import com.mm.android.direct.commonmodule.commonSpinner.CommonSpinnerActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.door.DoorDeviceDetailActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.TeleConfigListActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.alarmout.AlarmOutActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.disk.DiskStateActivity;
import com.mm.android.direct.cctv.devicemanager.SolarSystemActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.videoencryption.VideoEncryptionActivity;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.dmss.AppDefine;
import com.mm.android.mobilecommon.dmss.simpleevent.PostEvent;
import com.mm.android.mobilecommon.dmss.event.AppActionEvent;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.DeviceListChangedEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.utils.CryptoUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.SystemInfoUtils;
import com.mm.android.account.ProviderLocator;
import com.mm.buss.cctv.alarmout.AllAlarmOutInfo;
import com.mm.buss.cctv.channel.ChannelNameManager;
import com.mm.buss.commonmodule.config.DeviceCfgManager;
import com.mm.buss.commonmodule.login.LoginModule;
import com.mm.db.AlarmBoxDao;
import com.mm.db.AlarmBoxDevice;
import com.mm.db.AlarmChannel;
import com.mm.db.AlarmChannelDao;
import com.mm.db.AlarmPart;
import com.mm.db.ChannelDbManager;
import com.mm.db.ChannelInfo;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;
import com.mm.db.MessageDao;
import com.mm.db.PushItemStore;
import com.mm.db.PushMsgDao;
import com.mm.params.DeviceConfigParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * One activity serves as the click listener for every row, the listener for unshare task results
 * and the View2 side of the presenter contract; presenter is declared as T but initListener
 * assigns a DeviceManagerPresenter cast to T.
 */
public class DeviceFunctionActivity<T extends DeviceMvp.Presenter>
        extends BaseMvpActivity<T> implements View.OnClickListener,
        UnShareConfigTask.OnShareConfigResultListener, DeviceMvp.View2 {

    /**
     * Set to true by the USB capability PostEvent or overwritten by showIotCap; sent to
     * GatewayActivity as the usbCap extra.
     */
    private boolean usbCapable;
    /**
     * Set to true by the camera capability PostEvent or overwritten by showIotCap; sent to
     * GatewayActivity as the cameraCap extra.
     */
    private boolean cameraCapable;
    /**
     * Its selected state mirrors the device's linkage switch: showLinkageState sets it from a
     * query and onSetLinkageResult flips it after a successful write.
     */
    private ImageView xvrProtectSwitch;
    /**
     * Shows the common "open" label when the cloud entity's encrypt mode is 1, and is blank
     * otherwise; set in refreshDeviceView and after the encryption page returns on 203.
     */
    private TextView encryptionValue;
    /**
     * Filled by showUpgradeState with a no-new or has-new label.
     */
    private TextView cloudUpgradeValue;
    /**
     * Share status label, written by showSharedAccounts, showSharedDevice and the 201 result.
     */
    private TextView shareValue;
    private TextView editValue;
    private TextView wifiSettingValue;
    private TextView titleCenter;
    private TextView startText;
    /**
     * Row views below are shown, hidden or dimmed in refreshDeviceView; every one of them except
     * xvrProtectView gets this activity as click listener in initView, and xvrProtectView is
     * driven through its switch instead.
     */
    private View pgmSettingView;
    private View aboutVtoView;
    private View editView;
    private View shareView;
    private View volumeView;
    private View openDoorRecordView;
    private View cloudUpgradeView;
    private View aboutRingView;
    private View cloudTimeZoneView;
    private View cloudPirView;
    /**
     * Hidden until a capability event or showIotCap reports USB or camera support, then made
     * visible.
     */
    private View gatewayInfoView;
    private View cloudRemoteConfigView;
    private View cloudAlarmOutView;
    private View cloudSdManagerView;
    private View startPreviewView;
    private View otherParametersView;
    private View alarmboxTimeSetView;
    private View alarmboxSoundSetView;
    private View alarmAreaSettingView;
    private View channelInfoView;
    private View streamConfigView;
    private View bellSettingView;
    private View areaSettingView;
    private View whitelightSettingView;
    private View searchlightSettingView;
    private View wifiSettingView;
    private View videoEncryptionView;
    /**
     * Container for the XVR protect switch; made visible by showArmDisarmCap when the capability
     * query returns 0.
     */
    private View xvrProtectView;
    

    /**
     * Listens on the app event bus after the base class has handled the event.
     */
    @Override
    public void onMessageEvent (BaseEvent event) {
        super.onMessageEvent(event);
        if (event instanceof AppActionEvent) {
            String action = event.getAction();
            // No device id is compared, so any DEVICE_DELETED action closes this screen, including
            // the one this activity posts itself through notifyDeviceDeleted.
            if (AppActionEvent.DEVICE_DELETED.equalsIgnoreCase(action))
                finish();// 接收到当前正在设置的设备删除的通知给关闭当前Activity
        } else if (event instanceof PostEvent) {
            // Each action sets only its own flag to true and leaves the other as it was; both make
            // the gateway row visible.
            if ("device_manager_get_usb_cap_action".equals(event.getAction())) {
                gatewayInfoView.setVisibility(View.VISIBLE);
            	usbCapable = true;
            } else if ("device_manager_get_camera_cap_action".equals(event.getAction())) {
            	gatewayInfoView.setVisibility(View.VISIBLE);
            	cameraCapable = true;
            }
        }
    }

    /**
     * Only the layout is inflated here; every findViewById in initView depends on this content
     * view.
     */
    @Override
    protected void initPresenter() {

        // The layout must hold every id looked up in initView, since each lookup result is
        // dereferenced at once.
        setContentView(R.layout.device_module_device_function_new);

    }

    @Override
    protected void initView() {
        // The back arrow in the title bar; its click closes the screen through the
        // title_left_image branch of onClick.
        ImageView title_left_image = (ImageView) findViewById(R.id.title_left_image);
        title_left_image.setBackgroundResource(R.drawable.title_btn_back);
        title_left_image.setVisibility(View.VISIBLE);
        title_left_image.setOnClickListener(this);

        titleCenter = (TextView) findViewById(R.id.title_center);
        editView = findViewById(R.id.device_function_edit);
        editView.setOnClickListener(this);
        editValue = (TextView) findViewById(R.id.device_function_edit_value);
        volumeView = findViewById(R.id.device_function_volume);
        volumeView.setOnClickListener(this);
        aboutVtoView = findViewById(R.id.device_function_about_vto);
        aboutVtoView.setOnClickListener(this);
        shareView = findViewById(R.id.device_function_share);
        shareView.setOnClickListener(this);
        cloudUpgradeView = findViewById(R.id.device_function_cloud_upgrade);
        cloudUpgradeView.setOnClickListener(this);
        aboutRingView = findViewById(R.id.device_function_about_ring);
        aboutRingView.setOnClickListener(this);
        cloudTimeZoneView = findViewById(R.id.device_function_cloud_time_zone);
        cloudTimeZoneView.setOnClickListener(this);
        cloudPirView = findViewById(R.id.device_function_cloud_pir);
        cloudPirView.setOnClickListener(this);
        cloudRemoteConfigView = findViewById(R.id.device_function_cloud_remote_config);
        cloudRemoteConfigView.setOnClickListener(this);
        gatewayInfoView = findViewById(R.id.device_function_cloud_gateway_info);
        gatewayInfoView.setOnClickListener(this);
        xvrProtectView = findViewById(R.id.device_function_xvr_protect);
        xvrProtectSwitch = (ImageView) findViewById(R.id.xvr_protect_switch);
        xvrProtectSwitch.setOnClickListener(this);
        cloudAlarmOutView = findViewById(R.id.device_function_cloud_alarm_out);
        cloudAlarmOutView.setOnClickListener(this);
        cloudSdManagerView = findViewById(R.id.device_function_cloud_sd_manager);
        cloudSdManagerView.setOnClickListener(this);
        alarmboxTimeSetView = findViewById(R.id.device_function_alarmbox_time_set);
        alarmboxTimeSetView.setOnClickListener(this);
        alarmboxSoundSetView = findViewById(R.id.device_function_alarmbox_sound_set);
        alarmboxSoundSetView.setOnClickListener(this);
        alarmAreaSettingView = findViewById(R.id.device_function_alarm_area_setting);
        alarmAreaSettingView.setOnClickListener(this);
        pgmSettingView = findViewById(R.id.device_function_pgm_setting);
        pgmSettingView.setOnClickListener(this);
        channelInfoView = findViewById(R.id.device_function_channel_info);
        channelInfoView.setOnClickListener(this);
        streamConfigView = findViewById(R.id.device_function_stream_config);
        streamConfigView.setOnClickListener(this);
        // Text of the start-preview row; refreshDeviceView changes it for type 2 devices.
        startText = (TextView) findViewById(R.id.device_function_start_text);
        startPreviewView = findViewById(R.id.device_function_start_preview);
        startPreviewView.setOnClickListener(this);
        // The delete row is not kept in a field; onClick finds it by its id and picks the delete
        // flow for the device.
        findViewById(R.id.device_function_delete).setOnClickListener(this);
        shareValue = (TextView) findViewById(R.id.device_function_share_value);
        cloudUpgradeValue = (TextView) findViewById(R.id.device_function_cloud_upgrade_value);
        otherParametersView = findViewById(R.id.device_function_other_parameters);
        otherParametersView.setOnClickListener(this);
        areaSettingView = findViewById(R.id.device_function_area_setting);
        areaSettingView.setOnClickListener(this);
        searchlightSettingView = findViewById(R.id.device_function_searchlight_setting);
        searchlightSettingView.setOnClickListener(this);
        bellSettingView = findViewById(R.id.device_function_bell_setting);
        bellSettingView.setOnClickListener(this);
        whitelightSettingView = findViewById(R.id.device_function_whitelight_setting);
        whitelightSettingView.setOnClickListener(this);
        wifiSettingView = findViewById(R.id.device_function_wifi_setting);
        wifiSettingView.setOnClickListener(this);
        wifiSettingValue = (TextView) findViewById(R.id.device_function_wifi_setting_value);
        videoEncryptionView = findViewById(R.id.device_custom_video_encryption);
        videoEncryptionView.setOnClickListener(this);
        encryptionValue = (TextView) findViewById(R.id.device_function_encryption);
        openDoorRecordView = findViewById(R.id.device_function_open_door_record);
        openDoorRecordView.setOnClickListener(this);
    }

    /**
     * Creates the presenter and hands it this view.
     */
    @Override
    protected void initListener() {

        // initData, onDestroy and nearly every click branch dereference presenter, so it has to be
        // assigned before any of them run.
        presenter = (T) new DeviceManagerPresenter<>(this);    // 构造并注入Presenter到View

    }

    /**
     * Loads the device, lays out the rows, then starts the presenter queries whose answers fill
     * the share, upgrade, gateway, linkage and Wi-Fi rows through the callbacks further down.
     */
    @Override
    protected void initData() {

        // refreshDeviceView reads presenter.getDevice(), so the intent is parsed first; if no
        // device comes out, the refresh logs and leaves the layout defaults.
        presenter.parseIntent(getIntent());
        refreshDeviceView();

        // The five queries run after the first layout, so each answer only changes labels or shows
        // rows that refreshDeviceView already placed.
        presenter.checkShared();
        presenter.queryUpgradeState();
        presenter.queryIotCap();
        presenter.queryArmState();
        presenter.queryWifiInfo();

    }

    /**
     * Lets the presenter release its resources before the activity itself is torn down.
     */
    @Override
    protected void onDestroy() {
        // Called before super.onDestroy so the presenter lets go of its work while this view still
        // exists.
        presenter.release();
        super.onDestroy();
    }

    /**
     * Builds the row layout from the current device; called from initData and again after edit or
     * remote config (200, 204) and stream or solar pages (208) return. Some rows are only switched
     * one way in a branch, such as channelInfoView, which is made visible when there is more than
     * one channel but is never hidden in the cloud branch, so those rows keep their layout default
     * or their state from an earlier call.
     */
    protected void refreshDeviceView() {// 根据设备类型刷新界面显示
        Device device = presenter.getDevice();
        if (device == null) {
            LogHelper.d("blue", "presenter get device is null", null);
            return;
        }// 设置标题
        // Ids at or above 1000000 take this branch, and names and types come from
        // getCloudDevice(); lower ids use the Device's own name and type further down.
        if (device.getId() >= 1000000) {
            // 云设备相关设置项
            titleCenter.setText(device.getCloudDevice().getDeviceName());
            editValue.setText(device.getCloudDevice().getDeviceName());
            // Platform 2 with cloud type 5 gets share, PIR and ring rows; platform 2 with type 6
            // gets volume and VTO rows without share; any other pair, for example platform 1 with
            // type 5, only shows share.
            if (device.getCloudDevice().getDevPlatform() == 2 && device.getCloudDevice().getDeviceType() == 5) {// 云门铃
                shareView.setVisibility(View.VISIBLE);
                cloudPirView.setVisibility(View.VISIBLE);
                aboutRingView.setVisibility(View.VISIBLE);
                volumeView.setVisibility(View.GONE);
                aboutVtoView.setVisibility(View.GONE);
            } else if (device.getCloudDevice().getDevPlatform() == 2 && device.getCloudDevice().getDeviceType() == 6) {// 门口机
                cloudPirView.setVisibility(View.GONE);
                aboutRingView.setVisibility(View.GONE);
                volumeView.setVisibility(View.VISIBLE);
                aboutVtoView.setVisibility(View.VISIBLE);
                shareView.setVisibility(View.GONE);
            } else {// 其他云设备
                shareView.setVisibility(View.VISIBLE);
                cloudPirView.setVisibility(View.GONE);
                aboutRingView.setVisibility(View.GONE);
                volumeView.setVisibility(View.GONE);
                aboutVtoView.setVisibility(View.GONE);
            }

            //视频加密
            if (device.getCloudDevice().getDevPlatform() == 2 && device.getCloudDevice().getDeviceType() != 6) {
                videoEncryptionView.setVisibility(View.VISIBLE);
                encryptionValue.setText(presenter.getDevice().getCloudDevice().getEncryptMode() ==1 ?getText(R.string.common_button_open):"");
            }else {
                videoEncryptionView.setVisibility(View.GONE);
            }

            // 平台为0的云设备隐藏升级和时区设置项
            if (device.getCloudDevice().getDevPlatform() == 0) {
                cloudUpgradeView.setVisibility(View.GONE);
                cloudTimeZoneView.setVisibility(View.GONE);
            } else {
                cloudUpgradeView.setVisibility(View.VISIBLE);
                cloudTimeZoneView.setVisibility(View.VISIBLE);
            }// 门口机隐藏时区、预览、远程配置、报警输出、存储管理入口
            // Type 6 loses time zone, preview, remote config, alarm out and SD rows; other types
            // get them back, with time zone still hidden on platform 0.
            if (device.getCloudDevice().getDeviceType() == 6) {
                cloudTimeZoneView.setVisibility(View.GONE);
                startPreviewView.setVisibility(View.GONE);
                cloudRemoteConfigView.setVisibility(View.GONE);
                cloudAlarmOutView.setVisibility(View.GONE);
                cloudSdManagerView.setVisibility(View.GONE);
            } else {
                if(device.getCloudDevice().getDevPlatform() == 0){
                    cloudTimeZoneView.setVisibility(View.GONE);
                }else{
                    cloudTimeZoneView.setVisibility(View.VISIBLE);
                }
                startPreviewView.setVisibility(View.VISIBLE);
                cloudRemoteConfigView.setVisibility(View.VISIBLE);
                cloudAlarmOutView.setVisibility(View.VISIBLE);
                cloudSdManagerView.setVisibility(View.VISIBLE);
            }// 门铃及类型8、9的设备隐藏远程配置、报警输出、存储管理
            // This runs after the block above, so types 5, 8 and 9 lose remote config, alarm out
            // and SD even though the else branch just showed them; for example type 8 on platform
            // 2 keeps time zone and preview only.
            if (device.getCloudDevice().getDeviceType() == 5 ||
                    device.getCloudDevice().getDeviceType() == 8 ||
                    device.getCloudDevice().getDeviceType() == 9) {
                cloudRemoteConfigView.setVisibility(View.GONE);
                cloudAlarmOutView.setVisibility(View.GONE);
                cloudSdManagerView.setVisibility(View.GONE);
            }
            // Other parameters, alarm area and PGM are local-only rows and are hidden for every
            // device in this branch.
            otherParametersView.setVisibility(View.GONE);
            alarmAreaSettingView.setVisibility(View.GONE);
            pgmSettingView.setVisibility(View.GONE);

            if (device.getChannelCount() > 1) {
                channelInfoView.setVisibility(View.VISIBLE);

            }
            // 门禁、报警设备隐藏报警输出、存储管理
            if (device.getType() == 1 ||
                    device.getType() == 2) {
                cloudAlarmOutView.setVisibility(View.GONE);
                cloudSdManagerView.setVisibility(View.GONE);

            }
            //如果设备是被共享的设备 进入设备信息界面拒绝部分操作
            if (device.getCloudDevice().getIsShared()==1) {
                cloudRemoteConfigView.setEnabled(false);
                cloudRemoteConfigView.setAlpha(0.5f);
                cloudAlarmOutView.setEnabled(false);
                cloudAlarmOutView.setAlpha(0.5f);
                cloudSdManagerView.setEnabled(false);
                cloudSdManagerView.setAlpha(0.5f);
                editView.setEnabled(false);
                editView.setAlpha(0.5f);
                volumeView.setEnabled(false);
                volumeView.setAlpha(0.5f);
                aboutVtoView.setEnabled(false);
                aboutVtoView.setAlpha(0.5f);
                shareView.setEnabled(false);
                shareView.setAlpha(0.5f);
                cloudUpgradeView.setEnabled(false);
                cloudUpgradeView.setAlpha(0.5f);
                aboutRingView.setEnabled(false);
                aboutRingView.setAlpha(0.5f);
                cloudTimeZoneView.setEnabled(false);
                cloudTimeZoneView.setAlpha(0.5f);
                cloudPirView.setEnabled(false);
                cloudPirView.setAlpha(0.5f);
                areaSettingView.setEnabled(false);
                areaSettingView.setAlpha(0.5f);
                searchlightSettingView.setEnabled(false);
                searchlightSettingView.setAlpha(0.5f);
                bellSettingView.setEnabled(false);
                bellSettingView.setAlpha(0.5f);
                whitelightSettingView.setEnabled(false);
                whitelightSettingView.setAlpha(0.5f);
                wifiSettingView.setEnabled(false);
                wifiSettingView.setAlpha(0.5f);
                gatewayInfoView.setEnabled(false);
                gatewayInfoView.setAlpha(0.5f);
                xvrProtectView.setEnabled(false);
                xvrProtectView.setAlpha(0.5f);
                videoEncryptionView.setEnabled(false);
                videoEncryptionView.setAlpha(0.5f);

            }
            // Type 9 adds area and searchlight rows, type 8 below adds area, bell and white light
            // rows; these only touch visibility, so the dimming above still applies to a shared
            // device.
            if (device.getCloudDevice().getDeviceType() == 9) {
                areaSettingView.setVisibility(View.VISIBLE);
                searchlightSettingView.setVisibility(View.VISIBLE);

            }
            if (device.getCloudDevice().getDeviceType() == 8) {
                areaSettingView.setVisibility(View.VISIBLE);
                bellSettingView.setVisibility(View.VISIBLE);
                whitelightSettingView.setVisibility(View.VISIBLE);

            }

            if (device.getCloudDevice().getDeviceType() == 6) {// 门口机隐藏码流配置
                streamConfigView.setVisibility(View.GONE);
            }
            // The Wi-Fi row is only hidden here and never shown in this branch, so without the
            // WLAN ability it goes away and otherwise keeps its layout state.
            if(!device.getCloudDevice().hasAbility("WLAN")){
                wifiSettingView.setVisibility(View.GONE);
            }
        } else {
            // Local branch: Wi-Fi and every cloud-only row are hidden and preview is always
            // offered unless the play-page check at the end removes it.
            wifiSettingView.setVisibility(View.GONE);
            startPreviewView.setVisibility(View.VISIBLE);

            titleCenter.setText(device.getDeviceName());
            editValue.setText(device.getDeviceName());
            // 本地设备相关设置项
            volumeView.setVisibility(View.GONE);
            aboutVtoView.setVisibility(View.GONE);
            shareView.setVisibility(View.GONE);
            cloudUpgradeView.setVisibility(View.GONE);
            cloudTimeZoneView.setVisibility(View.GONE);
            cloudPirView.setVisibility(View.GONE);
            aboutRingView.setVisibility(View.GONE);
            videoEncryptionView.setVisibility(View.GONE);
            // Types 1 to 4 hide remote config, alarm out, SD and other parameters; type 0 and any
            // other type show all four.
            if ((device.getType() == 1) ||
                    (device.getType() == 2) ||
                    (device.getType() == 3) ||
                    (device.getType() == 4)) {
                cloudRemoteConfigView.setVisibility(View.GONE);
                cloudAlarmOutView.setVisibility(View.GONE);
                cloudSdManagerView.setVisibility(View.GONE);
                otherParametersView.setVisibility(View.GONE);
            } else {
                cloudRemoteConfigView.setVisibility(View.VISIBLE);
                cloudAlarmOutView.setVisibility(View.VISIBLE);
                cloudSdManagerView.setVisibility(View.VISIBLE);
                otherParametersView.setVisibility(View.VISIBLE);
            } // 报警盒设备，显示布撤防时间和音量设置项
            // Type 2 shows the schedule and volume rows; every other type hides them.
            if (device.getType() == 2) {
                alarmboxTimeSetView.setVisibility(View.VISIBLE);
                alarmboxSoundSetView.setVisibility(View.VISIBLE);
            } else {
                alarmboxTimeSetView.setVisibility(View.GONE);
                alarmboxSoundSetView.setVisibility(View.GONE);
            }// 有线报警设备增加布撤防设置和PGM设置项目
            // Type 3 shows the arm area and PGM rows; every other type hides them.
            if (device.getType() == 3) {
                alarmAreaSettingView.setVisibility(View.VISIBLE);
                pgmSettingView.setVisibility(View.VISIBLE);
            } else {
                alarmAreaSettingView.setVisibility(View.GONE);
                pgmSettingView.setVisibility(View.GONE);
            }
            if (device.getChannelCount() > 1) {
                channelInfoView.setVisibility(View.VISIBLE);

            }
            // 有线报警、报警盒、门禁设备屏蔽多码流配置
            if ((device.getType() == 3) ||
                    (device.getType() == 2) ||
                    (device.getType() == 4)) {
                streamConfigView.setVisibility(View.GONE);
            }
            // In local-only mode remote config is hidden whatever the type decided above.
            if (ProviderLocator.getDmssLocalDataProvider().isLocalOnly()) {
                cloudRemoteConfigView.setVisibility(View.GONE);
            }
            // Runs after the channel-count check, so a type 4 device hides its channel list even
            // with several channels and shows the open-door record row instead.
            if (device.getType() == 4) {
                openDoorRecordView.setVisibility(View.VISIBLE);
                channelInfoView.setVisibility(View.GONE);
            }
        }// 报警盒设备修改启动按钮的文本
        // Applies to both branches and reads the Device's own type, so a cloud device whose Device
        // type is 2 also gets the alarm-box start label.
        if (device.getType() == 2) {
            startText.setText(R.string.device_module_start_alarmbox);
        }// 如果是从设备播放页面跳转到设置界面（从播放界面），屏蔽打开预览按钮和报警设置
        // Checked last so it overrides any earlier VISIBLE on preview and alarm area when the
        // screen was opened from playback.
        if (presenter.isFromPlayPage()) {
            startPreviewView.setVisibility(View.GONE);
            alarmAreaSettingView.setVisibility(View.GONE);
        }
    }

    /**
     * Request codes match those started in this class: 200 edit, 201 share, 204 remote config, 208
     * stream or solar, 203 encryption, 304 Wi-Fi, 118 volume picker; 101 and 104 are only passed
     * on to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After an edit or remote config page, whatever its result code, the device is reloaded
        // and DEVICE_NAME_MODIFY is posted with the id as a string and the current name before the
        // rows are rebuilt.
        if ((requestCode == 200
                || requestCode == 204) && presenter != null) {// 修改设备名后刷新显示
            presenter.loadDevice();
            Bundle bundle = new Bundle();
            bundle.putString("deviceId", String.valueOf(presenter.getDevice().getId()));
            bundle.putString("devName", presenter.getDevice().getDeviceName());
            SystemInfoUtils.postEvent(AppActionEvent.DEVICE_NAME_MODIFY,bundle);
            refreshDeviceView();
        }// 从设备共享页回来获取结果刷新
        // The share list reports its count under CurrentShareNum; a missing extra reads as 0 and
        // clears the label.
        if (requestCode == 201 && data != null) {
            int num = data.getIntExtra("CurrentShareNum", 0);
            if (num > 0) {// 已存在共享
                shareValue.setText(R.string.device_function_share_has_share);
            } else {
                shareValue.setText("");
            }
        }

        // The picker returns the selected index list. This assumes data is present and the list
        // holds at least one item; an empty list would throw. Event id 154 matches the one set in
        // showSoundQueryResult.
        if (requestCode == 118 && resultCode == RESULT_OK) {// 报警盒音量选择结果
            int eventId = data.getIntExtra("eventId", 0);
            ArrayList<Integer> ids = data.getIntegerArrayListExtra("item_selected_ids");
            int selectedId = ids.get(0);
            // The picker hands back the zero-based index that showSoundQueryResult preselected as
            // txValue-1, and it is forwarded unchanged; picking the third entry passes 2 where the
            // device had reported 3.
            switch (eventId) {
                case 154:
                    presenter.queryByType(selectedId);
                    break;

                default:
                    break;
            }
        }
        // Stream config and solar pages both return on 208; the device is reloaded and the rows
        // are rebuilt whatever the result code.
        if (requestCode == 208 && presenter != null) {
            presenter.loadDevice();
            refreshDeviceView();
        }

        // Results 302 and 305 carry the new CurWifiInfo, whose SSID is shown at once without
        // another query.
        if (requestCode == 304 && (resultCode == 302 || resultCode == 305) && data != null) {
            CurWifiInfo curWifiInfo = (CurWifiInfo) data.getSerializableExtra("curWifiInfo");
            if (curWifiInfo != null) {
                showWifiName(curWifiInfo.getSSID());
            }
        }

        // Result 301 carries no Wi-Fi data, so the presenter asks the device again and
        // showWifiName fills the label.
        if (requestCode == 304 && resultCode == 301){
            LogHelper.d("blue","DEVICE_SETTING_NET_CONFIG_FINISH",null);
            presenter.queryWifiInfo();
        }

        // The encryption page returns on 203; only the encryption label is refreshed from the
        // reloaded device, not the whole layout.
        if (requestCode == 203) {
            LogUtils.log("devlog","requestCode is enter DEVICE_SETTING_VIDEO_ENCRYPTION");
            presenter.loadDevice();
            encryptionValue.setText(presenter.getDevice().getCloudDevice().getEncryptMode() == 1 ?getText(R.string.common_button_open):"");
        }
        // super runs last so the base class still sees every request code, including 101 and 104.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dispatches on the view id; one blank intent is made per click and filled only by the
     * branches that don't build their own pageIntent.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent = new Intent();
        if (id == R.id.title_left_image) {
            finish();
        } else if (id == R.id.device_function_volume) {
            // The device's getIp() value travels under devSN here, as sn or deviceSN in other
            // branches.
            intent.putExtra("devSN", presenter.getDevice().getIp());
            intent.setClass(this, DeviceRingVolumeConfigActivity.class);
            startActivity(intent);
        } else if (id == R.id.device_function_about_vto) {
            intent.putExtra("devSN", presenter.getDevice().getIp());
            intent.setClass(this, DeviceAboutDoorBellActivity.class);
            startActivity(intent);
        } else if (id == R.id.device_function_edit) {
            // Only some branches check for a missing device; the volume, VTO, ring, gateway,
            // stream, Wi-Fi and similar branches dereference it directly.
            if (presenter.getDevice() == null) {
                LogHelper.d("blue", "presenter get device is null", null);
                return;
            }
            // Cloud ids open the cloud editor; local types 0 and 4 share DeviceDetailActivity with
            // isDoorAccess true only for 4; type 1 opens the door editor; types 2 and 3 open the
            // alarm-box editor; any other local type does nothing. Every launch uses 200, so
            // onActivityResult reloads the device and rebuilds the rows.
            if (presenter.getDevice().getId() >= 1000000) {
                intent.putExtra("device", presenter.getDevice().getCloudDevice());
                intent.setClass(this, CloudDeviceEditActivity.class);
                startActivityForResult(intent, 200);
            } else if (presenter.getDevice().getType() == 0 ||
                    presenter.getDevice().getType() == 4) {
                intent.putExtra("type", "edit");
                intent.putExtra("id", presenter.getDevice().getId());
                intent.putExtra("name", presenter.getDevice().getDeviceName());
                intent.putExtra("isDoorAccess", presenter.getDevice().getType() == 4);
                intent.setClass(this, DeviceDetailActivity.class);
                startActivityForResult(intent, 200);
            } else if (presenter.getDevice().getType() == 1) {
                intent.putExtra("type", "edit");
                intent.putExtra("id", presenter.getDevice().getId());
                intent.putExtra("name", presenter.getDevice().getDeviceName());
                intent.setClass(this, DoorDeviceDetailActivity.class);
                startActivityForResult(intent, 200);
            } else if (presenter.getDevice().getType() == 2
                    || presenter.getDevice().getType() == 3) {
                intent.setClass(this, AlarmBoxDetailActivity.class);
                intent.putExtra("name", presenter.getDevice().getDeviceName());
                intent.putExtra("sn", presenter.getDevice().getIp());
                intent.putExtra("id", presenter.getDevice().getId());
                intent.putExtra("type", presenter.getDevice().getDeviceType());
                intent.putExtra("action", 0);

                // Type 3 adds deviceType 3 and flag true beside the getDeviceType() value already
                // passed as type.
                if (presenter.getDevice().getType() == 3) {
                    intent.putExtra("deviceType", 3);
                    intent.putExtra("flag", true);
                }
                startActivityForResult(intent, 200);
            }
        } else if (id == R.id.device_function_share) {
            if (presenter.getDevice()==null) {
                LogHelper.d("blue", "presenter get device is null", null);
                return;
            }

            // Returns on 201 with the current share count.
            intent.setClass(this, DeviceShareListActivity.class);
            intent.putExtra("shareDevice", presenter.getDevice());
            startActivityForResult(intent, 201);
        } else if (id == R.id.device_function_about_ring) {
            intent.setClass(this, DeviceAboutRingActivity.class);
            intent.putExtra("deviceEntity", presenter.getDevice().getCloudDevice());
            startActivity(intent);
        } else if (id == R.id.device_function_cloud_upgrade) {
            // The upgrade page intent is built here, but the presenter decides whether and how to
            // start it.
            Intent pageIntent = new Intent(this, CloudUpgradeActivity.class);
            presenter.jumpToUpgrade(pageIntent, DeviceFunctionActivity.this);
        } else if (id == R.id.device_function_cloud_time_zone) {
            if (presenter.getDevice()==null) {
                LogHelper.d("blue", "presenter get device is null", null);
                return;
            }

            intent.putExtra("deviceEntity", presenter.getDevice().getCloudDevice());
            intent.putExtra("type", 1);
            intent.setClass(this, CloudDeviceTimeZoneActivity.class);
            startActivity(intent);
        } else if (id == R.id.device_function_cloud_pir) {
            if (presenter.getDevice()==null) {
                LogHelper.d("blue", "presenter get device is null", null);
                return;
            }

            Intent pageIntent = new Intent(this, VTOMotionActivity.class);
            pageIntent.putExtra("sn", presenter.getDevice().getIp());
            startActivity(pageIntent);
        } else if (id == R.id.device_function_cloud_gateway_info) {
            // Passes the capability flags gathered so far; if neither the events nor showIotCap
            // has reported, both are false.
            Intent pageIntent = new Intent(this, GatewayActivity.class);
            pageIntent.putExtra("dev", presenter.getDevice());
            pageIntent.putExtra("usbCap",usbCapable);
            pageIntent.putExtra("cameraCap", cameraCapable);
            startActivity(pageIntent);
        } else if (id == R.id.xvr_protect_switch) {// XVR保护开关
            showProgressRes(R.string.common_msg_wait, false);
            presenter.setLinkage(!v.isSelected());
        } else if (id == R.id.device_function_stream_config) {
            // Returns on 208 so the device is reloaded and the rows are rebuilt.
            Intent pageIntent = new Intent(this, DeviceStreamConfigActivity.class);
            pageIntent.putExtra("device", presenter.getDevice());
            startActivityForResult(pageIntent, 208);
        } else if (id == R.id.device_function_cloud_remote_config) {
            if (presenter.getDevice()==null) {
                LogHelper.d("blue", "presenter get device is null", null);
                return;
            }

            // A device that DeviceDbManager classes as cloud gets a no-permission toast; otherwise
            // the remote config list opens on 204, which reloads the device and posts the name
            // event on return.
            if (DeviceDbManager.getInstance().isCloudDevice(presenter.getDevice())) {
                showToastResWithDuration(R.string.common_msg_no_permission, Toast.LENGTH_SHORT);
            } else {
                intent.putExtra("id", presenter.getDevice().getId());
                intent.setClass(this, TeleConfigListActivity.class);
                startActivityForResult(intent, 204);
            }
        } else if (id == R.id.device_function_cloud_alarm_out) {// 获取报警输出
            // No page opens here; any navigation follows from a presenter callback.
            presenter.queryAlarmOut();
        } else if (id == R.id.device_function_cloud_sd_manager) {
            presenter.queryAlarmHorn();
        } else if (id == R.id.device_function_other_parameters) {
            // The row is visible for local types other than 1 to 4, but only type 0 opens the
            // solar page; other types return silently.
            if (presenter.getDevice() == null || presenter.getDevice().getType() != 0) {
                return;
            }
            intent.putExtra("getsolarsystem", presenter.getDevice());
            intent.setClass(this, SolarSystemActivity.class);
            startActivityForResult(intent, 208);
        } else if (id == R.id.device_function_alarmbox_time_set) {
            presenter.queryAuthority();
        } else if(id == R.id.device_function_alarmbox_sound_set){
            presenter.queryDeviceTask();
        } else if (id == R.id.device_function_alarm_area_setting) {// 有线报警设备布撤防设置
            // The wired common page gets 1 for arm area settings and 2 for PGM settings as its
            // integer parameter.
            openWiredCommonActivity(1);
        } else if (id == R.id.device_function_pgm_setting) {
            openWiredCommonActivity(2);
        } else if (id == R.id.device_function_channel_info) {
            openChannelList();
        } else if (id == R.id.device_function_start_preview) {// 启动关联通道播放，本地和云设备各有不同的启动方式
            if (presenter.getDevice()==null) {
                LogHelper.d("blue", "presenter get device is null", null);
                return;
            }

            // Ids at or above 1000000 start cloud playback by serial; lower ids log in to the
            // device first in startPreviewByLocal.
            if (presenter.getDevice().getId() >= 1000000) {
                startCloudPreview(presenter.getDevice());
            } else {// 启动本地设备播放
                startPreviewByLocal(presenter.getDevice());
            }
        } else if (id == R.id.device_function_delete) {
            Device dev = presenter.getDevice();
            if (dev==null) {
                LogHelper.d("blue", "presenter get device is null", null);
                return;
            }

            // A shared cloud device is unshared, an owned cloud device is unbound, and a local
            // device goes through the confirmation dialog and local cleanup.
            if (dev.getId() >= 1000000) {// 云设备
                if (dev.getCloudDevice().getIsShared() == 1) {
                    deleteSharedCloudDevice(dev);
                } else {
                    unbindCloudDevice(dev);
                }
            } else {
                confirmDeleteDevice(dev);
            }
        } else if (id == R.id.device_function_bell_setting) {
            Intent pageIntent = new Intent(this, SirenConfigActivity.class);
            pageIntent.putExtra("device", presenter.getDevice());
            startActivity(pageIntent);
        } else if (id == R.id.device_function_area_setting) {
            Intent pageIntent = new Intent(this, DefenceSettingActivity.class);
            pageIntent.putExtra("device", presenter.getDevice());
            startActivity(pageIntent);
        } else if (id == R.id.device_function_whitelight_setting) {
            Intent pageIntent = new Intent(this, WhitelightConfigActivity.class);
            pageIntent.putExtra("device", presenter.getDevice());
            startActivity(pageIntent);
        } else if (id == R.id.device_function_searchlight_setting) {
            Intent pageIntent = new Intent(this, SearchlightConfigActivity.class);
            pageIntent.putExtra("device", presenter.getDevice());
            startActivity(pageIntent);
        } else if (id == R.id.device_function_wifi_setting) {
            // Returns on 304 with either new Wi-Fi data (302, 305) or a request to query again
            // (301).
            Intent pageIntent = new Intent(this, DeviceWifiConfigListActivity.class);
            pageIntent.putExtra("curWifiInfo", presenter.getCurWifiInfo());
            pageIntent.putExtra("deviceEntity", presenter.getDevice().getCloudDevice());
            startActivityForResult(pageIntent, 304);

        }else if(id == R.id.device_custom_video_encryption) {
            // Returns on 203, which refreshes only the encryption label.
            Intent pageIntent = new Intent(this,VideoEncryptionActivity.class);
            pageIntent.putExtra("device",presenter.getDevice());
            startActivityForResult(pageIntent,203);
        } else if (id == R.id.device_function_open_door_record) {// 开门记录
            Intent pageIntent = new Intent(this, AccessControlOpenRecordActivity.class);
            pageIntent.putExtra("device", presenter.getDevice());
            startActivity(pageIntent);
        }
    }

    /**
     * Routes by path string through ARouter; the device is serialized inside a bundle under
     * seria_param and eid is passed as integer_param.
     */
    private void openWiredCommonActivity(int eid) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("device", presenter.getDevice());
        ARouter.getInstance().build("/DeviceModule/activity/ WiredCommonActivity")
                .withBundle("seria_param", bundle)
                .withInt("integer_param", eid)
                .navigation();
    }

    /**
     * Opens the channel list for this device, keyed by its local id.
     */
    private void openChannelList() {
        Intent intent = new Intent();
        intent.setClass(this, ChannelListActivity.class);
        intent.putExtra("deviceId", presenter.getDevice().getId());
        startActivity(intent);
    }

    /**
     * Builds the key sent to the SaaS delete call in confirmDeleteDevice: the getIp() value, a
     * port for deviceType 3, and a category word, encrypted with the account key. For example type
     * 2, deviceType 3, port 8000 gives "<ip>_8000_ALARM"; type 0 with deviceType 1 gives
     * "<ip>_CCTV".
     */
    protected String getDeviceKey(Device dev) {
        String type = "CCTV";
        // Types other than 0, 1 and 2, such as 3 or 4, keep the CCTV default.
        switch (dev.getType()) {
            case 0:
                type = "CCTV";
                break;
            case 1:
                type = "DOOR";
                break;
            case 2:
                type = "ALARM";
                break;
            default:
                break;
        }
        String ids = "";
        // For deviceType values outside 0 to 5, ids keeps its initial value before encryption.
        switch (dev.getDeviceType()) {
            case 0:
                ids = dev.getIp() + "_" + type;
                break;
            case 1:
                ids = dev.getIp() + "_" + type;
                break;
            case 2:
                ids = (dev.getIp() + "_" + type);
                break;
            case 3:
                ids = dev.getIp() + "_" + dev.getPort() + "_" + type;
                break;
            case 4:
                ids = dev.getIp() + "_" + type;
                break;
            case 5:
                ids = dev.getIp() + "_" + type;
                break;
            default:
                break;
        }

        return CryptoUtils.encrypt(ProviderLocator.getAccountProvider().getAccountKey(), ids);
    }

    /**
     * The progress dialog goes up on the UI thread, then a worker thread does the blocking login
     * and either shows an error on the UI thread or opens playback according to the device type.
     */
    protected void startPreviewByLocal(final Device device) {
        showProgressRes(R.string.common_msg_wait, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogHelper.d("blue", "startPreviewByLocal", null);
                final LoginHandle handle = LoginModule.getInstance().login(device);
                LogHelper.d("blue", "get handle over", null);
                // A handle of 0 means the login failed; the dialogs that explain why are built
                // inside runOnUiThread.
                if (0 == handle.handle) {// 登录失败
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                            switch (handle.errorCode) {
                                case -2147483548:
                                case -2147483547:
                                case -2147483531:
                                case 201:
                                case 202:
                                case 217: {
                                    // For the account-type codes, a remaining attempt count from 1
                                    // to 5 is shown, formatted in twice, for example 3 gives a
                                    // warning with 3; a count of 0 or above 5 falls back to the
                                    // provider's text for the code.
                                    if (handle.leftLogTimes > 0 && handle.leftLogTimes <= 5) {
                                        String txt = String.format(getResources().getString(R.string.device_add_login_error_count), handle.leftLogTimes, handle.leftLogTimes);
                                        new CommonAlertDialog.Builder(DeviceFunctionActivity.this).setMessage(txt)
                                                .setNegativeButton(R.string.device_add_kown_tag, new CommonAlertDialog.OnButtonClickListener() {
                                                    @Override
                                                    public void onClick(CommonAlertDialog dialog, int buttonTag) {
                                                        dialog.dismiss();
                                                    }
                                                }).setCancelable(false).show();
                                        break;
                                    }
                                    String errorString = ProviderLocator.getDmssMainProvider().getErrorMessage(DeviceFunctionActivity.this, handle.errorCode, "");
                                    new CommonAlertDialog.Builder(DeviceFunctionActivity.this).setMessage(errorString)
                                            .setNegativeButton(R.string.device_add_kown_tag, new CommonAlertDialog.OnButtonClickListener() {
                                                @Override
                                                public void onClick(CommonAlertDialog dialog, int buttonTag) {
                                                    dialog.dismiss();
                                                }
                                            }).setCancelable(false).show();
                                    break;
                                }
                                // These two codes show the lock message with only a cancel button,
                                // and the dialog cannot be cancelled outside it.
                                case -2147483544:
                                case 205: {
                                    new CommonAlertDialog.Builder(DeviceFunctionActivity.this).setMessage(R.string.device_add_lock_tag)
                                            .setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnButtonClickListener() {
                                                @Override
                                                public void onClick(CommonAlertDialog dialog, int buttonTag) {
                                                    dialog.dismiss();
                                                }
                                            }).setCancelable(false).show();
                                    break;
                                }
                                // These two dialogs can also be dismissed by a touch outside.
                                case 199: {
                                    new CommonAlertDialog.Builder(DeviceFunctionActivity.this).setMessage(R.string.gx_login_with_safe_mode_fail)
                                            .setNegativeButton(R.string.device_add_kown_tag, new CommonAlertDialog.OnButtonClickListener() {
                                                @Override
                                                public void onClick(CommonAlertDialog dialog, int buttonTag) {
                                                    dialog.dismiss();
                                                }
                                            }).setCanceledOnTouchOutside(true).show();
                                    break;
                                }
                                case 220: {
                                    new CommonAlertDialog.Builder(DeviceFunctionActivity.this).setMessage(R.string.gx_login_with_compatible_mode_fail)
                                            .setNegativeButton(R.string.device_add_kown_tag, new CommonAlertDialog.OnButtonClickListener() {
                                                @Override
                                                public void onClick(CommonAlertDialog dialog, int buttonTag) {
                                                    dialog.dismiss();
                                                }
                                            }).setCanceledOnTouchOutside(true).show();
                                    break;
                                }
                                // Any other code shows the provider's message for it as a short
                                // toast instead of a dialog.
                                default: {
                                    String errorString = ProviderLocator.getDmssMainProvider().getErrorMessage(DeviceFunctionActivity.this, handle.errorCode, "");
                                    showToastWithDuration(errorString, Toast.LENGTH_SHORT);
                                    break;
                                }
                            }
                        }
                    });
                } else {// 登录成功
                    // Type 2 must also be an AlarmBoxDevice; a type 2 Device of another class
                    // matches none of the branches and only hides the progress.
                    if (device.getType() == 2 && device instanceof AlarmBoxDevice) {
                        // Parts are read from the device through the login handle, stored only
                        // when the list is not empty, and a DeviceListChangedEvent is posted
                        // before the play page opens with play type 4.
                        ArrayList<AlarmPart> parts = AlarmBoxHelper.getDeviceParts(DeviceFunctionActivity.this, handle, (AlarmBoxDevice) device);
                        if (parts != null && parts.size() > 0) {// 保存设备部件
                            AlarmBoxDao.getInstance().insertParts(parts);
                        }
                        EventBus.getDefault().post(new DeviceListChangedEvent(""));

                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("alarmBoxInfo", device);
                        mBundle.putBoolean("play_show_settings", false);
                        mBundle.putBoolean("play_show_none", true);
                        ProviderLocator.getDmssMainProvider().openPlayPage(DeviceFunctionActivity.this, mBundle, 4);
                    } else if (device.getType() == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("gIds", device.getId());
                        startPlay(bundle, AppDefine.PlayType.door.ordinal());
                    } else if (device.getType() == 4) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("gIds", device.getId());
                        startPlay(bundle, AppDefine.PlayType.access.ordinal());
                    } else if (device.getType() == 0) {
                        LogHelper.d("blue", "update channel name start", null);
                        // Names are written back only when loadChannelNames returns 0; playback
                        // uses the channel ids already in the database either way.
                        List<String> names = new ArrayList<>();// 更新通道名称
                        if (ChannelNameManager.getInstance().loadChannelNames(handle, -1, names) == 0) {
                            ChannelDbManager.getInstance().updateChannelNames(device.getId(), names.toArray(new String[names.size()]));
                        }
                        LogHelper.d("blue", "update channel name over", null);
                        ArrayList<Integer> ids = new ArrayList<>();
                        for (ChannelInfo channel : ChannelDbManager.getInstance().getChannelsByDeviceId(device.getId())) {
                            ids.add(channel.getChannelId());
                        } // 拉起播放
                        Bundle bundle = new Bundle();
                        // One channel, or none at all, opens playback in single-window mode.
                        if(ids.size() <= 1) bundle.putBoolean("play_with_single_window", true);// 单独处理一个通道的设备
                        bundle.putIntegerArrayList("gIds", ids);
                        startPlay(bundle, AppDefine.PlayType.preview.ordinal());
                    } else if (device.getType() == 3) {
                        // Collects at most 4 distinct channel ids in zone-key order; for zones
                        // 1→5, 2→5, 3→7 the list is [5, 7].
                        ArrayList<Integer> ids = new ArrayList<>();
                        Map<String, Integer> zoneMap = getWiredAlarmZoneMap(device);
                        if (zoneMap != null && zoneMap.entrySet().size() != 0) {
                            for (Map.Entry<String, Integer> entry : zoneMap.entrySet()) {
                                if (!ids.contains(entry.getValue())) {
                                    ids.add(entry.getValue());
                                }

                                // Checked after each add, so the loop ends as soon as the fourth
                                // distinct id is stored.
                                if (ids.size() >= 4) {
                                    break;
                                }
                            }
                        }
                        Bundle bundle = new Bundle();
                        bundle.putIntegerArrayList("gIds", ids);
                        bundle.putSerializable("alarm_device", device);
                        bundle.putBoolean("isPushWireAlarm", true);
                        startPlay(bundle, AppDefine.PlayType.preview.ordinal());
                    }
                    // Reached after any of the success branches, and also when none of them
                    // matched.
                    hideProgress();
                }
            }
        }).start();
    }

    /**
     * Marks the play page to show neither the settings entry nor the none flag variant, then opens
     * it through the compatible play provider with the given PlayType ordinal.
     */
    public void startPlay(Bundle bundle, final int playType) {
        bundle.putBoolean("play_show_settings", false);
        bundle.putBoolean("play_show_none", true);
        ProviderLocator.getDmssPlayCompatibleProvider().openPlayPage(bundle, playType);
    }

    /**
     * Cloud playback is keyed by serial; cloud type 5 opens door playback, other types open
     * preview, single-window when there is at most one channel.
     */
    protected void startCloudPreview(Device device) {
        Bundle bundle = new Bundle();
        bundle.putString("previewType", "cloud");
        bundle.putString("deviceSN", device.getIp());
        if (device.getCloudDevice().getDeviceType() == 5) {
            startPlay(bundle, AppDefine.PlayType.door.ordinal());
        } else {
            if (device.getChannelCount() <= 1)
                bundle.putBoolean("play_with_single_window", true);// 单独处理一个通道的设备
            startPlay(bundle, AppDefine.PlayType.preview.ordinal());
        }
    }

    /**
     * Confirm dialog for local devices; the delete button either clears the SaaS record first or
     * deletes locally at once.
     */
    protected void confirmDeleteDevice(final Device dev) {
        new CommonAlertDialog.Builder(this).setMessage(R.string.device_delete_push_cancel).setCancelable(false)
                .setPositiveButton(R.string.common_title_del, new CommonAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int buttonTag) {
                        final String accessToken = ProviderLocator.getAccountProvider().getLoginToken();
                        // The SaaS delete runs only for devices with fromCloudLocal 1, when the
                        // OEM module needs synchronization and a login token exists; otherwise the
                        // local delete starts at once.
                        if ((dev.getFromCloudLocal() == 1) && (OEMMoudle.instance().isNeedSynchronize()) && !TextUtils.isEmpty(accessToken)) {
                            showProgressRes(R.string.common_msg_wait, false);
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    boolean result = true;
                                    try {
                                        // The device key comes from getDeviceKey; a false result
                                        // or a BusinessException leaves the local records in place
                                        // and shows a failure toast.
                                        result = ProviderLocator.getSaasProvider().deleteSaasDevice(getDeviceKey(dev), 15000);
                                        LogHelper.d("blue", " delete result = " + result, null);
                                        final boolean finalResult = result;
                                        runOnUiThread(new Runnable() {
                                                          @Override
                                                          public void run() {
                                                              if (finalResult) {
                                                                  deleteDevice(dev);
                                                              } else {
                                                                  showToastResWithDuration(R.string.play_module_delete_failed, Toast.LENGTH_SHORT);
                                                              }
                                                              hideProgress();
                                                          }
                                                      }
                                        );
                                    } catch (BusinessException e) {
                                        e.printStackTrace();
                                        runOnUiThread(new Runnable() {
                                                          @Override
                                                          public void run() {
                                                              showToastResWithDuration(R.string.play_module_delete_failed, Toast.LENGTH_SHORT);
                                                              hideProgress();
                                                          }
                                                      }
                                        );
                                    }
                                }
                            });
                            thread.start();
                        } else {
                            deleteDevice(dev);
                        }
                    }
                }).setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int buttonTag) {
                    }
                }).show();
    }

    /**
     * Clears every local trace of a local device on a worker thread, then posts DEVICE_DELETED and
     * closes the screen on the UI thread. The path depends on whether PushItemStore holds this
     * device id.
     */
    protected void deleteDevice(final Device dev) {
        if (PushItemStore.getInstance().hasDeviceId(dev.getId())) {// 支持推送，需要设置推送的状态
            Thread t = new Thread() {
                @Override
                public void run() {
                    // The device row is deleted before the login below, which works from the
                    // Device object passed in.
                    DeviceDbManager.getInstance().deleteDevice(dev.getId());
                    String token = ProviderLocator.getDmssMainProvider().getPushToken();
                    // The device is logged in again only to change its push setup: type 2
                    // re-registers through the main provider with the package name's dots turned
                    // into underscores plus "_alarmbox", for example "a.b.c" becomes
                    // "a_b_c_alarmbox"; other types get a DeviceConfigParams with the current push
                    // token.
                    LoginHandle handle = LoginModule.getInstance().login(dev);
                    if(dev.getType() == 2) {
                        ProviderLocator.getDmssMainProvider().registerPush(handle.handle, token,
                                getPackageName().replace(".", "_") + "_alarmbox", 1000L, 3, dev.getUid(), dev.getDeviceName(), "");
                    }else{
                        DeviceConfigParams regParams = new DeviceConfigParams();
                        regParams.pushToken = token;
                        DeviceCfgManager.getInstance().setConfig(handle.handle, regParams);
                    }
                    ChannelDbManager.getInstance().deleteByDeviceId(dev.getId());// 删除设备的通道信息
                    PushItemStore.getInstance().deleteByDeviceId(dev.getId());

                    // Type-specific cleanup: 0 and 1 drop local provider data, 2 drops alarm-box
                    // rows and messages by the getIp() value, 3 blanks its zone preferences.
                    if (dev.getType() == 0) {// 删除本地设备数据
                        ProviderLocator.getDmssLocalDataProvider().deleteLocalDevice(dev.getId(), dev.getType());
                    } else if (dev.getType() == 1) {
                        ProviderLocator.getDmssLocalDataProvider().deleteLocalDevice(dev.getId(), dev.getType());
                    }else if (dev.getType() == 2) {
                        AlarmBoxDao.getInstance().deleteByIp(dev.getIp());
                        MessageDao.getInstance().deleteBySn(dev.getIp());
                    } else if (dev.getType() == 3) {// 清空有线报警主机防区设置信息
                        clearWiredZoneSettings(dev);
                    }

                    // Push messages are removed by device id, except for types 2 and 3, which
                    // store theirs by uid.
                    if (dev.getType() != 2 && dev.getType() != 3) {
                        PushMsgDao.getInstance().deleteByDeviceId(dev.getId());// 删除推送消息（所有消息）
                    } else {
                        PushMsgDao.getInstance().deleteByUid(dev.getUid());// 删除推送消息（所有消息）
                    }

                    // Logout comes last on this path, after the push change has used the login.
                    LoginModule.getInstance().removeDeviceByIndex(dev.getId());// 退出登陆
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notifyDeviceDeleted();
                            finish();
                        }
                    });

                }
            };
            t.start();
        } else {
            Thread t = new Thread() {
                @Override
                public void run() {
                    // Without push registration there is nothing to change on the device, so
                    // logout and removal of the pre-login name resolution entry come first,
                    // followed by the same cleanup as above.
                    LoginModule.getInstance().removeDeviceByIndex(dev.getId());
                    INameSolution.instance().deletePreLoginDevice(String.valueOf(dev.getId()));
                    DeviceDbManager.getInstance().deleteDevice(dev.getId());
                    ChannelDbManager.getInstance().deleteByDeviceId(dev.getId());
                    PushItemStore.getInstance().deleteByDeviceId(dev.getId());

                    if (dev.getType() == 0) {// 删除本地设备数据
                        ProviderLocator.getDmssLocalDataProvider().deleteLocalDevice(dev.getId(), dev.getType());
                    } else if (dev.getType() == 1) {
                        ProviderLocator.getDmssLocalDataProvider().deleteLocalDevice(dev.getId(), dev.getType());
                    }else if (dev.getType() == 2) {
                        AlarmBoxDao.getInstance().deleteByIp(dev.getIp());
                        MessageDao.getInstance().deleteBySn(dev.getIp());
                    } else if (dev.getType() == 3) {// 清空有线报警主机防区设置信息
                        clearWiredZoneSettings(dev);
                    }

                    if (dev.getType() != 2 && dev.getType() != 3) {
                        PushMsgDao.getInstance().deleteByDeviceId(dev.getId());// 删除推送消息（所有消息）
                    } else {
                        PushMsgDao.getInstance().deleteByUid(dev.getUid());// 删除推送消息（所有消息）
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notifyDeviceDeleted();
                            finish();
                        }
                    });

                }
            };
            t.start();
        }
    }

    /**
     * Blanks zones 1 to 8 in the per-device preference file: empty SN and name, channel id -1,
     * which getWiredAlarmZoneMap skips, so cleared zones drop out of wired alarm preview.
     */
    private void clearWiredZoneSettings(Device dev){
        SharedPreferences settings = ProviderLocator.getAppProvider().getContext().getSharedPreferences("WIRED_ALARM_DEVICE_ZONE_" + dev.getIp(), 0);
        if (settings != null) {
            SharedPreferences.Editor editor = settings.edit();

            for (int zone = 1; zone < 9; zone++) {
                editor.putString("WIRED_ALARM_DEVICE_ZONE_IPC_SN_" + zone, "");
                editor.putInt("WIRED_ALARM_DEVICE_ZONE_IPC_CHANNELID_" + zone,-1);
                editor.putString("WIRED_ALARM_DEVICE_ZONE_IPC_NAME_" + zone, "");
                editor.commit();
            }
        }
    }

    /**
     * Confirm dialog for a device shared with this account; the unshare task gets the account name
     * and a list holding the cloud entity, and reports to onShareConfigResult.
     */
    protected void deleteSharedCloudDevice(final Device dev) {
        new CommonAlertDialog.Builder(this).setMessage(R.string.dev_msg_delete).setCancelable(false)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_title_del, new CommonAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int buttonTag) {
                        showProgressRes(R.string.common_msg_wait, false);
                        List objs = new ArrayList<>();
                        objs.add(dev.getCloudDevice());
                        UnShareConfigTask task = new UnShareConfigTask(
                                ProviderLocator.getAccountCustomProvider().getUsername(3), objs, DeviceFunctionActivity.this);
                        // Each unshare starts on a new cached thread pool with empty parameters.
                        task.executeOnExecutor(Executors.newCachedThreadPool(), new Integer[]{});
                    }
                }).show();
    }

    /**
     * Confirm dialog for an owned cloud device; the unbind task is keyed by the cloud serial and
     * its callback decides what happens next.
     */
    protected void unbindCloudDevice(final Device dev) {
        new CommonAlertDialog.Builder(this).setMessage(R.string.device_delete_push_cancel).setCancelable(false)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_title_del, new CommonAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int buttonTag) {
                        showProgressRes(R.string.common_msg_wait, false);
                        UnBindDeviceTask task = new UnBindDeviceTask(dev.getCloudDevice().getSN(), new UnBindDeviceTask.OnUnBindDeviceResultListener() {
                            @Override
                            public void onUnBindDeviceResult(int result) {
                                // Only 20000 counts as success; any other code hides the progress
                                // and shows an error toast with the screen left open.
                                if (result != 20000) {
                                    hideProgress();
                                    showToastResWithDuration(R.string.cloud_delete_device_error, Toast.LENGTH_SHORT);
                                } else {
                                    String accessToken = ProviderLocator.getAccountProvider().getLoginToken();
                                    // Database and local cleanup need a login token; without one
                                    // the screen still closes after a successful unbind.
                                    if (!TextUtils.isEmpty(accessToken)) {
                                        String accountDB = ProviderLocator.getAccountCustomProvider().getUsername(3);
                                        // 解绑成功之后删除数据库中设备
                                        DeviceDao.getInstance(DeviceFunctionActivity.this, accountDB).deleteById(dev.getCloudDevice().getId());
                                        ChannelDao.getInstance(DeviceFunctionActivity.this, accountDB).deleteBySn(dev.getCloudDevice().getSN());
                                        // 同时清除掉本地存储
                                        ProviderLocator.getDmssLocalDataProvider().deleteLocalDevice(dev.getId(), 0);
                                        // If push was registered, the push item is removed at once
                                        // and a worker thread logs in to the device to reset its
                                        // push token, then logs out.
                                        if (PushItemStore.getInstance().hasDeviceId(dev.getId())) {
                                            PushItemStore.getInstance().deleteByDeviceId(dev.getId());
                                            Thread t = new Thread() {
                                                @Override
                                                public void run() {
                                                    String token = ProviderLocator.getDmssMainProvider().getPushToken();
                                                    LoginHandle handle = LoginModule.getInstance().login(dev);
                                                    DeviceConfigParams regParams = new DeviceConfigParams();
                                                    regParams.pushToken = token;
                                                    DeviceCfgManager.getInstance().setConfig(handle.handle, regParams);
                                                    LoginModule.getInstance().removeDeviceByIndex(dev.getId());
                                                }
                                            };
                                            t.start();
                                        }
                                    }
                                    hideProgress();
                                    notifyDeviceDeleted();// 解绑之后关闭界面
                                    finish();
                                }
                            }
                        });
                        task.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{});
                    }
                }).show();
    }

    /**
     * Returns zone channel-id preferences for the device, keyed by preference key, keeping only
     * ids other than -1; for _1→3, _2→-1, _3→6 the result is {_1: 3, _3: 6}. Returns null only
     * when no preference object is found.
     */
    private Map<String, Integer> getWiredAlarmZoneMap(Device device){
        Map<String,Integer> map = new TreeMap<>();
        SharedPreferences preferences = getSharedPreferences("WIRED_ALARM_DEVICE_ZONE_" + device.getIp(), 0);
        if(preferences != null){
            Map<String, ?> zoneMap = preferences.getAll();
            if (zoneMap != null) {
                for (Map.Entry<String, ?> entry : zoneMap.entrySet()) {
                    // Matched by substring, so SN and name keys in the same file are skipped and
                    // only channel-id entries are read.
                    if (entry.getKey().contains("WIRED_ALARM_DEVICE_ZONE_IPC_CHANNELID_")) {
                        int id = (Integer) entry.getValue();
                        if(id != -1) {
                            map.put(entry.getKey(), id);
                        }
                    }
                }
            }
            // The entries are copied out, sorted by key and put back into the same TreeMap, which
            // orders keys as strings; with the single-digit suffixes 1 to 8 that is zone order.
            List<Map.Entry<String, Integer>> list = new ArrayList<Map.Entry<String, Integer>>(map.entrySet());
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object first, Object second) {
                    return compareEntries((Map.Entry<String, Integer>) (first), (Map.Entry<String, Integer>) (second));
                }

                public int compareEntries(Map.Entry<String, Integer> first, Map.Entry<String, Integer> second) {
                    return first.getKey().compareTo(second.getKey());
                }
            });
            map.clear();
            Iterator<?> iterator = list.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Integer> entry = (Map.Entry<String, Integer>) iterator.next();
                map.put(entry.getKey(), entry.getValue());
            }
        }else{
            map = null;
        }
        return map;
    }

    /**
     * Any shared account yields the has-share label; an empty list clears it.
     */
    @Override
    public void showSharedAccounts(List<SharedAccountEntity> accounts) {
        if (accounts.size() > 0) {
            shareValue.setText(R.string.device_function_share_has_share);
        } else {
            shareValue.setText("");
        }
    }

    /**
     * Only a true result changes the label, to the be-shared text; false leaves it as it was.
     */
    @Override
    public void showSharedDevice(boolean result) {
        if (result) {
            shareValue.setText(R.string.device_function_share_be_shared);
        }
    }

    /**
     * Build strings are compared as text, character by character; "1000" against "1001" is
     * negative and shows that a new build exists, while equal or greater strings show none.
     */
    @Override
    public void showUpgradeState(String deviceSN, String deviceKey, DeviceVersion version) {
        if (!isFinishing()) {
            if (version.getSoftBuild().compareTo(version.getUpgradeBuild()) >= 0) {
                cloudUpgradeValue.setText(R.string.device_function_upgrade_no_new);
            } else {
                cloudUpgradeValue.setText(R.string.device_function_upgrade_has_new);
            }
        }
    }

    /**
     * Continues only if at least one available mode returned 0; otherwise it shows a config-failed
     * toast.
     */
    @Override
    public void showAlarmOutInfo(AllAlarmOutInfo info){
        hideProgress();
        if ((info.isHasAlarmLightMode() && info.getAlarmLightModeResult() == 0) ||//白光灯报警
                (info.isHasAlarmboxMode() && info.getAlarmboxModeResult() == 0) ||// 扩展报警输出
                (info.isHasSwithMode() && info.getSwithModeResult() == 0) ||// 开关情况下结果返回成功
                (info.isHasThreeMode() && info.getThreeModeResult() == 0)) {// 报警情况下的处理
            boolean showAlarmOut = false;
            Intent intent = new Intent();
            // Switch mode takes precedence over three-state mode; either one writes its channels
            // to AlarmChannelDao under the device id with a default name, then reads the stored
            // list back so names saved earlier are the ones sent to the alarm-out page.
            if (info.isHasSwithMode() && info.getAlarmCtrol().length > 0) {
                showAlarmOut = true;
                List<AlarmChannel> channels = new ArrayList<>();
                for (int i = 0; i < info.getAlarmCtrol().length; i++) {
                    AlarmChannel channel = new AlarmChannel();
                    channel.setNum(info.getAlarmCtrol()[i].index);
                    channel.setState(info.getAlarmCtrol()[i].state);
                    channels.add(channel);
                }// 写入本地
                AlarmChannelDao.getInstance().updateChannels(presenter.getDevice().getId(), channels, getString(R.string.remote_alarm_out));// 根据通道获取本地的信息
                List<AlarmChannel> localInfos = AlarmChannelDao.getInstance().queryChannels(presenter.getDevice().getId());
                intent.putExtra("alarmout_channel", (Serializable) localInfos);
                intent.putExtra("alarmstate", "alarmstate");
            } else if (info.isHasThreeMode() && info.getAlarmTriggerMode().length > 0) {
                showAlarmOut = true;
                List<AlarmChannel> channels = new ArrayList<>();
                for (int i = 0; i < info.getAlarmTriggerMode().length; i++) {
                    AlarmChannel channel = new AlarmChannel();
                    channel.setNum(info.getAlarmTriggerMode()[i].index);
                    channel.setState(info.getAlarmTriggerMode()[i].mode);
                    channels.add(channel);
                }// 写入本地
                AlarmChannelDao.getInstance().updateChannels(presenter.getDevice().getId(), channels, getString(R.string.remote_alarm_out));// 根据通道获取本地的信息
                List<AlarmChannel> localInfos = AlarmChannelDao.getInstance().queryChannels(presenter.getDevice().getId());
                intent.putExtra("alarmout_channel", (Serializable) localInfos);
                intent.putExtra("alarmstate", "alarmmode");
            }

            // Alarm-box and white-light outputs add their own extras independently of the modes
            // above, so one launch can carry several kinds.
            if (info.isHasAlarmboxMode() && info.getExAlarmOutputStates().size() > 0) {
                showAlarmOut = true;
                intent.putExtra("alarmboxalarmout_channel", info.getExAlarmOutputStates());// 扩展报警输出数据
                intent.putExtra("alarmstate_and", "alarmboxmode");// 扩展报警输出标记
            }

            if (info.isHasAlarmLightMode() && info.getAlarmLightOutStates().size()>0) {// 白光灯报警
                showAlarmOut = true;
                intent.putExtra("alarmlightout_channel", info.getAlarmLightOutStates());
                intent.putExtra("alarmstate_light", "alarmlightmode");
            }
            
            // If every succeeding mode had empty data, a no-alarm-out toast replaces the page
            // launch.
            if (!showAlarmOut) {
                showToast(getString(R.string.remote_no_alarm_out));
            } else {
                intent.putExtra("deviceId", presenter.getDevice().getId());
                intent.setClass(this, AlarmOutActivity.class);
                startActivityForResult(intent, 101);
            }
        } else {
            showToastRes(R.string.common_msg_get_cfg_failed);
        }
    }

    /**
     * Result 0 with at least one disk opens the disk page on 104; 0 disks shows a no-disk toast,
     * -2147483623 shows the provider's text for that code, and any other result shows the text for
     * 60004.
     */
    @Override
    public void showHardDiskState(int result, SDK_HARDDISK_STATE hddInfo) {
        hideProgress();
        if (!isFinishing()) {
            if (result == 0) {// 获取了有效的硬盘列表，启动存储管理
                if (hddInfo.dwDiskNum <= 0) {
                    showToastResWithDuration(R.string.hdd_report_no_disk, Toast.LENGTH_SHORT);
                } else {
                    if (presenter.getDevice()==null) {
                        LogHelper.d("blue", "presenter get device is null", null);
                        return;
                    }

                    Intent intent = new Intent();
                    intent.putExtra("deviceId", presenter.getDevice().getId());
                    intent.putExtra("disk_info", hddInfo);
                    intent.setClass(this, DiskStateActivity.class);
                    startActivityForResult(intent, 104);
                }
            } else if (result == -2147483623) {
                showToastWithDuration(ProviderLocator.getDmssMainProvider().getErrorMessage(this, result, ""), Toast.LENGTH_SHORT);
            } else {
                showToastWithDuration(ProviderLocator.getDmssMainProvider().getErrorMessage(this, 60004, ""), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * A 0 result opens the schedule page with the received schedule and the device; anything else
     * shows the provider's message for the code.
     */
    @Override
    public void showArmSchedule(int result, NET_CFG_ARMSCHEDULE_INFO info) {
        if(result == 0){
            Intent timeIntent= new Intent();
            timeIntent.setClass(this,AlarmBoxConfigPeriodActivity.class);
            timeIntent.putExtra("time",info);
            timeIntent.putExtra("device", presenter.getDevice());
            startActivity(timeIntent);
        }else {
            showToastWithDuration(ProviderLocator.getDmssMainProvider().getErrorMessage(this, result, ""), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Offers three volume labels and preselects txValue-1, so txValue 1 preselects the first entry
     * and 3 the third; the choice comes back on 118 under event 154.
     */
    @Override
    public void showSoundQueryResult(int result, int txValue) {
        if(result==0){
            String[] volume = {
                    getString(R.string.alarmbox_config_sound_close),
                    getString(R.string.alarmbox_config_sound_middle),
                    getString(R.string.alarmbox_config_sound_high)};

            List<String>lists = new ArrayList<>();
            lists.addAll(Arrays.asList(volume));

            ArrayList<Integer> ids =new ArrayList<>();
            ids.add(txValue-1);

            Intent voiceintent= new Intent();
            voiceintent.putExtra("title",getString(R.string.alarmbox_config_sound));
            voiceintent.putStringArrayListExtra("item_titles", (ArrayList<String>) lists);
            voiceintent.putIntegerArrayListExtra("item_selected_ids",ids);

            voiceintent.putExtra("eventId",154);
            voiceintent.setClass(this, CommonSpinnerActivity.class);
            startActivityForResult(voiceintent, 118);
        }else {
            showToastWithDuration(ProviderLocator.getDmssMainProvider().getErrorMessage(this, result, ""), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Success is silent; only a nonzero result shows the provider's message.
     */
    @Override
    public void showSoundSetResult(int result) {
        if(result!=0){
            showToastWithDuration(ProviderLocator.getDmssMainProvider().getErrorMessage(this, result,""),Toast.LENGTH_SHORT);
        }
    }

    /**
     * The result code is not checked; when either flag is true both fields are overwritten, so usb
     * true and camera false clears a cameraCapable set by an earlier event.
     */
    @Override
    public void showIotCap(int result,  boolean usb, boolean camera) {
    	Log.i("info", usb + "-" + camera);
    	if (usb || camera) {
    		gatewayInfoView.setVisibility(View.VISIBLE);
    		usbCapable = usb;
    		cameraCapable = camera;
    	}
    }

    
    /**
     * When the device supports XVR protection, the row is shown and the switch stays disabled
     * until queryLinkage reports the current state in showLinkageState.
     */
    @Override
    public void showArmDisarmCap(int result) {
        // Any result other than 0 leaves the row hidden.
        if (result == 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    xvrProtectView.setVisibility(View.VISIBLE);
                    xvrProtectSwitch.setEnabled(false);
                    presenter.queryLinkage();
                }
            });
        }
    }

    /**
     * Called directly from onActivityResult with the new SSID and by the presenter after a Wi-Fi
     * query.
     */
    @Override
    public void showWifiName(String result) {
        wifiSettingValue.setText(result);
    }

    @Override
    public void showDeviceVersion(DeviceVersion version) {
        Intent intent = new Intent();
        intent.setClass(this, CloudUpgradeLatestActivity.class);
        intent.putExtra("currentVersion", version.getSWVersion());
        startActivity(intent);
    }

    /**
     * The switch is re-enabled whatever the outcome; its state is only set when the result is 0
     * and the value is not -1, with 0 meaning off and any other value on.
     */
    @Override
    public void showLinkageState(final int result, final int switchValue) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                xvrProtectSwitch.setEnabled(true);
                if (result == 0 && switchValue != -1) {
                    xvrProtectSwitch.setSelected(switchValue == 0 ? false : true);
                }
            }
        });
    }

    /**
     * On success the switch flips, matching the inverted value requested in onClick; on failure
     * only the progress goes away.
     */
    @Override
    public void onSetLinkageResult(final int result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                if (result == 0) {
                    xvrProtectSwitch.setSelected(!xvrProtectSwitch.isSelected());
                }
            }
        });
    }

    /**
     * 20000 means the unshare succeeded: the cloud row is deleted from the account database,
     * DEVICE_DELETED is posted and the screen closes; anything else shows a failure toast.
     */
    @Override
    public void onShareConfigResult(int result) { // 取消共享回调
        hideProgress();
        if (result == 20000) {
            DeviceDao dao = DeviceDao.getInstance(this, ProviderLocator.getLogicAccountCustomProvider().getUsername(3));
            dao.deleteById(presenter.getDevice().getCloudDevice().getId());
            notifyDeviceDeleted();// 取消共享之后关闭界面
            finish();
        } else {
            showToastResWithDuration(R.string.play_module_delete_failed, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Posts DEVICE_DELETED to the app; this activity's own onMessageEvent also receives it and
     * finishes.
     */
    private void notifyDeviceDeleted() {
        SystemInfoUtils.postEvent(AppActionEvent.DEVICE_DELETED);
    }
}
