/*
 * Maps the app's navigation requests to concrete screens. Getters return activity classes or new
 * fragment instances. The start and open methods build intents to CCTVMainActivity or
 * ContainActivity, with extras those screens read to choose a page. Many index getters return
 * null, meaning that slot has no page. init has to run before isPad, and before postEvent with a
 * null sender, because both use the stored context.
 */
package com.mm.android.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mm.android.devicemodule.devicemanager_phone.p_accesscontrol.AccessDeviceListActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.fragment.SecurityFragment;
import com.mm.android.direct.cctv.favorite.view.FavoriteListFragment;
import com.mm.android.direct.cctv.favorite.view.FavoriteNewNameActivity;
import com.mm.android.direct.cctv.localfile.view.LocalFileFragment;
import com.mm.android.direct.cloud.cloudpwd.EncryptionForgetPwdActivity;
import com.mm.android.direct.cloud.storage.CloudRecordQueryFragment;
import com.mm.android.direct.cloud.storage.view.CloudStorageCreateListFragment;
import com.mm.android.direct.cloud.storage.view.CloudStorageFragment;
import com.mm.android.direct.cloud.storage.view.CloudStorageLoginFragment;
import com.mm.android.direct.door.DoorDeviceListActivity;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.ContainActivity;
import com.mm.android.direct.gdmssphone.DeviceListActivity;
import com.mm.android.direct.gdmssphone.DeviceListPlaybackActivity;
import com.mm.android.direct.gdmssphone.MenuSettingFragment;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.SplashActivity;
import com.mm.android.direct.gdmssphone.setting.UniSettingFragment;
import com.mm.android.account.ProviderLocator;
import com.mm.android.fragment.TabProvider;
import com.mm.android.messagemodule.phone.PushCenterFragment;
import com.mm.android.direct.alarm.box.AlarmBoxFragment;
import com.mm.android.playmodule.base.BasePlayFragment;
import com.mm.android.playmodule.base.PlayParentFragment;
import com.mm.android.playphone.playback.camera.PlaybackFragment;
import com.mm.android.playphone.playback.cloud.CloudPlaybackFragment;
import com.mm.android.playphone.playback.image.PlaybackPicureFragment;
import com.mm.android.playphone.preview.access.AccessPreviewFragment;
import com.mm.android.playphone.preview.camera.PreviewFragment;
import com.mm.android.playphone.preview.door.DoorPreviewFragment;

public class NavigationImpl implements TabProvider {
    /**
     * Set only by init; isPad and postEvent with a null sender read it, so either one called
     * before init throws NullPointerException.
     */
    private Context context;

    @Override
    public boolean isTabSupported() {
        return false;
    }

    @Override
    public int getMenuConfigResId() {
        // The menu item list is read from a raw resource rather than built in code.
        return R.raw.menu_listitems;
    }

    @Override
    public Fragment getPlayParentFragment(Bundle params, int playType) {
        // playType is passed through unchanged to PlayParentFragment.
        return PlayParentFragment.newInstance(params,playType);
    }

    @Override
    public Class getDoorActivityClass() {
        return DoorDeviceListActivity.class;
    }

    @Override
    public Class getMainActivityClass() {

        return CCTVMainActivity.class;
    }

    @Override
    public Class getFavoriteNewNameClass() {
        return FavoriteNewNameActivity.class;
    }

    @Override
    public Class getForgetPwdActivity() {
        return EncryptionForgetPwdActivity.class;
    }

    @Override
    public Class getDeviceListActivityClass(boolean playback) {
        // true selects the playback device list, false the live one; getChannelActivityClass
        // returns the same class as false.
        return playback?DeviceListPlaybackActivity.class:DeviceListActivity.class;
    }

    @Override
    public Fragment getPreviewFragment(Bundle params) {
        // Same screen as getLiveFragment: both build a PreviewFragment from params.
        return PreviewFragment.newInstance(params);
    }

    @Override
    public Fragment getPrimaryFragment() {
        // The primary and user fragments come from ProviderLocator with no arguments.
        return ProviderLocator.getInstance().createPrimaryFragment(null);
    }

    @Override
    public Fragment getSettingsFragment() {
        return new MenuSettingFragment();
    }

    @Override
    public Fragment getFavoriteFragment() {
        // Each call makes a new fragment, so a caller that needs the same instance later has to
        // keep it itself.
        return new FavoriteListFragment<>();
    }

    @Override
    public Fragment getUniSettingFragment() {
        return new UniSettingFragment();
    }

    @Override
    public Fragment getCloudStorageLoginFragment() {
        return new CloudStorageLoginFragment<>();
    }

    @Override
    public Fragment getCloudStorageCreateListFragment() {
        return new CloudStorageCreateListFragment<>();
    }

