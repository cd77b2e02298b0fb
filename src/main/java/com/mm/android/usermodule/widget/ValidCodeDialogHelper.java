/*
 * Opens the picture-code dialog for a refused code request, labelled with that request's type. It
 * needs a live FragmentActivity, because the dialog is shown through the support fragment manager
 * under the tag "ImageValidCodeDialog".
 */
package com.mm.android.usermodule.widget;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.mm.android.devicemodule.devicemanager_base.LCImageValidCodeDialog;

/**
 * The cloud asks for the picture code (error 2026: codes were asked for too often): the picture
 * code dialog opens for the request that was refused (bizType, e.g. "GetValidCodeToPhone").
 */
public class ValidCodeDialogHelper {

    public static void show(Activity activity, String bizType) {
        // A plain Activity has no support fragment manager, and a finishing one cannot show a
        // dialog, so both cases return quietly.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            return;
        }
        LCImageValidCodeDialog dialog = new LCImageValidCodeDialog();
        dialog.setBizType(bizType);
        // A fixed tag names each dialog shown this way.
        dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "ImageValidCodeDialog");
    }

    /** show under the name the change pages use. */
    public static void showValidCodeDialog(Activity activity, String bizType) {
        show(activity, bizType);
    }
}
