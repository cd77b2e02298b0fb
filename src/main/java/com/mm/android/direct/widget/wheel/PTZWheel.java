/*
 * Wraps the NumberPicker with id ptz_wheel found in the given parent. It limits the picker to
 * preset numbers 1 to 255 with wrap-around and returns the chosen number.
 */
package com.mm.android.direct.widget.wheel;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import com.mm.android.direct.gdmssphone.R;

/**
 * The preset wheel of the PTZ popup: picks the number of the preset that the camera turns to.
 */
public class PTZWheel {
    public static final int MIN_PRESET = 1;
    public static final int MAX_PRESET = 255;

    /**
     * Found once in the constructor; the parent must contain a NumberPicker with id ptz_wheel, or
     * the cast or the setup calls fail.
     */
    private final NumberPicker picker;

    public PTZWheel(Activity activity, View parent) {
        picker = (NumberPicker) parent.findViewById(R.id.ptz_wheel);
        picker.setMinValue(MIN_PRESET);
        picker.setMaxValue(MAX_PRESET);
        // With wrapping, scrolling past 255 goes straight to 1, and past 1 goes to 255.
        picker.setWrapSelectorWheel(true);
    }

    public int getCurrentNum() {
        return picker.getValue();
    }
}
