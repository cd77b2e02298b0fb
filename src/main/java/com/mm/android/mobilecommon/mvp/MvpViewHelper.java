/*
 * Holds the one wait dialog of a screen, keeping it between uses, and offers static helpers for
 * toasts from any thread and for the soft keyboard.
 */
package com.mm.android.mobilecommon.mvp;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.mobilecommon.AppResources;
import com.mm.android.mobilecommon.dialog.MyProgressDialog;

/**
 * The wait dialog, toasts and soft keyboard that the MVP screens share.
 */
class MvpViewHelper {

    /**
     * Created on first use and reused afterwards; it stays bound to the context of that first
     * call.
     */
    private MyProgressDialog progressDialog;

    void showProgress(Context context, String message, boolean cancelable) {
        // Made only once. Later calls reuse the dialog even when they pass another context.
        if (progressDialog == null) {
            progressDialog = new MyProgressDialog(context);
        }
        progressDialog.setCancelable(cancelable);
        // The message view can be absent, and then the dialog keeps its previous text.
        TextView messageView = (TextView) progressDialog.findViewById(AppResources.Id.dialog_massage);
        if (messageView != null) {
            messageView.setText(message);
        }
        // A call while the dialog is already showing only updates its text and cancelable setting,
        // so the dialog is never shown twice.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    void hideProgress() {
        // Dismissal keeps the object, so the next showProgress reuses it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    boolean isProgressShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /** Shown at once on the main thread; a screen's worker thread has it posted there. */
    static void toast(final Context context, final String text, final int duration) {
        // Off the main thread, the whole call is posted to the main looper; when it runs there, it
        // takes the branch below. A null context does nothing in either branch.
        if (context != null && Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    toast(context, text, duration);
                }
            });
        } else if (context != null) {
            // Any duration other than LENGTH_LONG becomes short; for example, 3000 is shown as
            // LENGTH_SHORT.
            Toast.makeText(context, text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }

    static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to use, so nothing happens.
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    static void showKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may decline.
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
