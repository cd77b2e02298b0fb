/*
 * The view side of the ring volume screen: a progress dialog and toasts around each request, the
 * volume to display, and a hook that reloads after a successful save.
 */
package com.mm.android.direct.cctv.devicemanager.contract.alarmconfig;

import com.mm.android.mobilecommon.mvp.MvpView;

/**
 * The screen of a door device's ring volume.
 */
public interface AlarmConfigView extends MvpView {
    void showProgressDialog(int stringId, boolean cancelable);

    void hideProgressDialog();

    void showToastInfo(int stringId, int code);

    /** Shows the volume read from the device, in percent. */
    void showAlarmConfig(int volume);

    /** Called after a save succeeded, to read the volume again. */
    void reloadAlarmConfig();
}
