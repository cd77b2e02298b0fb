/*
 * Places a NumberPicker and a unit label side by side, centred. setDataList turns each item into
 * its String.valueOf text and shows these as the wheel's labels, at positions 0 to size minus 1.
 * The position methods work in those indexes.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

/**
 * A wheel of values, shown as text, with an optional unit shown beside it, built on Android's NumberPicker.
 */
public class WheelPicker<T> extends LinearLayout {

    private final NumberPicker picker;
    private final TextView indicator;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        picker = new NumberPicker(context);
        // Blocking descendant focus keeps the picker's inner text field from taking focus and
        // opening the keyboard.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        indicator = new TextView(context);
        addView(picker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDataList(List<T> data) {
        String[] values = new String[data.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(data.get(i));
        }
        // The old labels are cleared before the range changes, so they are never paired with a
        // range they don't cover.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // An empty list still leaves one position, 0, shown as a plain number with no label.
        picker.setMaxValue(Math.max(0, values.length - 1));
        picker.setDisplayedValues(values.length == 0 ? null : values);
    }

    public void setCyclic(boolean cyclic) {
        picker.setWrapSelectorWheel(cyclic);
    }

    public void setIndicatorText(String text) {
        indicator.setText(text);
    }

    /** Out-of-range positions are brought to the nearest end. */
    public void setCurrentPosition(int position, boolean smooth) {
        // With five items, 7 becomes 4 and -1 becomes 0.
        picker.setValue(Math.max(picker.getMinValue(), Math.min(picker.getMaxValue(), position)));
    }

    public int getCurrentPosition() {
        return picker.getValue();
    }
}
