/*
 * Hosts the device-adding flow as one activity whose page area is swapped through
 * AddDeviceNavigator, with progress kept in the shared add-device info held by DeviceAddManager.
 * initData resets that shared info, picks the first page from the "addWay" intent extra and
 * registers a wifi dispatcher, which onDestroy unregisters. Event-bus messages and the presenter's
 * onPageShow/onPageHide callbacks move between result and step pages and update the recorded step
 * as they go. Back presses go through handleBackPress, which looks at the fragment now in the
 * frame layout and then leaves the flow, jumps to an earlier page, asks for confirmation in a
 * dialog, or lets the default handling run.
 */
package com.mm.android.deviceaddphone;

import android.support.v4.app.Fragment;

import com.company.NetSDK.INetSDK;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.deviceaddbase.contract.AddDeviceContract;
import com.mm.android.deviceaddbase.event.AddDeviceEvent;
import com.mm.android.deviceaddbase.dispatcher.BindWifiDispatcher;
import com.mm.android.deviceaddbase.helper.DeviceAddHelper;
import com.mm.android.deviceaddbase.logic.DeviceAddManager;
import com.mm.android.deviceaddbase.presenter.AddDevicePresenter;
import com.mm.android.deviceaddphone.navigation.AddDeviceNavigator;
import com.mm.android.deviceaddphone.p_cloudImport.CloudDeviceImportFragment;
import com.mm.android.deviceaddphone.p_deivceType.AddDeviceTypeSelectFragment;
import com.mm.android.deviceaddphone.p_deviceDetail.DeviceDetailFragment;
import com.mm.android.deviceaddphone.p_init.InitCloudAccessFragment;
import com.mm.android.deviceaddphone.p_init.InitPwdFragment;
import com.mm.android.deviceaddphone.p_onlinesearch.OnlineSearchFragment;
import com.mm.android.deviceaddphone.p_onlinesearch.OnlineSearchNoWifiFragment;
import com.mm.android.deviceaddphone.p_scan.AddEditFragment;
import com.mm.android.deviceaddphone.p_scan.AddScanFragment;
import com.mm.android.deviceaddphone.p_smartconfig.SmartConfigStep0Fragment;
import com.mm.android.deviceaddphone.p_smartconfig.SmartConfigStep1Fragment;
import com.mm.android.deviceaddphone.p_smartconfig.SmartConfigStep2Fragment;
import com.mm.android.deviceaddphone.p_smartconfig.SmartConfigStep3Fragment;
import com.mm.android.deviceaddphone.p_softap.SoftAPStep1GuideFragment;
import com.mm.android.deviceaddphone.p_softap.SoftAPStep2AutoWifiErrorFragment;
import com.mm.android.deviceaddphone.p_softap.SoftAPStep2ManualWifiErrorFragment;
import com.mm.android.deviceaddphone.p_softap.SoftAPStep3EditInfoFragment;
import com.mm.android.deviceaddphone.p_softap.SoftAPStep4WifiConfigFragment;
import com.mm.android.deviceaddphone.p_softap.SoftAPStep5ShowWifiListFragment;
import com.mm.android.deviceaddphone.p_softap.SoftAPStep7ConfirmNetFragment;
import com.mm.android.deviceaddphone.p_wired.WiredStep1PowerTipFragment;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.mvp.BaseMvpFragmentActivity;

/**
 * T is the presenter type held in the base class's presenter field; initPresenter fills it with an
 * AddDevicePresenter cast to T, so T must be a type that instance satisfies.
 */
public class AddDeviceActivity<T extends AddDeviceContract.Presenter> extends BaseMvpFragmentActivity<T> implements AddDeviceContract.View {

    /**
     * Created and registered in initData and unregistered in onDestroy; onDestroy dereferences it
     * without a null check, so it relies on initData having run.
     */
    private BindWifiDispatcher wifiDispatcher;

