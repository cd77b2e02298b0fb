/*
 * Gives activities a shared progress dialog and a one-button alert, and keeps each instance
 * subscribed to the default EventBus for its whole life. onCreate builds the dialog and registers
 * the activity with EventBus. onDestroy dismisses the dialog, drops the reference and unregisters,
 * so showProgress after onDestroy does nothing.
 */
package com.mm.android.mobilecommon.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends Activity {
    private ProgressDialog progressDialog;


    private CommonAlertDialog.Builder alertBuilder = null;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideProgressRes();
        progressDialog = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * 进度对话框
     */
    protected void showProgress(int layoutId) {
        // The layout is set after show because ProgressDialog installs its own content when it is
        // first shown, which would replace an earlier setContentView; a visible dialog is left as
        // it is.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
            progressDialog.setContentView(layoutId);
        }
    }

    protected void hideProgressRes() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 提示框
     */
    protected void showAlert(String text, String confirm) {
        // A new builder is made on each call and kept in alertBuilder; the confirm listener adds
        // no behaviour of its own.
        alertBuilder = new CommonAlertDialog.Builder(this);
        alertBuilder.setCancelable(false);
        alertBuilder.setMessage(text);
        alertBuilder.setConfirmButton(confirm, new CommonAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(CommonAlertDialog dialog, int which) {
            }
        }).show();
    }

    protected void showAlertRes(int textId, int confirm) {
        // getString throws Resources.NotFoundException for an unknown id, and neither id is
        // checked here.
        showAlert(getString(textId), getString(confirm));
    }
}
