/*
 * Carries out navigation and app-service requests from shared modules: it opens the app's
 * activities and fragments, builds snapshot and recording file paths, configures push alarms and
 * maps error codes to text. Pages inside ContainActivity are opened with the index_type and
 * index_params extras, and device or channel pickers are started for a result with request code
 * 120. The context set by init is used for picker intents, resources, push tokens and cloud setup,
 * so init must run before those calls. Many interface methods are aliases that forward unchanged
 * to one of the others.
 */
package com.mm.android.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;

import com.cloud.buss.responseinfo.ServiceAddressInfo;
import com.company.NetSDK.CFG_MOTION_INFO;
import com.mm.android.base.devicemain.MainNativationHelper;
import com.mm.android.devicemodule.devicebase.helper.DeviceListHelper;
import com.mm.android.direct.alarm.box.AlarmBoxFragment;
import com.mm.android.direct.alarm.box.PartDetailActivity;
import com.mm.android.direct.alarm.box.PartEditFragment;
import com.mm.android.direct.alarm.wired.activity.WiredPreviewActivity;
import com.mm.android.direct.cctv.preview.DeviceTalkActivity;
import com.mm.android.direct.cctv.push.PushEventsTabActivity;
import com.mm.android.direct.cctv.remoteconfig.motiondetect.MotionDetectConfigHelper;
import com.mm.android.direct.cloud.CloudManager;
import com.mm.android.direct.cloud.config.CloudConfig;
import com.mm.android.direct.cloud.helper.CloudWebNavigator;
import com.mm.android.direct.cloud.storage.CloudRecordQueryFragment;
import com.mm.android.direct.commonmodule.utility.CommonHelper2;
import com.mm.android.direct.commonmodule.utility.ErrorMessages;
import com.mm.android.direct.door.DoorActivity;
import com.mm.android.direct.door.eventmassage.DoorPushEventsTabActivity;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.ContainActivity;
import com.mm.android.direct.gdmssphone.MyApplication;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.VkAttachManager;
import com.mm.android.direct.gdmssphone.view.PwdDialogActivity;
import com.mm.android.account.ProviderLocator;
import com.mm.android.fragment.FragmentNavigator;
import com.mm.android.messagemodule.common.DoorMessageManager;
import com.mm.android.messagemodule.common.PushAlarmManager;
import com.mm.android.mobilecommon.utils.StorageUtils;
import com.mm.db.Device;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class NavigationBridge implements FragmentNavigator {

    /**
     * Null until init. openChannelSelector, selectDevice, openChannelList and the service calls
     * below use it instead of the caller's activity.
     */
    Context context;

    @Override
    public boolean isLoggedIn() {
        // Logged in here means the cloud query in MyApplication has finished.
        return MyApplication.getInstance().isCloudQueryOver();
    }

    @Override
    public void openCloudRecords(FragmentActivity fragmentActivity, String deviceSn, int channelIndex) {
        Bundle bundle;
        FragmentTransaction beginTransaction;
        // The host activity type picks the route; any other activity type opens nothing.
        if (fragmentActivity instanceof ContainActivity) {
            bundle = new Bundle();
            // The channel index travels as a string, so 3 becomes "3".
            bundle.putString("CHANNEL_INDEX", channelIndex + "");
            bundle.putString("DEVICE_SNCODE", deviceSn);
            // Parent index 1 is used when the records open in a new ContainActivity; the two push
            // event tab branches below pass 2.
            bundle.putInt("CLOUD_STORAGE_PARENT_INDEX", 1);
            Intent intent = new Intent();
            intent.putExtra("index_type", 12);
            intent.putExtra("index_params", bundle);
            intent.setClass(fragmentActivity, ContainActivity.class);
            fragmentActivity.startActivity(intent);
        } else if (fragmentActivity instanceof DoorActivity) {
            ((DoorActivity) fragmentActivity).openCloudRecord(deviceSn, channelIndex + "", 1);
        } else if (fragmentActivity instanceof PushEventsTabActivity) {
            ((PushEventsTabActivity) fragmentActivity).setTopBarVisible(false);
            // The top bar is hidden before the record fragment replaces fragment_content inside
            // the same activity.
            Fragment cloudRecordQueryFragment = new CloudRecordQueryFragment();
            bundle = new Bundle();
            bundle.putString("CHANNEL_INDEX", channelIndex + "");
            bundle.putString("DEVICE_SNCODE", deviceSn);
            bundle.putInt("CLOUD_STORAGE_PARENT_INDEX", 2);
            cloudRecordQueryFragment.setArguments(bundle);
            beginTransaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
            beginTransaction.replace(R.id.fragment_content, cloudRecordQueryFragment, "tag_CloudRecordQueryFragment");
            // commitAllowingStateLoss lets the replace run even after the activity has saved its
            // state, though the change is lost if that saved state is later restored.
            beginTransaction.commitAllowingStateLoss();
        } else if (fragmentActivity instanceof DoorPushEventsTabActivity) {
            ((DoorPushEventsTabActivity) fragmentActivity).setTopBarVisible(false);
            // Same steps as the push events branch, for the door event tabs.
            Fragment cloudRecordQueryFragment = new CloudRecordQueryFragment();
            bundle = new Bundle();
            bundle.putString("CHANNEL_INDEX", channelIndex + "");
            bundle.putString("DEVICE_SNCODE", deviceSn);
            bundle.putInt("CLOUD_STORAGE_PARENT_INDEX", 2);
            cloudRecordQueryFragment.setArguments(bundle);
            beginTransaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
            beginTransaction.replace(R.id.fragment_content, cloudRecordQueryFragment, "tag_CloudRecordQueryFragment");
            beginTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public boolean isReady() {
        // Ready only on Android 5.0 (API 21) and later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void openHelp(Activity activity) {
        CloudWebNavigator.openHelp(activity);
    }

    @Override
    public void goBuyCloudStorage(Activity activity, String deviceSn, int channelIndex) {
        // The helper takes the channel index before the serial number, the reverse of this
        // method's parameter order.
        CloudWebNavigator.openCloudDetails(activity, channelIndex, deviceSn);
    }

    @Override
    public void startPage(Activity activity, Bundle bundle, int type) {
        // These are the same two extras openCloudRecords sets for ContainActivity; openPlayPage
        // forwards here.
        Intent intent = new Intent(activity, ContainActivity.class);
        intent.putExtra("index_type", type);
        intent.putExtra("index_params", bundle);
        activity.startActivity(intent);
    }

    @Override
    public void openTalk(Activity activity, int talkId) {
        Intent intent = new Intent();
        intent.putExtra("talkId", talkId);
        intent.setClass(activity, DeviceTalkActivity.class);
        // The result comes back to the activity under request code 122.
        activity.startActivityForResult(intent, 122);
    }

    @Override
    public void openChannelSelector(Activity activity, List<Integer> channelIds, String type, Fragment fragment) {
        // While isRapidAction reports true, nothing opens and no result arrives.
        if (!CommonHelper2.isRapidAction()) {
            Intent intent = new Intent();
            // The picture variant is sent as type "singleopen" with source "playpitcure"; every
            // other type passes through with source "playback".
            if ("singleopen_pic".equals(type)) {
                intent.putExtra("type", "singleopen");
                intent.putExtra("source", "playpitcure");
            } else {
                intent.putExtra("type", type);
                intent.putExtra("source", "playback");
            }
            // The raw cast requires channelIds to be an ArrayList; any other List makes the call
            // throw ClassCastException.
            intent.putIntegerArrayListExtra("openChannels", (ArrayList) channelIds);
            // The picker class comes from the compatibility provider asked with true, unlike
            // openChannelList, which asks with false; the result returns to the activity with code
            // 120.
            intent.setClass(this.context, ProviderLocator.getDmssCompatibleProvider().getDeviceListActivityClass(true));
            activity.startActivityForResult(intent, 120);
        }
    }

    @Override
    public void selectDevice(Fragment fragment, int deviceId, String type) {
        if (!CommonHelper2.isRapidAction()) {
            Intent intent = new Intent();
            intent.putExtra("type", type);
            intent.putExtra("source", "live");
            intent.putExtra("openDeviceId", deviceId);
            // The device id travels as openDeviceId with source "live", and the result returns to
            // the fragment, not to its activity.
            intent.setClass(this.context, ProviderLocator.getDmssCompatibleProvider().getAccessActivityClass());
            fragment.startActivityForResult(intent, 120);
        }
    }

    @Override
    public void restoreArgs(Bundle bundle) {
        // The bundle is posted to the main navigation helper under the playback function.
        MainNativationHelper.postFunctionWithBundle(MainNativationHelper.FunctionMode.playback, bundle);
    }

    /**
     * Returns a pair of paths sharing one timestamp: index 0 is the video (.dav when dav is true,
     * .mp4 otherwise) and index 1 is its .jpg thumbnail. For example, at 2:03:04 PM the name is
     * "<date>140304.dav".
     */
    @Override
    public String[] getRecordPaths(String type, boolean dav) {
        String externalStorageDir;
        // Type matching ignores case, and a null type matches neither branch, so it falls through
        // to the plain /snapshot/video/ folder.
        if ("door".equalsIgnoreCase(type)) {
            externalStorageDir = StorageUtils.getExternalStorageDir();
            externalStorageDir = externalStorageDir + "/snapshot/door/video/";
        } else if ("alarmbox".equalsIgnoreCase(type)) {
            externalStorageDir = StorageUtils.getExternalStorageDir();
            externalStorageDir = externalStorageDir + "/snapshot/alarmbox/video/";
        } else {
            externalStorageDir = StorageUtils.getExternalStorageDir() + "/snapshot/" + "video/";
        }
        // The timestamp has one-second resolution in the local time zone, so two calls within the
        // same second return the same names.
        String format = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String[] strArr = new String[2];
        if (dav) {
            strArr[0] = externalStorageDir + format + ".dav";
        } else {
            strArr[0] = externalStorageDir + format + ".mp4";
        }
        // The thumbnail always ends in .jpg, whatever the video extension is.
        strArr[1] = externalStorageDir + format + ".jpg";
        return strArr;
    }

    @Override
    public void updateMotionRegion(Bundle bundle, byte[][] regions) {
        // The bundle must hold a CFG_MOTION_INFO under "seria_param"; any other serializable
        // stored there makes the cast throw ClassCastException.
        CFG_MOTION_INFO cfg_motion_info = (CFG_MOTION_INFO) bundle.getSerializable("seria_param");
        MotionDetectConfigHelper.getInstance().setMotionInfo(cfg_motion_info, regions);
    }

    @Override
    public void processDoorMessage(String message) {
        DoorMessageManager.getInstance().processMessage(this.context, message);
    }

    @Override
    public void addAttachTask(String deviceSn) {
        VkAttachManager.getInstance().addTask(deviceSn);
    }

    @Override
    public String getUid() {
        // A fixed relative folder name, the same alarmbox segment used in the snapshot paths.
        return "alarmbox/";
    }

    @Override
    public String getSnapshotPath(String type) {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // Door snapshots go to /snapshot/door/door/, alarm box ones to /snapshot/alarmbox/, and
        // any other or null type to /snapshot/; for example, type "DOOR" at 2:03:04 PM gives a
        // name ending in "door/door/<date>140304.jpg".
        return "door".equalsIgnoreCase(type) ? StorageUtils.getExternalStorageDir() + "/snapshot/door/door/" + simpleDateFormat.format(date) + ".jpg" : "alarmbox".equalsIgnoreCase(type) ? StorageUtils.getExternalStorageDir() + "/snapshot/alarmbox/" + simpleDateFormat.format(date) + ".jpg" : StorageUtils.getExternalStorageDir() + "/snapshot/" + simpleDateFormat.format(date) + ".jpg";
    }

    @Override
    public boolean configPush(long deviceId, String token, String channel, long timeSpan, int type, String onText, String offText, String channels) {
        HashMap pushExtraAlarmMap;
        int way;
        // The type picks the alarm map and the way value: 1 builds a map from the channels string,
        // 2 builds a full map, 4 takes the provider's alarm channel map with way 2, and any other
        // value, such as 3, sends an empty map with way 1.
        if (type == 1) {
            pushExtraAlarmMap = PushAlarmManager.getInstance().createProfileAlarmMap(channels);
            way = 1;
        } else if (type == 2) {
            pushExtraAlarmMap = PushAlarmManager.getInstance().createFullAlarmMap();
            way = 1;
        } else if (type == 4) {
            pushExtraAlarmMap = ProviderLocator.getDmssDeviceCompatibleProvider().getAlarmChannelMap();
            way = 2;
        } else {
            way = 1;
            pushExtraAlarmMap = new HashMap();
        }
        // The push manager's result is returned as is; configAlarmBoxPush and registerPush reach
        // here with the same arguments.
        return PushAlarmManager.getInstance().pushAlarmCfg(deviceId, token, channel, timeSpan, pushExtraAlarmMap, onText, offText, way);
    }

    @Override
    public void openChannelList(Fragment fragment, List<Integer> channelIds, String type) {
        if (!CommonHelper2.isRapidAction()) {
            Intent intent = new Intent();
            // The door variant becomes type "singleopen" with source "door"; other types keep
            // their value with source "live".
            if ("singleopen_door".equals(type)) {
                intent.putExtra("type", "singleopen");
                intent.putExtra("source", "door");
            } else {
                intent.putExtra("type", type);
                intent.putExtra("source", "live");
            }
            intent.putIntegerArrayListExtra("openChannels", (ArrayList) channelIds);
            // The picker is also told whether the device list has already been requested.
            intent.putExtra("mDeviceListIsRequest", DeviceListHelper.getInstance().isDeviceListRequested());
            // The same type string then picks the target: the door activity, the access activity,
            // or the live device list asked for with false.
            if ("singleopen_door".equals(type)) {
                intent.setClass(this.context, ProviderLocator.getDmssCompatibleProvider().getDoorActivityClass());
            } else if ("singleopen_access".equals(type)) {
                intent.setClass(this.context, ProviderLocator.getDmssCompatibleProvider().getAccessActivityClass());
            } else {
                intent.setClass(this.context, ProviderLocator.getDmssCompatibleProvider().getDeviceListActivityClass(false));
            }
            fragment.startActivityForResult(intent, 120);
        }
    }

    @Override
    public void goBack(Fragment fragment) {
        // The fragment must be attached, because getActivity returns null otherwise and the call
        // throws NullPointerException.
        fragment.getActivity().finish();
    }

    /**
     * Landscape requests do nothing here; onEnterLandscape forwards to this empty method.
     */
    @Override
    public void enterLandscape(Fragment fragment) {
    }

    @Override
    public void setServiceAddress(String address) {
        ServiceAddressInfo serviceAddressInfo = new ServiceAddressInfo();
        // The given address becomes the single all-address value, and then the cloud manager is
        // initialized again so it picks up the change.
        serviceAddressInfo.setAll_Addr(address);
        CloudConfig.setServiceAddress(serviceAddressInfo);
        CloudManager.getInstance().initialize(this.context, false);
    }

    @Override
    public String getDefaultFavoriteName() {
        // Reads the string resource through the context from init, so it follows that context's
        // current locale.
        return this.context.getResources().getString(R.string.default_favorite);
    }

    @Override
    public void openPlaySettings(Activity activity, int channelId) {
        Intent intent = new Intent();
        intent.putExtra("type", 5);
        // The channel id is sent only outside compatible mode; type 5 and request code 5 are used
        // in both modes.
        if (!ProviderLocator.getDmssCompatibleProvider().isCompatibleMode()) {
            intent.putExtra("channel_id", channelId);
        }
        intent.setClass(activity, ProviderLocator.getDmssCompatibleProvider().getChannelActivityClass());
        activity.startActivityForResult(intent, 5);
    }

    @Override
    public void returnFromActivity(Activity activity, Bundle bundle) {
        AlarmBoxFragment alarmBoxFragment;
        // In compatible mode no screen is switched, but the alarm box function below is still
        // posted.
        if (!ProviderLocator.getDmssCompatibleProvider().isCompatibleMode()) {
            PartEditFragment partEditFragment;
            if (activity instanceof CCTVMainActivity) {
                // The main activity shows a new alarm box fragment built from the bundle; the part
                // detail activity swaps in a part editor without arguments.
                alarmBoxFragment = new AlarmBoxFragment();
                alarmBoxFragment.setArguments(bundle);
                ((CCTVMainActivity) activity).showFragment(alarmBoxFragment);
            } else if (activity instanceof PartDetailActivity) {
                partEditFragment = new PartEditFragment();
                ((PartDetailActivity) activity).replaceFragment(partEditFragment, -1);
            } else if (activity != null && (activity instanceof WiredPreviewActivity)) {
                // The wired preview closes with the back slide animations; calling
                // overridePendingTransition right after finish sets the closing transition.
                activity.finish();
                activity.overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
            }
        }
        // Posted in every case, whichever branch ran.
        MainNativationHelper.postFunction(MainNativationHelper.FunctionMode.alarmbox);
    }

    @Override
    public String getFeatureList() {
        return CommonHelper2.getFeatureList();
    }

    @Override
    public Class getTargetClass() {
        return PwdDialogActivity.class;
    }

    @Override
    public String getToken() {
        // The token is built from the init context on each call; getPushToken and getRegisterId
        // return the same value.
        return PushAlarmManager.getInstance().buildPushToken(this.context);
    }

    @Override
    public String getErrorMessage(Context context, int errorCode, String type) {
        // The check throws a NullPointerException when type is null, and it ignores case.
        if (type.equalsIgnoreCase("talk")) {
            return ErrorMessages.getTalkErrorMessage(errorCode, context);
        }
        // Every type other than "talk" uses the general error table; getErrorDescription and
        // getErrorTip forward here with the same arguments.
        return ErrorMessages.getErrorMessage(errorCode, context);
    }

    @Override
    public void initSnapshotDir() {
        CommonHelper2.initSnapshotDir(this.context);
    }

    @Override
    public boolean configAlarmBoxPush(long deviceId, String token, String channel, long timeSpan, int type, String onText, String offText, String channels) {
        // Alarm box push setup runs the same configPush path with unchanged arguments.
        return configPush(deviceId, token, channel, timeSpan, type, onText, offText, channels);
    }

    @Override
    public boolean registerPush(long deviceId, String token, String channel, long timeSpan, int type, String onText, String offText, String channels) {
        return configPush(deviceId, token, channel, timeSpan, type, onText, offText, channels);
    }

    @Override
    public String getErrorDescription(Context context, int errorCode, String type) {
        return getErrorMessage(context, errorCode, type);
    }

    @Override
    public String getErrorTip(Context context, int errorCode, String type) {
        return getErrorMessage(context, errorCode, type);
    }

    @Override
    public String getPushToken() {
        return getToken();
    }

    @Override
    public String getRegisterId() {
        return getToken();
    }

    @Override
    public void openPlayPage(Activity activity, Bundle bundle, int type) {
        startPage(activity, bundle, type);
    }

    @Override
    public void goToChannelSelect(Fragment fragment, List<Integer> channelIds, String type) {
        // Alias of openChannelList, so the same type rules and request code 120 apply.
        openChannelList(fragment, channelIds, type);
    }

    @Override
    public void backToDeviceList(Fragment fragment) {
        // Both back actions finish the host activity through goBack.
        goBack(fragment);
    }

    @Override
    public void returnFromFragment(Fragment fragment) {
        goBack(fragment);
    }

    @Override
    public void onEnterLandscape(Fragment fragment) {
        enterLandscape(fragment);
    }

    @Override
    public void backToMain(Activity activity, Bundle bundle) {
        // Alias of returnFromActivity, including the alarm box post.
        returnFromActivity(activity, bundle);
    }

    /**
     * Back to the main screen, on the page it showed before.
     */
    @Override
    public void openMainPage(Fragment fragment) {
        ProviderLocator.getDmssCompatibleProvider().backToPlayPage(fragment.getActivity());
    }

    /**
     * Opens the live device list to pick the channels to play.
     */
    @Override
    public void openDeviceList(Fragment fragment) {
        // An empty list and an empty type take the default branches: source "live" and the device
        // list asked for with false.
        openChannelList(fragment, new ArrayList<Integer>(), "");
    }

    @Override
    public void openDeviceFunction(Activity activity, Device device) {
        // The device is passed as a serializable extra, with is_from_play_page set to true, and
        // the route is opened from the given activity.
        ARouter.getInstance().build("/DeviceModule/activity/ DeviceFunctionActivity").withSerializable("device", device)
                .withBoolean("is_from_play_page", true).navigation(activity);
    }

    /**
     * The settings page of the door station whose device id comes first in the list.
     */
    @Override
    public void openDeviceSettings(Fragment fragment, List<Integer> list, String password) {
        // Only the first id is looked up; a null or empty list, or an id with no stored device,
        // opens nothing.
        Device device = list == null || list.isEmpty() ? null : com.mm.db.DeviceDbManager.getInstance().getDeviceById(list.get(0));
        if (device != null) {
            openDeviceFunction(fragment.getActivity(), device);
        }
    }

    @Override
    public void showToast(Activity activity, String message, int status) {
        // Shown as a short toast with the given text.
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