    @Override
    public Fragment getCloudFragment() {
        return new CloudStorageFragment<>();
    }

    @Override
    public Fragment getIndexTwelveFragment() {
        return new CloudRecordQueryFragment();
    }

    @Override
    public Fragment getUserFragment() {
        return ProviderLocator.getInstance().createUserFragment(null);
    }

    @Override
    public Fragment getAlarmControlFragment() {
        return new SecurityFragment();
    }

    @Override
    public Fragment getLocalFileFragment() {
        return new LocalFileFragment();
    }

    @Override
    public Fragment getMessageFragment() {
        return new PushCenterFragment();
    }

    @Override
    public Fragment getDoorFragment(Bundle params) {
        return DoorPreviewFragment.newInstance(params);
    }

    @Override
    public Fragment getSettingsFragmentWithArgs(Bundle params) {
        // Unlike getSettingsFragment, which always gives a MenuSettingFragment, this version goes
        // through ProviderLocator and passes the arguments on.
        return ProviderLocator.getInstance().createSettingsFragment(params);
    }

    @Override
    public Fragment getPhotoFragment(Bundle params) {
        return PlaybackPicureFragment.newInstance(params);
    }

    @Override
    public Fragment getPlaybackFragment(Bundle params) {
        return PlaybackFragment.newInstance(params);
    }

    @Override
    public Fragment getSecondaryFragmentWithArgs(Bundle params) {
        // null means no such screen, so callers of this and createFragmentByTag must handle a null
        // result.
        return null;
    }

    @Override
    public Fragment createFragmentByTag(String tag) {
        return null;
    }

    @Override
    public boolean matchesFragment(Fragment fragment) {
        // Play screens are recognised by type alone; a fragment of any other type gives false.
        return (fragment instanceof BasePlayFragment) || (fragment instanceof PlayParentFragment);
    }

