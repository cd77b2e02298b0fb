/*
 * Shows one colour's name and value beside less and more buttons. A click moves that value of the
 * presenter's Color_module by 10, clamped to 0-100, sends it with setColorConfig and redraws; show
 * reads the value for the current control type. The view registers itself as the ColorModule
 * callback, so reading the colours redraws it and a failed read or send shows a toast.
 */
package com.mm.android.playphone.preview.camera.controlviews;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

import com.company.NetSDK.AV_CFG_VideoColor;
import com.mm.android.direct.color.Color_module;
import com.mm.android.direct.utility.ErrorHelper;
import com.mm.android.playmodule.PlayModuleResources;
import com.mm.buss.color.ColorModule;

/**
 * The colour control over the play window: the value of one colour of the selected window
 * (control type 4 brightness, 5 contrast, 6 hue, 7 saturation), stepped by 10 within 0-100 and
 * sent to the device.
 */
public class PlayColorChildControlView extends PlayChildControlView implements ColorModule.ColorCallBack {
    /**
     * Indexed by control type minus 4, so the order must match types 4-7.
     */
    private static final int[] NAMES = {PlayModuleResources.PlayStrings.play_brightness, PlayModuleResources.PlayStrings.play_contrast,
            PlayModuleResources.PlayStrings.play_hue, PlayModuleResources.PlayStrings.play_saturation};
    private final TextView value;

    public PlayColorChildControlView(Context context) {
        super(context);
        value = new TextView(context);
        value.setTextColor(Color.WHITE);
        // Zero width with weight 1 lets the value text take the space the two buttons leave.
        addView(value, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addButton(PlayModuleResources.PlayStrings.play_less);
        addButton(PlayModuleResources.PlayStrings.play_more);
        // Registers this view for the results of reading and setting the colours.
        ColorModule.instance().setCallback(this);
    }

    @Override
    public void setControlType(int controlType) {
        super.setControlType(controlType);
        // Redraws at once so the value shown matches the new type.
        show();
    }

    @Override
    protected void onButton(int textId) {
        Color_module colors = presenter.getColors();
        // Ignores clicks until the colours are read or when the type is outside 4-7; the presenter
        // is used without a check and must be set.
        if (colors == null || getControlType() < 4 || getControlType() > 7) {
            return;
        }
        AV_CFG_VideoColor c = colors.getVideoColor();
        // Any id other than more counts as less.
        int step = textId == PlayModuleResources.PlayStrings.play_more ? 10 : -10;
        switch (getControlType()) {
            case 4:
                // For example brightness 95 and more gives min(100, 105) = 100; 5 and less gives
                // max(0, -5) = 0.
                c.nBrightness = Math.max(0, Math.min(100, c.nBrightness + step));
                break;
            case 5:
                c.nContrast = Math.max(0, Math.min(100, c.nContrast + step));
                break;
            case 6:
                c.nHue = Math.max(0, Math.min(100, c.nHue + step));
                break;
            // The default is type 7, since 4-7 was checked above.
            default:
                c.nSaturation = Math.max(0, Math.min(100, c.nSaturation + step));
        }
        // Sends the changed colour to the device.
        colors.setColorConfig();
        // Shows the new value right away, without waiting for the device's answer.
        show();
    }

    private void show() {
        // Unlike onButton, this copes with a missing presenter and shows empty text.
        Color_module colors = presenter == null ? null : presenter.getColors();
        int type = getControlType();
        if (colors == null || type < 4 || type > 7) {
            value.setText("");
            return;
        }
        AV_CFG_VideoColor c = colors.getVideoColor();
        int[] values = {c.nBrightness, c.nContrast, c.nHue, c.nSaturation};
        // For example type 5 with contrast 40 shows the contrast word followed by " 40".
        value.setText(getContext().getString(NAMES[type - 4]) + " " + values[type - 4]);
    }

    @Override
    public void onGetColorConfig(int result) {
        // Redrawn even after a failed read, showing whatever values the colours hold.
        show();
        if (result != 0) {
            // A non-zero result is a failure and shows a short toast.
            Toast.makeText(getContext(), ErrorHelper.getError(20003, getContext()), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSetColorConfig(int result) {
        if (result != 0) {
            // A failed send is only reported; the value shown stays the one set locally.
            Toast.makeText(getContext(), ErrorHelper.getError(20004, getContext()), Toast.LENGTH_SHORT).show();
        }
    }
}
