/*
 * Wraps the remote-config AlarmPopWindow and relays its callbacks: its dismiss reaches the
 * listener's onDismissed and its result reaches onActionFinished. setAlarmType passes the value on
 * as the device id, show and hide forward to the wrapped window, and release drops the listener
 * before dismissing.
 */
package com.mm.android.playphone.preview.camera.controlviews;

import android.content.Context;
import android.view.View;

/**
 * The live preview's alarm pop window under the preview screen's names: the alarm outputs of the
 * device whose id is the alarm type, listed by the live screen's popup
 * (remoteconfig.alarmout.AlarmPopWindow, which asks the device for their states).
 */
public class AlarmPopWindow {

    public interface OnAlarmActionListener {
        void onActionFinished();

        void onDismissed();
    }

    /**
     * Written with its full name because it shares this class's simple name.
     */
    private final com.mm.android.direct.remoteconfig.alarmout.AlarmPopWindow outputs;
    private OnAlarmActionListener listener;

    public AlarmPopWindow(Context context) {
        outputs = new com.mm.android.direct.remoteconfig.alarmout.AlarmPopWindow(context);
        // The callback reads the listener field at the moment it fires, so a listener set or
        // cleared later takes effect without registering again.
        outputs.setDismissListener(new com.mm.android.direct.remoteconfig.alarmout.AlarmPopWindow.AlarmOutCallBack() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismissed();
                }
            }

            @Override
            public void onResult() {
                if (listener != null) {
                    listener.onActionFinished();
                }
            }
        });
    }

    public void setOnAlarmActionListener(OnAlarmActionListener listener) {
        this.listener = listener;
    }

    /** The device (its id) whose alarm outputs the window lists. */
    public void setAlarmType(int type) {
        outputs.setDeviceId(type);
    }

    /** Portrait and landscape differ only in the size and offsets the screen gives. */
    public void setPortrait(boolean portrait) {
    }

    public void updateView() {
    }

    public void show(View parent, int width, int height, int x, int y) {
        outputs.showPopWindow(parent, width, height, x, y);
    }

    public void hide() {
        outputs.dismiss();
    }

    public void release() {
        // Cleared first, so a dismiss callback caused by hide() finds no listener.
        listener = null;
        hide();
    }
}
