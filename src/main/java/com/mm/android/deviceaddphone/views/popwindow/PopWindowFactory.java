/*
 * Picks the help text for a set-up mode and shows it in an alert dialog whose only OK button just
 * closes it. show is a second name for showPopWindow, and both return the shown dialog or null
 * when nothing was shown.
 */
package com.mm.android.deviceaddphone.views.popwindow;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.mm.android.deviceaddphone.R;

/**
 * The help that the "?" of the set-up steps opens: OPTION1 for smart config (Wi-Fi sent by the
 * phone), OPTION2 for a wired device, OPTION3 for soft AP (the device's own hotspot).
 */
public class PopWindowFactory {

    public enum PopWindowType {
        OPTION1, OPTION2, OPTION3
    }

    /** Shows the help of this type; the anchor view is not needed, the help opens as a dialog. */
    public AlertDialog showPopWindow(Activity activity, View anchor, PopWindowType type) {
        // A missing or finishing activity gets no dialog. Callers receive null instead, so they
        // must check before using the result.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        int message;
        switch (type) {
            case OPTION3:
                message = R.string.device_add_help_softap;
                break;
            case OPTION2:
                message = R.string.device_add_help_wired;
                break;
            // OPTION1 ends here, as would any type added later. A null type never reaches this
            // branch, because a switch on a null enum throws NullPointerException first.
            default:
                message = R.string.device_add_help_smartconfig;
                break;
        }
        return new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public AlertDialog show(Activity activity, View anchor, PopWindowType type) {
        return showPopWindow(activity, anchor, type);
    }
}
