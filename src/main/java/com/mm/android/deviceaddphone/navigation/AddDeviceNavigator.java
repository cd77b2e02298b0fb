/*
 * Moves between the add-device steps by swapping fragments in the activity's adddevice_framelayout
 * container. Every forward move goes through show, which replaces the current step and pushes a
 * back stack entry under a fixed name. Backward moves pop to one of those names, falling back to
 * the first entry when the name is missing. Many public methods are aliases of one another for
 * different callers. A few open a dialog, a popup or the system settings instead of a step, or
 * finish the activity.
 */
package com.mm.android.deviceaddphone.navigation;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.deviceaddphone.R;
import com.mm.android.deviceaddphone.p_cloudImport.CloudDeviceImportFragment;
import com.mm.android.deviceaddphone.p_qrcard.ImportQRCodeDePwdFragment;
import com.mm.android.deviceaddphone.p_scan.AddScanFragment;
import com.mm.android.deviceaddphone.p_softap.SoftAPStep1GuideFragment;
import com.mm.android.deviceaddphone.p_softap.SoftAPStep2AutoWifiFragment;
import com.mm.android.deviceaddphone.p_softap.SoftAPStep2ManualWifiErrorFragment;
import com.mm.android.deviceaddphone.p_softap.SoftAPStep2SetWifiFragment;
import com.mm.android.deviceaddphone.p_softap.SoftAPStep3EditInfoFragment;
import com.mm.android.deviceaddphone.p_softap.SoftAPStep4WifiConfigFragment;
import com.mm.android.deviceaddphone.p_softap.SoftAPStep5ShowWifiListFragment;
import com.mm.android.deviceaddphone.p_softap.SoftAPStep6EditSSIDFragment;
import com.mm.android.deviceaddphone.p_softap.SoftAPStep7ConfirmNetErrorFragment;
import com.mm.android.deviceaddphone.p_softap.SoftAPStep7ConfirmNetFragment;
import com.mm.android.deviceaddphone.p_wired.WiredStep1PowerTipFragment;
import com.mm.android.deviceaddphone.p_deivceType.AddDeviceTypeSelectFragment;
import com.mm.android.deviceaddphone.p_deviceDetail.DeviceAddModeDialogFragment;
import com.mm.android.deviceaddphone.p_deviceDetail.DeviceDetailFragment;
import com.mm.android.deviceaddphone.p_deviceDetail.VTOAbnormalFragment;
import com.mm.android.deviceaddphone.p_init.InitCloudAccessFragment;
import com.mm.android.deviceaddphone.p_init.InitPwdFragment;
import com.mm.android.deviceaddphone.p_onlinesearch.OnlineSearchFragment;
import com.mm.android.deviceaddphone.p_onlinesearch.OnlineSearchNoWifiFragment;
import com.mm.android.deviceaddphone.p_scan.AddEditFragment;
import com.mm.android.deviceaddphone.p_smartconfig.SmartConfigStep0ErrorFragment;
import com.mm.android.deviceaddphone.p_smartconfig.SmartConfigStep0Fragment;
import com.mm.android.deviceaddphone.p_smartconfig.SmartConfigStep1Fragment;
import com.mm.android.deviceaddphone.p_smartconfig.SmartConfigStep1TipFragment;
import com.mm.android.deviceaddphone.p_smartconfig.SmartConfigStep2Fragment;
import com.mm.android.deviceaddphone.p_smartconfig.SmartConfigStep3Fragment;
import com.mm.android.deviceaddphone.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.dmss.event.AppActionEvent;
import com.mm.logic.utility.CommonUtils2;

/**
 * The steps of adding a device: each is shown in the add-device activity's frame and kept on the
 * back stack under its own name, so a step can go back to an earlier one.
 */
public class AddDeviceNavigator {
    /** The back stack name of the smart config steps' first step. */
    public static final String SMART_CONFIG = "smart_config";

    /**
     * Replacing and then calling addToBackStack means the back key undoes just this step.
     * commitAllowingStateLoss lets a move made after the activity saved its state still go
     * through, at the cost of that transaction not being kept in the saved state.
     */
    private static void show(FragmentManager fm, Fragment fragment, String name) {
        fm.beginTransaction().replace(R.id.adddevice_framelayout, fragment).addToBackStack(name).commitAllowingStateLoss();
    }

