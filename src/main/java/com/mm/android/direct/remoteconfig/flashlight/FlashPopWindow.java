/*
 * Shows a device's light outputs as cells in a panel that lives in the caller's layout.
 * setDeviceId must come first, since showPopWindow clears the panel, shows it, registers this
 * object as the shared AlarmOutManager's listener and queries that device. The answer arrives in
 * onAlarmLightOut, which builds the cells in a post to the main looper and then calls the
 * CallBack's onResult. dismiss hides the panel, unregisters from the manager and calls OnDismiss.
 * The other listener callbacks are left empty.
 */
package com.mm.android.direct.remoteconfig.flashlight;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.NetSDK.ALARM_CONTROL;
import com.company.NetSDK.TRIGGER_MODE_CONTROL;
import com.mm.android.direct.gdmssphone.R;
import com.mm.buss.cctv.alarmout.AlarmOutManager;
import com.mm.buss.cctv.alarmout.AlarmboxAlarmOutInfo;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.entity.AlarmHornInfo;
import com.mm.uc.PlayWindow;

import java.util.ArrayList;

/**
 * The live screen's flash light panel: the device's light (horn) outputs, one a cell, green while
 * it is on, asked of the device when the panel opens. Tapping the panel closes it.
 */
public class FlashPopWindow implements AlarmOutManager.AlarmOutListener {
    private final Context context;
    private final View panel;
    /**
     * Main-looper handler, so onAlarmLightOut does its view work on the UI thread whatever thread
     * calls it.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Null until setOnDismissLinstener; both callback calls check for null first.
     */
    private CallBack callBack;
    private Device device;

    public interface CallBack {
        void OnDismiss();

        void onResult();
    }

    public FlashPopWindow(Context context, View panel, PlayWindow playWindow, View controlView) {
        this.context = context;
        this.panel = panel;
        // Cells get no click listener and a TextView is not clickable by default, so a tap on a
        // cell also reaches this listener and closes the panel.
        panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnDismissLinstener(CallBack callBack) {
        this.callBack = callBack;
    }

    public void setDeviceId(int deviceId) {
        // Looked up once here; showPopWindow queries whatever this lookup returned.
        device = DeviceManager.instance().getDeviceByID(deviceId);
    }

    public void showPopWindow() {
        ((ViewGroup) panel).removeAllViews();
        panel.setVisibility(View.VISIBLE);
        // Registered before the query so that the answer is delivered to onAlarmLightOut.
        AlarmOutManager.getInstance().setListener(this);
        AlarmOutManager.getInstance().queryLightAlarmOut(device, context.getString(R.string.alarm_out_horn) + " ");
    }

    public void dismiss() {
        panel.setVisibility(View.GONE);
        // Unregisters this object from the manager when the panel hides.
        AlarmOutManager.getInstance().setListener(null);
        if (callBack != null) {
            callBack.OnDismiss();
        }
    }

    @Override
    public void onAlarmLightOut(final int result, final ArrayList<AlarmHornInfo> horns) {
        main.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup cells = (ViewGroup) panel;
                cells.removeAllViews();
                // A non-zero result counts as a failure. One "no alarm out" cell is shown then,
                // and also when the list is empty. For example, result 0 with two horns gives two
                // cells and no such cell.
                if (result != 0 || horns.isEmpty()) {
                    addCell(cells, context.getString(R.string.remote_no_alarm_out), false);
                }
                // One cell per horn, in list order.
                for (AlarmHornInfo horn : horns) {
                    addCell(cells, horn.name, horn.on);
                }
                // Called after the cells are added, so the caller sees the filled panel.
                if (callBack != null) {
                    callBack.onResult();
                }
            }
        });
    }

    private void addCell(ViewGroup cells, String text, boolean on) {
        TextView cell = new TextView(context);
        cell.setText(text);
        cell.setGravity(android.view.Gravity.CENTER);
        // A horn that is on is green and selected, and one that is off is light grey.
        cell.setTextColor(on ? Color.GREEN : Color.LTGRAY);
        cell.setSelected(on);
        // Width 0 with weight 1 makes the cells share the width evenly, so three cells each take a
        // third. The weight takes effect when panel is a horizontal LinearLayout.
        cells.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * This panel only reads light outputs, so the remaining listener methods do nothing.
     */
    @Override
    public void onAlarmControl(int result, ALARM_CONTROL[] states) {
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
}
