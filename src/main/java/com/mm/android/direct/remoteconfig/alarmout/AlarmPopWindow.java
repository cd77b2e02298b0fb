/*
 * Shows a popup listing a device's alarm outputs. setDeviceId must come before showPopWindow,
 * which opens the popup, registers this object as AlarmOutManager's listener and asks for that
 * device's states; dismissing the popup unregisters it and tells the callback. The answer arrives
 * in onAlarmControl and is posted to the main thread before the rows are rebuilt, after which the
 * callback's onResult runs. The manager's other listener calls are ignored.
 */
package com.mm.android.direct.remoteconfig.alarmout;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.company.NetSDK.ALARM_CONTROL;
import com.company.NetSDK.TRIGGER_MODE_CONTROL;
import com.mm.android.direct.gdmssphone.R;
import com.mm.buss.cctv.alarmout.AlarmOutManager;
import com.mm.buss.cctv.alarmout.AlarmboxAlarmOutInfo;
import com.mm.entity.AlarmHornInfo;
import com.mm.db.Device;
import com.mm.db.DeviceManager;

import java.util.ArrayList;

/**
 * The live screen's popup of a device's alarm outputs: each output a row, green while it is on.
 * The states are asked of the device when the popup opens; the callback hears when they came.
 */
public class AlarmPopWindow implements AlarmOutManager.AlarmOutListener {
    private final Context context;
    /**
     * Views may only be changed on the main thread, so each reply is posted through this handler.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Built once and reused by every new PopupWindow; it is cleared on show, so old rows never
     * appear before the reply.
     */
    private final LinearLayout list;
    private PopupWindow popupWindow;
    private AlarmOutCallBack callBack;
    /**
     * Null until setDeviceId is called.
     */
    private Device device;

    public interface AlarmOutCallBack {
        void onDismiss();

        void onResult();
    }

    public AlarmPopWindow(Context context) {
        this.context = context;
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFF333333);
    }

    public void setDismissListener(AlarmOutCallBack callBack) {
        this.callBack = callBack;
    }

    public void setDeviceId(int deviceId) {
        device = DeviceManager.instance().getDeviceByID(deviceId);
    }

    public void showPopWindow(View parent, int width, int height, int xoff, int yoff) {
        // Empties the rows left from the last opening.
        list.removeAllViews();
        popupWindow = new PopupWindow(list, width, height, true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether through dismiss() or by the window itself.
                AlarmOutManager.getInstance().setListener(null);
                if (callBack != null) {
                    callBack.onDismiss();
                }
            }
        });
        popupWindow.showAsDropDown(parent, xoff, yoff);
        // The listener is registered before the query is sent, so even an immediate reply finds
        // it.
        AlarmOutManager.getInstance().setListener(this);
        AlarmOutManager.getInstance().queryAlarmStates(device);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onAlarmControl(final int result, final ALARM_CONTROL[] states) {
        main.post(new Runnable() {
            @Override
            public void run() {
                list.removeAllViews();
                // A nonzero result or a missing array shows a single "no alarm out" row instead.
                if (result != 0 || states == null) {
                    addRow(context.getString(R.string.remote_no_alarm_out), false);
                } else {
                    for (ALARM_CONTROL state : states) {
                        // the device fills its outputs in order; the slots past them keep index 0
                        if (state != states[0] && state.index == 0) {
                            break;
                        }
                        // Rows are numbered from 1, so index 0 shows as output 1; a state of 1
                        // counts as on.
                        addRow(context.getString(R.string.alarm_out) + " " + (state.index + 1), state.state == 1);
                    }
                }
                if (callBack != null) {
                    // Runs after the rows are rebuilt, on the main thread.
                    callBack.onResult();
                }
            }
        });
    }

    private void addRow(String text, boolean on) {
        TextView row = new TextView(context);
        row.setText(text);
        // Padding values are raw pixels.
        row.setPadding(24, 16, 24, 16);
        row.setTextColor(on ? Color.GREEN : Color.LTGRAY);
        // The selected state mirrors on for any state-list styling of the row.
        row.setSelected(on);
        list.addView(row);
    }

    @Override
    public void onAlarmControlSet(int result, ALARM_CONTROL[] states) {
    }

    @Override
    public void onTriggerMode(int result, TRIGGER_MODE_CONTROL[] modes) {
    }

    @Override
    public void onTriggerModeSet(int result, TRIGGER_MODE_CONTROL[] modes) {
    }

    @Override
    public void onAlarmboxOut(int result, ArrayList<AlarmboxAlarmOutInfo> outputs) {
    }

    @Override
    public void onAlarmLightOut(int result, ArrayList<AlarmHornInfo> horns) {
    }
}
