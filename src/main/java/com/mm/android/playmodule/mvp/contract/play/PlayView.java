/*
 * Maps the access presenter's names onto the access screen's abstract methods through defaults.
 * The screen is also a dispatcher view, so it carries the dispatcher calls as well. Call mode has
 * two entries, showDispatchMode and setCallState, and both end in setCallMode.
 */
package com.mm.android.playmodule.mvp.contract.play;

import com.mm.android.playmodule.dipatcher.DispatchState;
import com.mm.android.playmodule.mvp.contract.DispatcherContract;
import com.mm.android.playmodule.mvp.contract.PlayContract;
import com.mm.db.Device;

import java.util.List;

/**
 * The access (door lock) preview screen under its own names; the access presenter's names for
 * the same calls hand on to them.
 */
public interface PlayView extends PlayContract.View, DispatcherContract.DispatcherView {
    void refreshControlState(boolean isRecording);

    void refreshViews();

    void onSoundStateChanged(boolean isSound);

    void onStateReset();

    void goBack();

    void showChannelSelect(List<Integer> channels, String snapUrl);

    void updateWindowCount(int count);

    void updateTitle(String title);

    void setCallMode(boolean isCalling);

    void onStreamChanged(boolean isStream);

    void onDoorLockStateChanged(Device info, int state, int delayTime);

    void updateLeaveMessage(int leaveMessage);

    void updateLockState(boolean isLock);

    default void setDeviceName(String name) {
        updateTitle(name);
    }

    default void showDispatchMode(boolean inCall) {
        setCallMode(inCall);
    }

    /** 2 busy (in a call), 1 free. */
    default void setCallState(int state) {
        // Any state other than DispatchState.call, including unknown values, turns call mode off.
        setCallMode(state == DispatchState.call);
    }

    /** An opened door is no longer locked. */
    default void onOpenAccessResult(boolean opened) {
        updateLockState(!opened);
    }

    /**
     * A loaded config is passed on whole: the device, the lock state and the delay.
     */
    default void onAccessConfigLoaded(Device device, int state, int delayTime) {
        onDoorLockStateChanged(device, state, delayTime);
    }

    /**
     * The error code is dropped; a failed config load resets the screen in the same way as
     * onStateReset.
     */
    default void onAccessConfigFailed(int error) {
        onStateReset();
    }

    /**
     * The wait message is shown as cancelable; hiding takes no message id.
     */
    default void showCallLoading(boolean loading) {
        if (loading) {
            showProgressDialog(com.mm.android.playmodule.PlayModuleResources.PlayStrings.common_msg_wait, true);
        } else {
            hideProgressDialog();
        }
    }
}
