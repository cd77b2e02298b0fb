/*
 * Maps the dialog's view ids to callback calls: confirm submits, cancel dismisses, and forget
 * opens the reset.
 */
package com.mm.android.direct.cloud.cloudpwd;

import android.view.View;

import com.mm.android.direct.gdmssphone.R;

/** Dispatches the cloud password dialog's buttons to its callback. */
public class CloudPwdClickListener implements View.OnClickListener {
    private final CloudPwdCallback callback;

    public CloudPwdClickListener(CloudPwdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks from views with any other id do nothing, so a new button needs its own branch
        // here.
        if (id == R.id.pwd_confirm_btn) {
            callback.submitPassword();
        } else if (id == R.id.pwd_cancel_btn) {
            callback.dismiss();
        } else if (id == R.id.cloud_pwd_forget) {
            callback.openPasswordReset();
        }
    }
}