    private static FragmentActivity activityOf(FragmentManager fm) {
        // Any fragment that is still attached gives the activity; with none attached the result is
        // null and callers skip finishing.
        for (Fragment fragment : fm.getFragments()) {
            if (fragment.getActivity() != null) {
                return fragment.getActivity();
            }
        }
        return null;
    }

    /** The choice of the register mode, over the device detail step. */
    public static void openRegisterMode(Fragment from) {
        // Shows a dialog over the current step rather than adding a back stack entry.
        DeviceAddModeDialogFragment.newInstance().show(from.getFragmentManager(), "add_mode");
    }

    /** Why adding the device may have failed. */
    public static void openCheckReason(Fragment from) {
        show(from.getFragmentManager(), VTOAbnormalFragment.newInstance(), "check_reason");
    }

    /** Back to the smart config steps to try again. */
    public static void openSmartConfig(FragmentManager fm) {
        // Pops everything above the topmost SMART_CONFIG entry and keeps that entry, so the Wi-Fi
        // entry step shows again; if no entry has that name, nothing is popped.
        fm.popBackStack(SMART_CONFIG, 0);
    }

    /** Leaves adding for the device list. */
    public static void exitToDeviceList(FragmentManager fm) {
        // The event is posted even when no activity is found to finish.
        new AppActionEvent(AppActionEvent.OTHER_GO_DEVICE_MANAGER_START).post();
        FragmentActivity activity = activityOf(fm);
        if (activity != null) {
            activity.finish();
        }
    }

    /** Leaves adding where it started. */
    public static void exitAddFlow(FragmentManager fm) {
        // Unlike exitToDeviceList, posts no event before finishing.
        FragmentActivity activity = activityOf(fm);
        if (activity != null) {
            activity.finish();
        }
    }

    /** What the user entered is refused: the reason is told, the step stays. */
    public static void goToErrorPage(Fragment from, String error) {
        Toast.makeText(from.getActivity(), error, Toast.LENGTH_LONG).show();
    }

    /** The device just initialized (the step's "devicNetInfo"): its cloud access, then it is added. */
    public static void goToCloudAccessPage(Fragment from) {
        // Precondition: the calling step's arguments hold a DEVICE_NET_INFO_EX under that key. Its
        // MAC, decoded from the C string, is passed to the cloud access step.
        DEVICE_NET_INFO_EX device = (DEVICE_NET_INFO_EX) from.getArguments().getSerializable("devicNetInfo");
        show(from.getFragmentManager(), InitCloudAccessFragment.newInstance(CommonUtils2.decodeCString(device.szMac)), "cloud_access");
    }

    /** The cloud account the device is reached through is the app's own: the device is added. */
    public static void goToCloudAccount(Fragment from) {
        goToAddFinished(from);
    }

    /** The device is ready: its details are shown to add it. */
    public static void goToAddFinished(Fragment from) {
        // All the paths for a ready device (cloud account, next step, cloud config, device info)
        // end at the detail step under "device_detail".
        goToDeviceResult(from.getFragmentManager());
    }

    /** Back from the Wi-Fi entry of smart config. */
    public static void backFromSmartConfigStep1(FragmentManager fm) {
        fm.popBackStack();
    }

    public static void goSmartConfigStep1Tip(Fragment from) {
        show(from.getFragmentManager(), SmartConfigStep1TipFragment.newInstance(), "smart_config_tip");
    }

    /** The Wi-Fi entered is sent to the device. */
    public static void goSmartConfigStep2(Fragment from, String ssid, String password) {
        // The SSID and password go into the new step's arguments. The entry name is not
        // SMART_CONFIG, so openSmartConfig pops over this step back to the Wi-Fi entry.
        show(from.getFragmentManager(), SmartConfigStep2Fragment.newInstance(ssid, password), "smart_config_send");
    }

    /** The device joined the Wi-Fi: it is looked for on the network. */
    public static void goSmartConfigResult(Fragment from) {
        goToWifiResult(from.getFragmentManager());
    }

