package com.mm.android.deviceaddphone.navigation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.mm.android.deviceaddphone.R;
import com.mm.android.deviceaddphone.p_deviceDetail.DeviceAddModeDialogFragment;
import com.mm.android.deviceaddphone.p_deviceDetail.VTOAbnormalFragment;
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
}
