/*
 * Hosts the main screen's content area and menu list, with the menu highlight following the
 * function that is opened. Requests to switch function reach it in three ways: as AppActionEvent
 * posts on the event bus, as new intents handed to the presenter, and as openFunction calls made
 * by the presenter itself. Each request ends in one of the open methods, which gets a fragment
 * from the DMSS compatible provider and passes it to the subclass's showFragment. openFunction
 * also moves the menu highlight through the presenter's menu index, while the playback screens
 * opened straight from events leave it unchanged. Back presses go first to a content fragment that
 * handles them, then to an exit prompt.
 */
package com.mm.android.base.devicemain;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.cloud.nosaas.oem.OEMMoudle;
import com.mm.android.account.ProviderLocator;
import com.mm.android.base.devicemain.presenter.MainNativationPresenter;
import com.mm.android.base.devicemain.mvp.contract.MainView;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cloud.helper.CloudAccountHelper;
import com.mm.android.direct.commonmodule.event.IntentEvent;
import com.mm.android.direct.commonmodule.utility.PreferenceHelper;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.MyApplication;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.adapter.MenuListSwipeRecyclerAdapter;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.dmss.event.AppActionEvent;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.bundle.BundleEvent;
import com.mm.android.mobilecommon.mvp.BaseMvpFragmentActivity;
import com.mm.android.playmodule.base.PlayParentFragment;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.buss.commonmodule.login.LoginModule;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply showFragment and logout. T must be a MainNativationPresenter because this
 * class calls loadMenuItems, getMenuIndex and dispatchIntentData on it.
 */