    public static void exitAddDevice(FragmentManager fm) {
        exitToDeviceList(fm);
    }

    /** A device found that is not initialized yet: its initialization. */
    public static void navigateToNetInfo(Fragment from, DEVICE_NET_INFO_EX deviceNetInfo) {
        show(from.getFragmentManager(), InitPwdFragment.newInstance(deviceNetInfo), "device_init");
    }

    /** A device found that is ready: it is added. */
    public static void navigateToNextStep(Fragment from) {
        goToAddFinished(from);
    }

    public static void backFromSmartConfigStep0(FragmentManager fm) {
        fm.popBackStack();
    }

    /** The phone is not on a Wi-Fi: smart config waits for it. */
    public static void goSmartConfigStep0Error(Fragment from) {
        show(from.getFragmentManager(), SmartConfigStep0ErrorFragment.newInstance(), "smart_config_no_wifi");
    }

    /** The Wi-Fi entry, where smart config starts again. */
    public static void goSmartConfigStep1(Fragment from) {
        // Pushed under SMART_CONFIG so that openSmartConfig can return here later.
        show(from.getFragmentManager(), SmartConfigStep1Fragment.newInstance(), SMART_CONFIG);
    }

    /** The search of the local network. */
    public static void goToOnlineSearch(FragmentManager fm) {
        show(fm, OnlineSearchFragment.newInstance(), "online_search");
    }

    /** The search waits for the phone to be on a Wi-Fi. */
    public static void goToNoWifiPage(Fragment from) {
        show(from.getFragmentManager(), OnlineSearchNoWifiFragment.newInstance(), "online_search_no_wifi");
    }

    /** How to find the serial number and set a device up. */
    public static void goHelpPage(Fragment from) {
        // Opens a popup, not a step; the soft AP help uses OPTION3 instead.
        new PopWindowFactory().showPopWindow(from.getActivity(), null, PopWindowFactory.PopWindowType.OPTION2);
    }

    /** The kind of the device being added is not known yet. */
    public static void goDeviceTypePage(Fragment from) {
        // Goes to type selection under "device_type", the name that backToDeviceTypeSelect returns
        // to.
        goToOfflineAdd(from.getFragmentManager());
    }

    /** A Wi-Fi camera: smart config. */
    public static void goWifiConfigPage(FragmentManager fm) {
        // Pushed under "smart_config_start", the name that backToSmartConfigStart and
        // hideSmartConfigStep look for.
        show(fm, SmartConfigStep0Fragment.newInstance(), "smart_config_start");
    }

    public static void showWifiConfigPage(FragmentManager fm) {
        goWifiConfigPage(fm);
    }

    /** A wired device is on the network once powered and cabled: the tip, then its details. */
    public static void goWiredConfigPage(FragmentManager fm) {
        // Wired kinds show the power tip; showOtherAddStepPage ends here too.
        showWifiStep(fm);
    }

    /** A device that opens its own hotspot: the soft AP set-up, from its guide. */
    public static void goApConfigPage(FragmentManager fm) {
        // The guide's entry name is the one backToSoftApGuide returns to.
        show(fm, SoftAPStep1GuideFragment.newInstance(), SOFTAP_GUIDE);
    }

    public static void showAddStepPage(FragmentManager fm) {
        goApConfigPage(fm);
    }

    /** Adding to a cloud account is not built here: the device is added by its details. */
    public static void goCloudConfigPage(Fragment from) {
        goToAddFinished(from);
    }

    /** The device answers: its details, to add it. */
    public static void goDeviceInfoPage(Fragment from, String deviceId) {
        goToAddFinished(from);
    }

    /** A recorder or encoder: how it is registered. */
    public static void showAddModeDialog(Fragment from) {
        openRegisterMode(from);
    }

    /** A wired kind: its details, to add it. */
    public static void showOtherAddStepPage(FragmentManager fm) {
        goWiredConfigPage(fm);
    }

    /** The serial number typed by hand. */
    public static void goInputSnPage(Fragment from) {
        show(from.getFragmentManager(), AddEditFragment.newInstance(), "input_sn");
    }

