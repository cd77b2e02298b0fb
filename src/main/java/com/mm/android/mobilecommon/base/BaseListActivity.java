/*
 * A ListActivity base with a lazily built progress dialog, centred custom toasts and keyboard
 * hiding. onDestroy hides the keyboard and then the dialog. The dialog is discarded on hide, so
 * each show after a hide builds a new one, while a show during a visible one changes nothing.
 */
package com.mm.android.mobilecommon.base;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.mobilecommon.R;

public class BaseListActivity extends ListActivity {

    private ProgressDialog progressDialog = null;
    private Toast toast = null;
    private String message = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideKeyboard();
        hideProgress();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 提示框
     */
    protected void showToast(final String text) {
        // Posted to the UI thread; each call creates a new toast from toast_layout, centres it and
        // replaces the stored reference.
        runOnUiThread(() -> {
            toast = Toast.makeText(BaseListActivity.this, text, Toast.LENGTH_SHORT);
            View view = getLayoutInflater().inflate(R.layout.toast_layout, null);
            TextView toastMsg = (TextView) view.findViewById(R.id.toast_text);
            toastMsg.setText(text);
            toast.setView(view);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        });
    }

    protected void showToastWithDuration(final String text, final int duration) {
        runOnUiThread(() -> {
            toast = Toast.makeText(BaseListActivity.this, text, Toast.LENGTH_SHORT);
            View view = getLayoutInflater().inflate(R.layout.toast_layout, null);
            TextView toastMsg = (TextView) view.findViewById(R.id.toast_text);
            toastMsg.setText(text);
            toast.setView(view);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        });
    }

    /**
     * 进度对话框
     */
    protected void showProgress(String msg, boolean cancelable) {
        // First call creates the dialog. While it is showing, later calls return without touching
        // it. Otherwise the message and cancelable flag are refreshed and the dialog is shown.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(cancelable);
        } else {
            if (!progressDialog.isShowing()) {
                progressDialog.setMessage(msg);
                progressDialog.setCancelable(cancelable);
            } else {
                return;
            }
        }
        progressDialog.show();
    }

    protected void showProgressRes(int msgId, boolean cancelable) {
        // getString throws Resources.NotFoundException for an unknown id; nothing here catches it.
        showProgress(getString(msgId), cancelable);
    }

    protected void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // Clearing the reference makes the next showProgress create a new dialog.
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 隐藏软键盘
     */
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Hides using the content root's window token, so it works whichever view has focus.
        if (imm.isActive() || getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(findViewById(android.R.id.content)
                    .getWindowToken(), 0);
        }
    }
}
