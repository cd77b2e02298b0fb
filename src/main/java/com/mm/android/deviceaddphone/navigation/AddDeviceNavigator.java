package com.mm.android.deviceaddphone.navigation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.company.NetSDK.DEVICE_NET_INFO_EX;

import com.mm.android.deviceaddphone.R;
import com.mm.android.deviceaddphone.p_deviceDetail.DeviceAddModeDialogFragment;
import com.mm.android.deviceaddphone.p_deviceDetail.DeviceDetailFragment;
import com.mm.android.deviceaddphone.p_deviceDetail.VTOAbnormalFragment;
import com.mm.android.deviceaddphone.p_init.InitPwdFragment;
import com.mm.android.deviceaddphone.p_smartconfig.SmartConfigStep0ErrorFragment;
import com.mm.android.deviceaddphone.p_smartconfig.SmartConfigStep1Fragment;
import com.mm.android.deviceaddphone.p_smartconfig.SmartConfigStep1TipFragment;
import com.mm.android.deviceaddphone.p_smartconfig.SmartConfigStep2Fragment;
import com.mm.android.deviceaddphone.p_smartconfig.SmartConfigStep3Fragment;
import com.mm.android.mobilecommon.dmss.event.AppActionEvent;

/**
 * The steps of adding a device: each is shown in the add-device activity's frame and kept on the
 * back stack under its own name, so a step can go back to an earlier one.
 */
public class AddDeviceNavigator {
    /** The back stack name of the smart config steps' first step. */
    public static final String SMART_CONFIG = "smart_config";

    private static void show(FragmentManager fm, Fragment fragment, String name) {
        fm.beginTransaction().replace(R.id.adddevice_framelayout, fragment).addToBackStack(name).commitAllowingStateLoss();
    }

    private static FragmentActivity activityOf(FragmentManager fm) {
        for (Fragment fragment : fm.getFragments()) {
            if (fragment.getActivity() != null) {
                return fragment.getActivity();
            }
        }
        return null;
    }

    /** The choice of the register mode, over the device detail step. */
    public static void openRegisterMode(Fragment from) {
        DeviceAddModeDialogFragment.newInstance().show(from.getFragmentManager(), "add_mode");
    }

    /** Why adding the device may have failed. */
    public static void openCheckReason(Fragment from) {
        show(from.getFragmentManager(), VTOAbnormalFragment.newInstance(), "check_reason");
    }

    /** Back to the smart config steps to try again. */
    public static void openSmartConfig(FragmentManager fm) {
        fm.popBackStack(SMART_CONFIG, 0);
    }

    /** Leaves adding for the device list. */
    public static void exitToDeviceList(FragmentManager fm) {
        new AppActionEvent(AppActionEvent.OTHER_GO_DEVICE_MANAGER_START).post6();
        FragmentActivity activity = activityOf(fm);
        if (activity != null) {
            activity.finish();
        }
    }

    /** Leaves adding where it started. */
    public static void exitAddFlow(FragmentManager fm) {
        FragmentActivity activity = activityOf(fm);
        if (activity != null) {
            activity.finish();
        }
    }

    /** What the user entered is refused: the reason is told, the step stays. */
    public static void goToErrorPage(Fragment from, String error) {
        Toast.makeText(from.getActivity(), error, Toast.LENGTH_LONG).show();
    }

    /** The cloud access step is not built here: the device is added next. */
    public static void goToCloudAccessPage(Fragment from) {
        goToAddFinished(from);
    }

    /** The device is ready: its details are shown to add it. */
    public static void goToAddFinished(Fragment from) {
        show(from.getFragmentManager(), DeviceDetailFragment.newInstance(), "device_detail");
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
        show(from.getFragmentManager(), SmartConfigStep2Fragment.newInstance(ssid, password), "smart_config_send");
    }

    /** The device joined the Wi-Fi: it is looked for on the network. */
    public static void goSmartConfigResult(Fragment from) {
        show(from.getFragmentManager(), SmartConfigStep3Fragment.newInstance(), "smart_config_result");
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
        show(from.getFragmentManager(), SmartConfigStep1Fragment.newInstance(), SMART_CONFIG);
    }
}