    /** The serial number scanned, shown to go on with. */
    public static void goScanResultPage(Fragment from, String sn) {
        // Shows the same serial-number step as goInputSnPage, under "input_sn".
        goInputSnPage(from);
    }

    /** A device card locked with a password: its password, then its devices are imported. */
    public static void goImportCardPage(Fragment from, String card) {
        // The card text goes into the password step's arguments.
        show(from.getFragmentManager(), ImportQRCodeDePwdFragment.newInstance(card), "import_card");
    }

    // The add-device activity's places (AddDeviceActivity): its entries, its events' results and
    // the steps its back key returns to.

    private static void backTo(FragmentManager fm, String name) {
        // popBackStackImmediate returns false when no entry has that name, and the user then lands
        // on the first page instead of staying put. When the entry is found, it is kept and
        // everything above it is popped.
        if (!fm.popBackStackImmediate(name, 0)) {
            backToAddEntry(fm);
        }
    }

    /** The page the add-device activity started on (the first one of its back stack). */
    public static void backToAddEntry(FragmentManager fm) {
        if (fm.getBackStackEntryCount() > 0) {
            // Popping to the first entry's id with flag 0 keeps that entry and drops all later
            // ones; with an empty back stack nothing happens.
            fm.popBackStack(fm.getBackStackEntryAt(0).getId(), 0);
        }
    }

    public static void goToAddScan(FragmentManager fm) {
        show(fm, AddScanFragment.newInstance(), "add_scan");
    }

    /** The cloud account's devices, to keep in the device list. */
    public static void goToCloudImport(FragmentManager fm) {
        // goToCloudImportEmpty also lands here; a second call pushes a second entry with the same
        // name.
        show(fm, CloudDeviceImportFragment.newInstance(), "cloud_import");
    }

    /** The cloud account has no device to import: the same page tells so. */
    public static void goToCloudImportEmpty(FragmentManager fm) {
        goToCloudImport(fm);
    }

    /** A device that isn't online: its kind, to set it up. */
    public static void goToOfflineAdd(FragmentManager fm) {
        show(fm, AddDeviceTypeSelectFragment.newInstance(), "device_type");
    }

    /** The Wi-Fi was sent: the device is looked for on the network. */
    public static void goToWifiResult(FragmentManager fm) {
        // The last smart config step, pushed under "smart_config_result"; popping to SMART_CONFIG
        // from here also drops the send step.
        show(fm, SmartConfigStep3Fragment.newInstance(), "smart_config_result");
    }

    /** The device was given the Wi-Fi: it is looked for on the network. */
    public static void goToSoftApResult(FragmentManager fm) {
        show(fm, SoftAPStep7ConfirmNetFragment.newInstance(), "softap_confirm_net");
    }

    /** The device is ready: its details, to add it. */
    public static void goToDeviceResult(FragmentManager fm) {
        show(fm, DeviceDetailFragment.newInstance(), "device_detail");
    }

    /** The device's Wi-Fi networks are fetched again. */
    public static void backToSoftApWifiConfig(FragmentManager fm) {
        backTo(fm, SOFTAP_WIFI_CONFIG);
    }

    public static void backToSoftApGuide(FragmentManager fm) {
        backTo(fm, SOFTAP_GUIDE);
    }

    public static void backToSmartConfigStart(FragmentManager fm) {
        backTo(fm, "smart_config_start");
    }

    public static void backToDeviceTypeSelect(FragmentManager fm) {
        backTo(fm, "device_type");
    }

    public static void showSmartConfigStep(FragmentManager fm) {
        goWifiConfigPage(fm);
    }

    public static void showSoftApStep(FragmentManager fm) {
        goApConfigPage(fm);
    }

    /** A device on the network by cable: the power tip, then its details. */
    public static void showWifiStep(FragmentManager fm) {
        show(fm, WiredStep1PowerTipFragment.newInstance(), "wired_power_tip");
    }

    /** Smart config is left for the page before it. */
    public static void hideSmartConfigStep(FragmentManager fm) {
        // Unlike backTo, the inclusive flag also pops the "smart_config_start" entry itself,
        // showing the page beneath it; when that entry is missing, the flow goes back to the first
        // entry.
        if (!fm.popBackStackImmediate("smart_config_start", FragmentManager.POP_BACK_STACK_INCLUSIVE)) {
            backToAddEntry(fm);
        }
    }