    @Override
    public void init(Context context) {
        // The context is held for as long as this object lives.
        this.context = context;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public Class getAccessActivityClass() {
        return AccessDeviceListActivity.class;
    }

    @Override
    public void startMainActivity(Activity activity, Bundle args) {
        // A missing "Position" key also attaches the bundle, since "-1".equals(null) is false. So
        // "2" attaches it, and only an exact "-1" leaves it off.
        Intent intent = new Intent(activity, CCTVMainActivity.class);
        // The main page reads its "Position" and data from the "mainPageData" bundle; "-1" (no page
        // chosen) hands none on, and the main screen opens its first page, the live preview.
        if (args != null && !"-1".equals(args.getString("Position"))) {
            intent.putExtra("mainPageData", args);
        }
        activity.startActivity(intent);
        // Called right after startActivity so the new screen opens with these enter and exit
        // animations.
        activity.overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    @Override
    public void startPreview(Context context, Bundle args) {
        Intent intent = new Intent();
        intent.putExtras(args);
        // Source 9 is added after the caller's extras, so it overrides any "source" value in args.
        intent.putExtra("source", 9);
        // NEW_TASK lets a non-activity context start the screen. CLEAR_TOP brings an existing main
        // screen forward and closes the activities above it, instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, CCTVMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void openMemoryPlaySetting(Activity activity) {
        Intent intent = new Intent(activity,CCTVMainActivity.class);
        // These two extras are read by the main screen to pick the page it shows; this method sets
        // no other data.
        intent.putExtra("general_goto", 1);
        intent.putExtra("main_page_index", 3);
        activity.startActivity(intent);

    }

    @Override
    public void openLocalFiles(Activity activity, boolean videos) {
        Bundle bundle = new Bundle();
        // false opens the files on the photo tab, true on the video tab.
        bundle.putBoolean("snapshot_goto_local_file", !videos);
        // "is_from_play_page" is put both in the page's bundle and on the intent itself, so it can
        // be read at either level.
        bundle.putBoolean("is_from_play_page", true);
        Intent intent = new Intent(activity,ContainActivity.class);
        // ContainActivity gets the page index and that page's arguments as separate extras.
        intent.putExtra("index_type", 6);
        intent.putExtra("index_params", bundle);
        intent.putExtra("is_from_play_page",true);
        activity.startActivity(intent);

    }

    @Override
    public Fragment getCloudPlaybackFragment(Bundle params) {
        Fragment fragment = new CloudPlaybackFragment<>();
        // Arguments are attached here because CloudPlaybackFragment is created with its
        // constructor, not a newInstance factory.
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public void backToPlayPage(Activity activity) {
        Intent i = new Intent(activity, CCTVMainActivity.class);
        // No flags are set, so unless the main screen's launch mode says otherwise, a new instance
        // is placed on top of the current task.
        activity.startActivity(i);
    }
    @Override
    public Fragment getFilePlayFragment(String files) {
        // The files string is handed to FilePlayFragment unchanged.
        return com.mm.android.playphone.pfile.FilePlayFragment.newInstance(files);
    }

    @Override
    public Fragment getAlarmBoxManagerFragment() {
        return new AlarmBoxFragment();
    }

    @Override
    public Fragment getDeviceManagerFragment() {
        return new com.mm.android.devicemodule.devicemanager_phone.DeviceManagerFragment();
    }

    @Override
    public Fragment getLiveFragment(Bundle params) {
        return PreviewFragment.newInstance(params);
    }

    @Override
    public Fragment getVideoFragment(Bundle params) {
        // getVideoFragment, getPreviewNavPlaybackFragment and getPlaybackFragment all build the
        // same PlaybackFragment from params.
        return PlaybackFragment.newInstance(params);
    }

    @Override
    public Fragment getPreviewNavPlaybackFragment(Bundle params) {
        return PlaybackFragment.newInstance(params);
    }

    /**
     * ContainActivity is opened with index 4 (alarm box), 6 (local files), 12 (cloud records) and
     * 14 (access preview); the other indexes have no page.
     */
    @Override
    public Fragment getIndexTwoFragment(Bundle params) {
        return null;
    }

    @Override
    public Fragment getIndexThreeFragment(Bundle params) {
        return null;
    }

    @Override
    public Fragment getIndexFourFragment() {
        // Index four and index six reuse their named getters, so each call gives a new fragment.
        return getAlarmBoxManagerFragment();
    }

    @Override
    public Fragment getIndexFiveFragment() {
        return null;
    }

    @Override
    public Fragment getIndexSixFragment() {
        return getLocalFileFragment();
    }

    @Override
    public Fragment getIndexSevenFragment() {
        return null;
    }

    @Override
    public Fragment getIndexEightFragment() {
        return null;
    }

    @Override
    public Fragment getIndexTenFragment() {
        return null;
    }

    @Override
    public Fragment getIndexElevenFragment() {
        return null;
    }

    @Override
    public Fragment getIndexThirteenFragment() {
        return null;
    }

    @Override
    public Fragment getIndexFourteenFragment(Bundle params) {
        return AccessPreviewFragment.newInstance(params);
    }

    @Override
    public Class getChannelActivityClass() {
        // Channel selection uses the live device list, the same class
        // getDeviceListActivityClass(false) returns.
        return DeviceListActivity.class;
    }

    /**
     * The screen a door station's call and event intents go to: the main screen reads their
     * extras (source 8) and opens the calling screen, the door tab or the message list from them.
     */
    @Override
    public Class getDoorCallActivityClass() {
        return CCTVMainActivity.class;
    }

    @Override
    public Class getLaunchActivityClass() {
        // The app starts at SplashActivity, not at the main screen that getMainActivityClass
        // returns.
        return SplashActivity.class;
    }

    @Override
    public Class getMainActivity() {
        // Same class as getMainActivityClass.
        return CCTVMainActivity.class;
    }

    /**
     * A tap on the snapshot thumbnail opens the local files.
     */
    @Override
    public void showSnapshot(Activity activity, int window) {
        // The window index is not used; the local files always open on the photo tab.
        openLocalFiles(activity, false);
    }

    @Override
    public void postEvent(Context from, Bundle args) {
        // The sender's context is preferred and the one from init is the fallback. Unlike
        // startMainActivity, the bundle is attached with no "-1" check, and NEW_TASK is needed
        // because the context may not be an activity.
        Intent intent = new Intent(from != null ? from : context, CCTVMainActivity.class);
        intent.putExtra("mainPageData", args);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        (from != null ? from : context).startActivity(intent);
    }

    /**
     * The app's dialogs use the light style.
     */
    @Override
    public boolean isDarkStyle() {
        return false;
    }

    @Override
    public boolean isDmssCompatible() {
        // Fixed feature flags: each of these methods returns a constant and reads no state.
        return true;
    }

    @Override
    public boolean isCompatibleMode() {
        return false;
    }

    @Override
    public boolean isHdEnabled() {
        return false;
    }

    @Override
    public boolean isIconToastEnabled() {
        return true;
    }

    @Override
    public boolean isLoggedIn() {
        // Asks the account provider on every call, so the answer follows the current login without
        // caching.
        return ProviderLocator.getAccountProvider().isLoggedIn();
    }

    @Override
    public boolean isPad() {
        // Smallest width ignores rotation, so a device counts as a pad from 600 dp up: 600 gives
        // true and 599 gives false in either orientation.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    @Override
    public boolean isSelectedImageSupported() {
        return true;
    }

    @Override
    public boolean isSupportDoorCall() {
        return true;
    }

    /**
     * A door call that arrives while the app is open rings.
     */
    @Override
    public boolean isCallRingEnabled() {
        return true;
    }
}
