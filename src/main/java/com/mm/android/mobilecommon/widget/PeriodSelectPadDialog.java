/*
 * A plain Dialog holding two 24-hour TimePickers stacked above a confirm button, the first for the
 * begin and the second for the end. The set methods move one picker's hour or minute, and confirm
 * reads all four current values.
 */
package com.mm.android.mobilecommon.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TimePicker;

/**
 * Picks a daily period: its begin and end time, each as hour and minute. Confirm hands the four
 * values to the listener, which closes the dialog.
 */
public class PeriodSelectPadDialog extends Dialog {

    public interface OnPeriodSelectListener {
        void onPeriodSelected(int beginHour, int beginMinute, int endHour, int endMinute, Dialog dialog);
    }

    private final TimePicker begin;
    private final TimePicker end;
    private OnPeriodSelectListener listener;

    public PeriodSelectPadDialog(Context context) {
        super(context);
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        begin = new TimePicker(context);
        // Shows hours 0 to 23 with no AM/PM choice, matching the 0 to 23 hour the listener
        // receives.
        begin.setIs24HourView(true);
        end = new TimePicker(context);
        end.setIs24HourView(true);
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, closing is left to it; without one, the button just closes
                // the dialog.
                if (listener != null) {
                    listener.onPeriodSelected(begin.getCurrentHour(), begin.getCurrentMinute(),
                            end.getCurrentHour(), end.getCurrentMinute(), PeriodSelectPadDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        page.addView(begin);
        page.addView(end);
        page.addView(confirm);
        setContentView(page);
    }

    public void setOnPeriodSelectListener(OnPeriodSelectListener listener) {
        this.listener = listener;
    }

    public void setBeginHour(int hour) {
        // The hour is given in 0 to 23 form.
        begin.setCurrentHour(hour);
    }

    public void setBeginMinute(int minute) {
        begin.setCurrentMinute(minute);
    }

    public void setEndHour(int hour) {
        end.setCurrentHour(hour);
    }

    public void setEndMinute(int minute) {
        end.setCurrentMinute(minute);
    }
}