public abstract class BaseCCTVMainActivity<T extends MainNativationPresenter> extends BaseMvpFragmentActivity<T> implements
        MainView {
    /**
     * Receives forwarded activity results and back presses. It is never assigned in this class, so
     * a subclass has to set it, or onActivityResult dereferences null.
     */
    protected Fragment contentFragment;
    /**
     * Adapter whose selected row selectItem changes. Like contentFragment, it must be set by a
     * subclass before any openFunction call that updates the highlight.
     */
    protected MenuListSwipeRecyclerAdapter menuAdapter;

    /**
     * Any bundle event whose code is "0" is treated as an invalid login token: a toast is shown
     * and the subclass logs out. Other codes are ignored. It runs on the main thread, so the toast
     * and logout can touch the UI directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReLogin(BundleEvent bundleEvent) {
        if (bundleEvent.getCode().equals("0")) {
            CloudAccountHelper.showToast(this, getResources().getString(R.string.user_login_token_invalid), 0);

            logout();
        }
    }

    /**
     * For GO_MAIN_PAGE_ACTION the target mode is read from "seria_param", as written by
     * MainNativationHelper. cloud_playback, file_play and message_playback open their fragment
     * directly and leave the menu highlight as it is. Every other mode goes through openFunction.
     */
    @Override
    public void onMessageEvent(BaseEvent event) {
        String action = event.getCode();

        Bundle bundle = null;
        if (event instanceof AppActionEvent) {
            if (AppActionEvent.GO_MAIN_PAGE_ACTION.equalsIgnoreCase(action)) {
                MainNativationHelper.FunctionMode functionMode = (MainNativationHelper.FunctionMode) ((AppActionEvent) event).getBundle().getSerializable("seria_param");
                bundle = ((AppActionEvent) event).getBundle();
                if (functionMode.equals(MainNativationHelper.FunctionMode.cloud_playback)) {
                    openCloudPlayback(bundle);
                } else if (functionMode.equals(MainNativationHelper.FunctionMode.file_play)) {
                    openFilePlay(bundle.getString("string_param"));
                } else if (functionMode.equals(MainNativationHelper.FunctionMode.message_playback)) {
                    openMessagePlayback(bundle);
                } else if (functionMode.equals(MainNativationHelper.FunctionMode.playback)) {
                    String into_data = bundle.getString("data_form_param");
                    // A "data_form_param" equal to the preview_nav name opens the preview-based
                    // playback fragment. Any other value, or none, opens the ordinary playback
                    // page and selects its menu row.
                    if (PlayHelper.PlayDeviceType.preview_nav.name().equalsIgnoreCase(into_data)) {//预览界面选择的回放入口
                        openPreviewNav(bundle);
                    } else {//是首页选择的回放
                        openFunction(functionMode, bundle);
                    }
                } else {
                    openFunction(functionMode, bundle);
                }
            }
        } else if (event instanceof IntentEvent) {
            // After a country change the menu is rebuilt: loadMenuItems reads the menu definitions
            // again and pushes the new list to the view.
            if ("change_country_action".equalsIgnoreCase(action)) {
                PreferenceHelper.getFirstSelectCountry(BaseCCTVMainActivity.this);
                presenter.loadMenuItems();
            }
        }
    }

    /**
     * setIntent makes later getIntent calls return this intent rather than the launching one. The
     * presenter then decides which function the intent asks for.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        presenter.dispatchIntentData(intent);
    }

    /**
     * Results are passed on to the current content fragment, so fragments that started an activity
     * for a result receive it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        contentFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the fragment for a mode, then highlights its menu row. The highlight is skipped for
     * preview and door requests whose bundle carries one of the alarm push flags checked below.
     * Modes with no case here, such as cloud_playback, open nothing but still update the
     * highlight. The row comes from presenter.getMenuIndex: door maps to menu id 101, then to that
     * id's position in the loaded list, or to -1 when no row has it.
     */
    @Override
    public void openFunction(MainNativationHelper.FunctionMode functionMode, Bundle bundle) {
        boolean isHome = true;
        switch (functionMode) {
            case preivew:
                openPreview(bundle);
                if (null != bundle) {
                    boolean isAlarmBoxAlarmEvent = bundle.getBoolean("isPushAlarmBox", false);
                    boolean isWireAlarm = bundle.getBoolean("isPushWireAlarm", false);
                    if (isAlarmBoxAlarmEvent || isWireAlarm) {
                        isHome = false;
                    }
                }
                break;
            case playback:
                openPlayback();
                break;
            case cloud:
                openCloud();
                break;
            case devicemanager:
                openDeviceManager();
                break;
            case message:
                openMessage(bundle);
                break;
            case door:
                openDoor(bundle);
                if (null != bundle) {
                    boolean isAlarmBoxAlarmEvent = bundle.getBoolean("isPushAlarmBox", false);
                    boolean isVideoRefreseh = bundle.getBoolean("isAlarmBoxPushEvent", false);
                    if (isAlarmBoxAlarmEvent || isVideoRefreseh) {
                        isHome = false;
                    }
                }
                break;
            case alarmbox:
                openAlarmBox(bundle);
                break;
            case localfile:
                openLocalFile(bundle);
                break;
            case favorite:
                openFavorite();
                break;
            case user:
                openUser(bundle);
                break;
            case settings:
                openSettings(bundle);
                break;
            default:
                break;
        }

        if (isHome) {
            int id = presenter.getMenuIndex(functionMode);
            selectItem(id);
        }
    }

    private void openPreview(Bundle bundle) {
        Fragment fragment = ProviderLocator.getDmssCompatibleProvider().getPreviewFragment(bundle);
        showFragment(fragment);
    }

    private void openPlayback() {
        Fragment fragment = ProviderLocator.getDmssCompatibleProvider().getPlayParentFragment(new Bundle(), PlayParentFragment.PLAY_TYPE_PLAYBACK);
        showFragment(fragment);
    }

    /**
     * Called only from onMessageEvent, for playback entered from the preview page.
     */
    private void openPreviewNav(Bundle bundle) {
        Fragment fragment = ProviderLocator.getDmssCompatibleProvider().getPreviewNavPlaybackFragment(bundle);
        showFragment(fragment);
    }

    private void openCloud() {
        Fragment cloudFragment = ProviderLocator.getDmssCompatibleProvider().getCloudFragment();
        showFragment(cloudFragment);
    }

    /**
     * Picks the alarm box to show and the fragment to show it in. The box is looked up by id from
     * the bundle. When that lookup fails, or no bundle is given, a fresh bundle replaces the
     * incoming one, so its other keys are dropped. The first device of the combined type 3 and
     * type 2 lists is then used. With no devices at all, "alarmBoxInfo" is stored as null and the
     * manager fragment opens.
     */
    private void openAlarmBox(Bundle bundle) {
        Device alarmboxDevice = null;
        boolean boxAsked = false;

        if (null != bundle) {
            // A push hands the box itself in "alarmBoxInfo" (MainNativationPresenter), the add
            // screens its id in "box_id"; getInt returns 0 when "box_id" is missing, so a bundle
            // without either key still goes through the id lookup.
            Device pushedBox = (Device) bundle.getSerializable("alarmBoxInfo");
            int boxId = pushedBox != null ? pushedBox.getId() : bundle.getInt("box_id");
            alarmboxDevice = DeviceDbManager.getInstance().getDeviceById(boxId);
            boxAsked = alarmboxDevice != null;
            if (null == alarmboxDevice) {
                bundle = new Bundle();
                // Type 3 devices come ahead of type 2 ones, so a stored type 3 device is the
                // default pick. A null or empty type 3 list is replaced by a new list before the
                // append.
                List<Device> deviceList = DeviceDbManager.getInstance().getDevicesByType(2);
                List<Device> alarmboxListTemp = DeviceDbManager.getInstance().getDevicesByType(3);
                if (alarmboxListTemp == null || alarmboxListTemp.size() == 0) {
                    alarmboxListTemp = new ArrayList<>();
                }
                if (deviceList != null && deviceList.size() > 0) {
                    alarmboxListTemp.addAll(deviceList);
                }
                if (alarmboxListTemp.size() != 0) {
                    alarmboxDevice = alarmboxListTemp.get(0);
                }
            }
        } else {
            bundle = new Bundle();
            // Same default pick as above, used when no bundle was passed at all.
            List<Device> deviceList = DeviceDbManager.getInstance().getDevicesByType(2);
            List<Device> alarmboxListTemp = DeviceDbManager.getInstance().getDevicesByType(3);
            if (alarmboxListTemp == null || alarmboxListTemp.size() == 0) {
                alarmboxListTemp = new ArrayList<>();
            }
            if (deviceList != null && deviceList.size() > 0) {
                alarmboxListTemp.addAll(deviceList);
            }
            if (alarmboxListTemp.size() != 0) {
                alarmboxDevice = alarmboxListTemp.get(0);
            }
        }


        bundle.putSerializable("alarmBoxInfo", alarmboxDevice);

        // A type 3 device asked for goes to the control fragment in control mode; otherwise the
        // manager fragment lists the boxes, the handed one (or the first) chosen.
        if (boxAsked && alarmboxDevice.getType() == 3) {
            bundle.putBoolean("isAlarmControlMode", true);
            bundle.putSerializable("device", alarmboxDevice);

            Fragment alarmControl = ProviderLocator.getDmssCompatibleProvider().getAlarmControlFragment();
            alarmControl.setArguments(bundle);
            showFragment(alarmControl);
        } else {
            Fragment manager = ProviderLocator.getDmssCompatibleProvider().getAlarmBoxManagerFragment();
            manager.setArguments(bundle);
            showFragment(manager);
        }
    }

    private void openDeviceManager() {
        Fragment fragment = ProviderLocator.getDmssCompatibleProvider().getDeviceManagerFragment();
        showFragment(fragment);
    }

    /**
     * The message fragment gets a copy of the bundle, with "usca" set to true when the OEM setup
     * needs no cloud account. The caller's bundle is then cleared, so none of these keys stay in
     * it for a later call. A null bundle is replaced by an empty one.
     */
    protected void openMessage(Bundle bundle, int... errorState) {
        Fragment fragment = ProviderLocator.getDmssCompatibleProvider().getMessageFragment();
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (!OEMMoudle.instance().isNeedCloudAccount()) {
            bundle.putBoolean("usca", true);
        }
        fragment.setArguments((Bundle) bundle.clone());
        bundle.clear();
        showFragment(fragment);
    }

    private void openDoor(Bundle bundle) {
        Fragment doorFragment = ProviderLocator.getDmssCompatibleProvider().getDoorFragment(bundle);
        showFragment(doorFragment);
    }

    private void openSettings(Bundle bundle) {
        Fragment setting = ProviderLocator.getDmssCompatibleProvider().getSettingsFragment();
        setting.setArguments(bundle);
        showFragment(setting);
    }

    protected void openCloudPlayback(Bundle bundle) {
        Fragment fragment = ProviderLocator.getDmssCompatibleProvider().getCloudPlaybackFragment(bundle);
        showFragment(fragment);
    }

    /**
     * "push_mode" chooses the push-message play type over the plain message type and is false when
     * absent. The bundle must not be null here.
     */
    protected void openMessagePlayback(Bundle bundle) {
        boolean isPushMode = bundle.getBoolean("push_mode");

        Fragment fragment;
        if (isPushMode) {
            fragment = ProviderLocator.getDmssCompatibleProvider().getPlayParentFragment(bundle, PlayParentFragment.PLAY_TYPE_PUSH_MESSAGE);
        } else {
            fragment = ProviderLocator.getDmssCompatibleProvider().getPlayParentFragment(bundle, PlayParentFragment.PLAY_TYPE_MESSAGE);
        }
        showFragment(fragment);
    }

    protected void openFilePlay(String files) {
        Fragment fragment = ProviderLocator.getDmssCompatibleProvider().getFilePlayFragment(files);
        showFragment(fragment);
    }

    /**
     * The user mode shares the settings fragment and its arguments.
     */
    private void openUser(Bundle bundle) {
        openSettings(bundle);
    }

    private void openLocalFile(Bundle bundle) {
        Fragment localfile = ProviderLocator.getDmssCompatibleProvider().getLocalFileFragment();
        localfile.setArguments(bundle);

        showFragment(localfile);
    }

    private void openFavorite() {
        Fragment fragment = ProviderLocator.getDmssCompatibleProvider().getFavoriteFragment();
        showFragment(fragment);
    }

    /**
     * Marks a menu row selected and redraws the whole list. The position is whatever getMenuIndex
     * returned, which can be -1.
     */
    public void selectItem(int position) {
        menuAdapter.setSelectedPosition(position);
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * The back key never reaches the default handling. If the content fragment is a BackKeyHandler
     * and its onKeyDown returns false, the key is consumed and nothing else happens. If it returns
     * true, or the fragment is not a handler, a non-cancelable exit prompt appears. Other keys go
     * to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.contentFragment != null && this.contentFragment instanceof CCTVMainActivity.BackKeyHandler
                    && !((CCTVMainActivity.BackKeyHandler) this.contentFragment).onKeyDown(keyCode, event)) {
                return true;
            } else {
                LogHelper.d("fragement", "外部onKeyDown", null);

                CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this);
                builder.setMessage(R.string.common_msg_exit_app)
                       .setCancelable(false)
                       .setConfirmButton(R.string.common_confirm, new CommonAlertDialog.OnButtonClickListener() {
                           @Override
                           public void onClick(CommonAlertDialog dialog, int which) {
                               exitApp(true);
                           }
                       })
                       .setCancelButton(R.string.common_cancel, new CommonAlertDialog.OnButtonClickListener() {
                           @Override
                           public void onClick(CommonAlertDialog dialog, int which) {
                               dialog.dismiss();
                           }
                       })
                       .show();
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Acts only when the flag is true, which is how the exit prompt calls it. It releases the
     * login module, finishes this activity and the application's current activity, then ends the
     * process with System.exit(0).
     */
    private void exitApp(boolean isResetHostPort) {
        if (isResetHostPort) {
            LoginModule.getInstance().release();
            finish();
            Activity act = MyApplication.getInstance().getCurrentActivity();
            if (null != act) {
                act.finish();
            }
            System.exit(0);
        }
    }

    /**
     * Every open method ends here; subclasses put the built fragment on screen.
     */
    protected abstract void showFragment(Fragment fragment);

    /**
     * Called after a bundle event with code "0" reports the login token as invalid.
     */
    protected abstract void logout();
}