    @Override
    public void onMessageEvent(BaseEvent event) {
        // The base handler runs first, before the add-device codes are checked.
        super.onMessageEvent(event);

        // Only AddDeviceEvent codes are handled here; codes not matched below are ignored by this
        // activity.
        if (event instanceof AddDeviceEvent) {
            if (AddDeviceEvent.EVENT_BACK.equals(event.getCode())) {
                // For add way 104 the presenter decides what back means; every other add way
                // returns straight to the add entry page.
                if (DeviceAddManager.getAddDeviceInfo().getAddWay() == 104) {
                    presenter.handleBackEvent();
                } else {
                    AddDeviceNavigator.backToAddEntry(getSupportFragmentManager());
                }
            } else if (AddDeviceEvent.EVENT_WIFI_RESULT.equals(event.getCode())) {
                // Each result event navigates first and then stores the matching step constant in
                // the shared add-device info, so the recorded step names the result page now
                // shown.
                AddDeviceNavigator.goToWifiResult(getSupportFragmentManager());
                DeviceAddManager.getAddDeviceInfo().setStep(DeviceAddManager.STEP_WIFI);
            } else if (AddDeviceEvent.EVENT_SOFTAP_RESULT.equals(event.getCode())) {
                AddDeviceNavigator.goToSoftApResult(getSupportFragmentManager());
                DeviceAddManager.getAddDeviceInfo().setStep(DeviceAddManager.STEP_SOFTAP);
            } else if (AddDeviceEvent.EVENT_DEVICE_RESULT.equals(event.getCode())) {
                AddDeviceNavigator.goToDeviceResult(getSupportFragmentManager());
                DeviceAddManager.getAddDeviceInfo().setStep(DeviceAddManager.STEP_SMART);
            }
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.adddevicelayout);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initPresenter() {
        // Unchecked cast: the presenter is always built as AddDevicePresenter, whatever T a
        // subclass declares.
        presenter = (T) new AddDevicePresenter<>(this);
    }

    @Override
    protected void initData() {
        // Resets the shared add-device info before this intent's add way is stored, so the reads
        // of getAddDeviceInfo later in this activity see state built from this point on.
        DeviceAddManager.resetAddDeviceInfo();
        // A missing extra yields -1, which matches no branch; no first page is opened, but the
        // wifi dispatcher is still registered below.
        int addWay = getIntent().getIntExtra("addWay", -1);
        if (addWay == 100) {
            DeviceAddManager.getAddDeviceInfo().setAddWay(100);
            AddDeviceNavigator.goToAddScan(getSupportFragmentManager());
        } else if (addWay == 101) {
            DeviceAddManager.getAddDeviceInfo().setAddWay(101);
            AddDeviceNavigator.goToOnlineSearch(getSupportFragmentManager());
        } else if (addWay == 102) {
            DeviceAddManager.getAddDeviceInfo().setAddWay(102);
            // For add way 102 the presenter checks, with this activity as context, whether a cloud
            // import is possible; if it is not, the empty import page is shown instead.
            if(presenter.canImportFromCloud(this)){
                AddDeviceNavigator.goToCloudImport(getSupportFragmentManager());
            } else {
                AddDeviceNavigator.goToCloudImportEmpty(getSupportFragmentManager());
            }
        } else if (addWay == 103) {
            AddDeviceNavigator.goToOfflineAdd(getSupportFragmentManager());
        } else if (addWay == 104) {
            // Add way 104 hands the whole intent to the presenter, which chooses the first page;
            // no add way is set in this branch.
            presenter.handleIntent(getIntent());
        }

        wifiDispatcher = new BindWifiDispatcher(this);
        wifiDispatcher.register();

    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initData.
        wifiDispatcher.unregister();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs only when handleBackPress reports that it did not consume
        // the press.
        if (!handleBackPress()) {
            super.onBackPressed();
        }
    }

    /**
     * 处理返回事件
     */
    protected boolean handleBackPress() {
        // Chooses back behaviour from the fragment now shown in the add-device frame layout;
        // returns true when the press is consumed, even when only a dialog was shown, and false to
        // let the default back handling, such as popping the fragment back stack, run.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.adddevice_framelayout);
        // Entry pages close the whole activity. The type select page counts as an entry page only
        // for add way 101; for other add ways it falls to the later type-select branch, so this
        // check must stay before that one.
        if (fragment instanceof AddScanFragment
                || fragment instanceof OnlineSearchFragment
                || (fragment instanceof AddDeviceTypeSelectFragment && 101 == DeviceAddManager.getAddDeviceInfo().getAddWay())
                || fragment instanceof OnlineSearchNoWifiFragment
                || fragment instanceof CloudDeviceImportFragment) {
            finish();
        } else if (fragment instanceof AddEditFragment) {
            // Leaving the edit page resets the shared info, then returns false so the default back
            // handling still runs.
            DeviceAddManager.resetAddDeviceInfo();
            return false;
        } else if (fragment instanceof AddDeviceTypeSelectFragment) {
            // Clears only the serial number, e.g. leaving the type select page under add way 100
            // leaves the stored serial as "" and the add way unchanged, then lets the default back
            // handling run.
            DeviceAddManager.getAddDeviceInfo().setDeviceSn("");
            return false;
        } else if (fragment instanceof SoftAPStep5ShowWifiListFragment) {
            // In soft AP mode, leaving the wifi list needs confirmation; outside it, the soft AP
            // login is dropped at once and the user goes back to the wifi config page without a
            // dialog.
            if (DeviceAddManager.getAddDeviceInfo().isSoftApMode()) {
                // With add way 104, confirming closes the whole activity; other add ways confirm
                // back to the add entry page.
                if(DeviceAddManager.getAddDeviceInfo().getAddWay() == 104){
                    CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this);
                    builder.setMessage(R.string.device_add_exit_net_config);
                    builder.setPositiveButton(R.string.device_add_exit_confirm, new CommonAlertDialog.OnButtonClickListener() {

                        @Override
                        public void onClick(CommonAlertDialog commonAlertDialog, int which) {
                            // -1 marks no open soft AP login; after INetSDK.Logout the handle is
                            // set back to -1, so a later exit does not log out the same handle
                            // twice.
                            long loginHandle = DeviceAddManager.getAddDeviceInfo().getSoftapLoginHandle();
                            LogHelper.d("blue", "Softap5 getSoftap_loginhandle = " + loginHandle, null);
                            if (loginHandle != -1) {
                                INetSDK.Logout(loginHandle);
                                LogHelper.d("blue", "Softap5 setSoftap_loginhandle = -1", null);
                                DeviceAddManager.getAddDeviceInfo().setSoftapLoginHandle(-1L);
                            }
                            finish();
                        }
                    });
                    // The cancel listener is empty, so the current page stays shown.
                    builder.setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnButtonClickListener() {

                        @Override
                        public void onClick(CommonAlertDialog commonAlertDialog, int which) {
                        }
                    });
                    builder.show();
                } else {
                    CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this);
                    builder.setMessage(R.string.device_add_exit_tips);
                    builder.setPositiveButton(R.string.device_add_exit_confirm, new CommonAlertDialog.OnButtonClickListener() {

                        @Override
                        public void onClick(CommonAlertDialog commonAlertDialog, int which) {
                            long loginHandle = DeviceAddManager.getAddDeviceInfo().getSoftapLoginHandle();
                            LogHelper.d("blue", "Softap5 getSoftap_loginhandle = " + loginHandle, null);
                            if (loginHandle != -1) {
                                INetSDK.Logout(loginHandle);
                                LogHelper.d("blue", "Softap5 setSoftap_loginhandle = -1", null);
                                DeviceAddManager.getAddDeviceInfo().setSoftapLoginHandle(-1L);
                            }
                            AddDeviceNavigator.backToAddEntry(getSupportFragmentManager());
                        }
                    });
                    builder.setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnButtonClickListener() {

                        @Override
                        public void onClick(CommonAlertDialog commonAlertDialog, int which) {
                        }
                    });
                    builder.show();
                }
            } else {
                // The same logout-and-reset as in the dialogs, run immediately because no
                // confirmation is asked in this case.
                long loginHandle = DeviceAddManager.getAddDeviceInfo().getSoftapLoginHandle();
                LogHelper.d("blue", "AddDeviceActivity getSoftap_loginhandle = " + loginHandle, null);
                if (loginHandle != -1) {
                    INetSDK.Logout(loginHandle);
                    LogHelper.d("blue", "AddDeviceActivity setSoftap_loginhandle = -1", null);
                    DeviceAddManager.getAddDeviceInfo().setSoftapLoginHandle(-1L);
                }
                AddDeviceNavigator.backToSoftApWifiConfig(getSupportFragmentManager());
            }
        } else if (fragment instanceof SmartConfigStep1Fragment) {
            // Back from smart config step 1 returns to the smart config start page.
            AddDeviceNavigator.backToSmartConfigStart(getSupportFragmentManager());
        } else if (fragment instanceof InitPwdFragment
                || fragment instanceof SoftAPStep3EditInfoFragment
                || fragment instanceof SoftAPStep7ConfirmNetFragment
                || fragment instanceof SoftAPStep4WifiConfigFragment && DeviceAddManager.getAddDeviceInfo().isSoftApMode()
                || fragment instanceof SmartConfigStep3Fragment) {
            // Pages inside network setup ask before leaving; add way 104 exits the activity on
            // confirm, and other add ways return to the add entry page.
            if(DeviceAddManager.getAddDeviceInfo().getAddWay() == 104){
                CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this);
                builder.setMessage(R.string.device_add_exit_net_config);
                builder.setPositiveButton(R.string.device_add_exit_confirm, new CommonAlertDialog.OnButtonClickListener() {

                    @Override
                    public void onClick(CommonAlertDialog commonAlertDialog, int which) {
                        finish();
                    }
                });
                builder.setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnButtonClickListener() {

                    @Override
                    public void onClick(CommonAlertDialog commonAlertDialog, int which) {
                    }
                });
                builder.show();
            } else {
                CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this);
                builder.setMessage(R.string.device_add_exit_tips);
                builder.setPositiveButton(R.string.device_add_exit_confirm, new CommonAlertDialog.OnButtonClickListener() {

                    @Override
                    public void onClick(CommonAlertDialog commonAlertDialog, int which) {
                        AddDeviceNavigator.backToAddEntry(getSupportFragmentManager());
                    }
                });
                builder.setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnButtonClickListener() {

                    @Override
                    public void onClick(CommonAlertDialog commonAlertDialog, int which) {
                    }
                });
                builder.show();
            }

        } else if (fragment instanceof InitCloudAccessFragment) {
            // Back is swallowed on this page
            return true;
        } else if (fragment instanceof SmartConfigStep2Fragment) {
            // Back on smart config step 2 does not navigate; it posts EVENT_SMART_NEXT on the
            // event bus, leaving the move to whichever listener handles that code.
            AddDeviceEvent event = new AddDeviceEvent(AddDeviceEvent.EVENT_SMART_NEXT);
            event.post();
        } else if (fragment instanceof DeviceDetailFragment) {
            // Likewise, back on the detail page becomes an EVENT_DETAIL_BACK event for its
            // listeners.
            AddDeviceEvent event = new AddDeviceEvent(AddDeviceEvent.EVENT_DETAIL_BACK);
            event.post();
        } else if (fragment instanceof SoftAPStep2AutoWifiErrorFragment
            || fragment instanceof SoftAPStep2ManualWifiErrorFragment) {
            // Both soft AP wifi error pages go back to the soft AP guide page.
            AddDeviceNavigator.backToSoftApGuide(getSupportFragmentManager());
        } else if (fragment instanceof SoftAPStep1GuideFragment
                || fragment instanceof SmartConfigStep0Fragment
                || fragment instanceof WiredStep1PowerTipFragment) {
            // The first step pages of the soft AP, smart config and wired flows restore wifi
            // through DeviceAddHelper before leaving; add way 104 closes the activity, and other
            // add ways return to the device type select page.
            if(DeviceAddManager.getAddDeviceInfo().getAddWay() == 104){
                DeviceAddHelper.restoreWifi(this);
                finish();
            } else {
                DeviceAddHelper.restoreWifi(this);
                AddDeviceNavigator.backToDeviceTypeSelect(getSupportFragmentManager());
            }
        } else {
            // Any page not listed above is left to the default back handling.
            return false;
        }
        // Reached by every branch above that did not return already, so pages that navigated,
        // posted an event or only showed a dialog all count as consumed.
        return true;
    }

    @Override
    public void onPageShow(int page) {
        // Maps a step constant to its page; any value other than the smart or soft AP steps,
        // STEP_WIFI included, shows the wifi step.
        if (page == DeviceAddManager.STEP_SMART) {
            AddDeviceNavigator.showSmartConfigStep(getSupportFragmentManager());
        } else if (page == DeviceAddManager.STEP_SOFTAP) {
            AddDeviceNavigator.showSoftApStep(getSupportFragmentManager());
        } else if (page == DeviceAddManager.STEP_WIFI) {
            AddDeviceNavigator.showWifiStep(getSupportFragmentManager());
        } else {
            AddDeviceNavigator.showWifiStep(getSupportFragmentManager());
        }
    }

    @Override
    public void onPageHide(int page) {
        // Hiding the soft AP step goes back to its guide page rather than calling a hide method;
        // -1 returns to the smart config start page, and any other value, STEP_WIFI included, does
        // nothing.
        if (page == DeviceAddManager.STEP_SMART) {
            AddDeviceNavigator.hideSmartConfigStep(getSupportFragmentManager());
        } else if (page == DeviceAddManager.STEP_SOFTAP) {
            AddDeviceNavigator.backToSoftApGuide(getSupportFragmentManager());
        } else if (page == -1) {
            AddDeviceNavigator.backToSmartConfigStart(getSupportFragmentManager());
        }
    }

}
