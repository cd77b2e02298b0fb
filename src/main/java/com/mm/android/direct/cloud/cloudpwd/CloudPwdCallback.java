/*
 * The actions a cloud password dialog hands to its owner, one per method.
 */
package com.mm.android.direct.cloud.cloudpwd;

/** What the cloud password dialog's buttons do. */
public interface CloudPwdCallback {
    void submitPassword();

    void onPasswordVerified();

    void openPasswordReset();

    void dismiss();
}
