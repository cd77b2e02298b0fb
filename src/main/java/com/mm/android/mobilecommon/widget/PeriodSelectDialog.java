/*
 * Builds its content in code: four NumberPickers for begin hour, begin minute, end hour and end
 * minute, with labels between them, then cancel and confirm buttons. Starting values come from the
 * fragment arguments and are pinned into range. Cancel dismisses the dialog; confirm only reports
 * the picked values. The end may be earlier than the begin; the values are passed on as picked.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;

/**
 * Picks a daily period, begin and end as hour and minute, starting from the arguments BEGIN_HOUR,
 * BEGIN_MINUTE, END_HOUR and END_MINUTE. Confirm hands the four values and the dialog to the
 * listener, which closes it.
 */
public class PeriodSelectDialog extends BaseDialogFragment {

    public interface OnPeriodConfirmListener {
        void onPeriodConfirm(int beginTimeH, int beginTimeM, int endTimeH, int endTimeM, BaseDialogFragment dialog);
    }

    private OnPeriodConfirmListener listener;

    public void setOnPeriodConfirmListener(OnPeriodConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // Without arguments an empty bundle stands in, and its getInt gives 0, so every picker
        // starts at 00.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout pickers = new LinearLayout(context);
        pickers.setGravity(Gravity.CENTER);
        // Hours run from 0 to 23 and minutes from 0 to 59.
        final NumberPicker beginH = picker(context, 23, args.getInt("BEGIN_HOUR"));
        final NumberPicker beginM = picker(context, 59, args.getInt("BEGIN_MINUTE"));
        final NumberPicker endH = picker(context, 23, args.getInt("END_HOUR"));
        final NumberPicker endM = picker(context, 59, args.getInt("END_MINUTE"));
        pickers.addView(beginH);
        pickers.addView(label(context, ":"));
        pickers.addView(beginM);
        pickers.addView(label(context, " - "));
        pickers.addView(endH);
        pickers.addView(label(context, ":"));
        pickers.addView(endM);
        root.addView(pickers);

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(R.string.common_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button confirm = new Button(context);
        confirm.setText(R.string.common_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, confirm does nothing and the dialog stays open.
                if (listener != null) {
                    listener.onPeriodConfirm(beginH.getValue(), beginM.getValue(), endH.getValue(), endM.getValue(),
                            PeriodSelectDialog.this);
                }
            }
        });
        // Zero width with weight 1 splits the row equally between the two buttons.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private static NumberPicker picker(Context context, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        // Out-of-range arguments are pinned to the nearest end: an hour of 25 shows 23, and -3
        // shows 0.
        picker.setValue(Math.max(0, Math.min(max, value)));
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int v) {
                // Two digits with a leading zero, so 5 shows as "05".
                return String.format("%02d", v);
            }
        });
        return picker;
    }

    private static TextView label(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        return view;
    }
}