    // The soft AP set-up: guide, the phone on the device's hotspot (by itself or by hand), the
    // device's sign-in, its Wi-Fi networks, the one picked and its password, the device on the
    // network.
    static final String SOFTAP_GUIDE = "softap_guide";
    /**
     * These names are shared by forward and backward moves, so both sides must use the same text.
     */
    static final String SOFTAP_WIFI_CONFIG = "softap_wifi_config";

    public static void navigateBackFromGuide(FragmentManager fm) {
        fm.popBackStack();
    }

    public static void navigateToApSetup(Fragment from) {
        // Each soft AP step gets its own entry name, so the back key walks through them in
        // reverse.
        show(from.getFragmentManager(), SoftAPStep2AutoWifiFragment.newInstance(), "softap_auto_wifi");
    }

    /** Android lists no hotspot while the phone's location is off: its settings. */
    public static void navigateToLocationGuide(Fragment from) {
        // Opens the system location settings as a new activity, leaving the back stack untouched.
        from.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    public static void navigateToNetworkSetup(Fragment from) {
        show(from.getFragmentManager(), SoftAPStep2SetWifiFragment.newInstance(), "softap_set_wifi");
    }

    /** The device answers on its hotspot: its user and password. */
    public static void navigateToNext(Fragment from) {
        show(from.getFragmentManager(), SoftAPStep3EditInfoFragment.newInstance(), "softap_edit_info");
    }

    public static void navigateBackFromError(FragmentManager fm) {
        fm.popBackStack();
    }

    public static void goSoftApNextStep(Fragment from) {
        navigateToNext(from);
    }

    public static void goSoftApErrorStep(Fragment from) {
        show(from.getFragmentManager(), SoftAPStep2ManualWifiErrorFragment.newInstance(), "softap_manual_error");
    }

    public static void goDeviceInit(Fragment from, DEVICE_NET_INFO_EX deviceNetInfo) {
        navigateToNetInfo(from, deviceNetInfo);
    }

    /** Signed in: the device's Wi-Fi networks are fetched. */
    public static void goToWifiConfig(Fragment from) {
        // Pushed under SOFTAP_WIFI_CONFIG, which backFromWifiList and backToSoftApWifiConfig
        // return to so the network list can be fetched again.
        show(from.getFragmentManager(), SoftAPStep4WifiConfigFragment.newInstance(), SOFTAP_WIFI_CONFIG);
    }

    public static void goToWifiList(Fragment from) {
        show(from.getFragmentManager(), SoftAPStep5ShowWifiListFragment.newInstance(), "softap_wifi_list");
    }

    public static void exitToDeviceAddHome(FragmentManager fm) {
        // Stays in the activity and returns to its first page, unlike exitAddDevice, which
        // finishes the activity.
        backToAddEntry(fm);
    }

    public static void backFromWifiList(FragmentManager fm) {
        backToSoftApWifiConfig(fm);
    }

    public static void goToEditSSID(Fragment from) {
        show(from.getFragmentManager(), SoftAPStep6EditSSIDFragment.newInstance(), "softap_wifi_password");
    }

    public static void goToSoftAPHelp(Fragment from) {
        new PopWindowFactory().showPopWindow(from.getActivity(), null, PopWindowFactory.PopWindowType.OPTION3);
    }

    public static void goToSoftAPConnect(Fragment from) {
        // Goes on to the network confirmation step; goToRetryConnect and
        // SoftAPBaseFragment.finishAddDevice also land here, each pushing a new entry.
        goToSoftApResult(from.getFragmentManager());
    }

    public static void goToConfirmNetError(Fragment from) {
        show(from.getFragmentManager(), SoftAPStep7ConfirmNetErrorFragment.newInstance(), "softap_confirm_net_error");
    }

    public static void goToRetryConnect(Fragment from) {
        // Each retry pushes another confirmation entry rather than popping back to the earlier
        // one.
        goToSoftAPConnect(from);
    }
}
