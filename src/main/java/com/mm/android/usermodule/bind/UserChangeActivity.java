/*
 * Hosts the verification fragments in R.id.comment and chooses the first one from the
 * USER_VERIFICATION_TYPE extra and the optional USER_VERIFICATION_PARAMETER extra. Callers start
 * it for a result through the two static helpers. The fragments move forward by adding themselves
 * to the back stack, and back presses walk that stack before closing the screen.
 */
package com.mm.android.usermodule.bind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.register.UserVerificationStep1Fragment;
import com.mm.android.usermodule.util.AccountCodeHelper;

/**
 * Binds, unbinds or changes the account's phone or email, exports its data or cancels it, by the
 * verification type (AccountCodeHelper): without an account it starts with the new account
 * (step 1), with one (a code was sent to it already) with the code (step 2). A register or
 * password reset (types 0 and 1) starts with the account and password (UserVerificationStep1Fragment).
 */
public class UserChangeActivity extends BaseFragmentActivity {

    public static void startForResult(Activity activity, int verificationType, int requestCode) {
        Intent intent = new Intent(activity, UserChangeActivity.class);
        intent.putExtra("USER_VERIFICATION_TYPE", verificationType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The account travels as a Serializable extra and is passed on to step 2 in that fragment's
     * arguments.
     */
    public static void startWithAccountInfo(Activity activity, int verificationType, UniAccountUniversalInfo info, int requestCode) {
        Intent intent = new Intent(activity, UserChangeActivity.class);
        intent.putExtra("USER_VERIFICATION_TYPE", verificationType);
        intent.putExtra("USER_VERIFICATION_PARAMETER", info);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_user_change_activity);
        if (savedInstanceState != null) {
            // After recreation the fragment manager restores the existing fragments, so adding a
            // new one here would stack a duplicate.
            return;
        }
        Bundle args = new Bundle();
        args.putInt("USER_VERIFICATION_TYPE", getIntent().getIntExtra("USER_VERIFICATION_TYPE", 0));
        UniAccountUniversalInfo info = (UniAccountUniversalInfo) getIntent().getSerializableExtra("USER_VERIFICATION_PARAMETER");
        Fragment fragment;
        // A missing type defaults to 0. The verify step matters only when no account is given:
        // step 1 or below opens the account-and-password page, and any higher step opens the
        // new-account page. With an account the step is not checked.
        if (info == null && AccountCodeHelper.getVerifyStep(getIntent().getIntExtra("USER_VERIFICATION_TYPE", 0)) <= 1) {
            fragment = new UserVerificationStep1Fragment();
        } else if (info == null) {
            fragment = UserChangeStep1Fragment.newInstance();
        } else {
            args.putSerializable("USER_VERIFICATION_PARAMETER", info);
            fragment = UserChangeStep2Fragment.newInstance();
        }
        fragment.setArguments(args);
        // The first fragment goes on the back stack too, so the stack count is 1 on the first
        // page.
        getSupportFragmentManager().beginTransaction().add(R.id.comment, fragment).addToBackStack(null).commit();
    }

    @Override
    public void onBackPressed() {
        // Popping the last entry would leave an empty container, so with one entry the activity
        // finishes instead.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
