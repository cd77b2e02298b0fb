/*
 * Runs the cancellation through AccountRequestActivity's confirm flow: confirming sends the
 * logged-in account to the provider's cancelAccount. The answer then decides whether the user is
 * told to unbind devices or is logged out and the screen closed.
 */
package com.mm.android.usermodule.account;

import android.os.Handler;
import android.widget.Toast;

import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.cloud.account.CloudAccountHelper;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.entity.user.AccountCancellationInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;

/**
 * Closes the logged-in cloud account; an account that still has devices bound is told to remove
 * them first, a closed one is logged out.
 */
public class AccountCancellationActivity extends AccountRequestActivity {

    @Override
    protected int titleId() {
        return R.string.b_account_cancel_title;
    }

    @Override
    protected int tipId() {
        return R.string.b_account_cancel_tip;
    }

    @Override
    protected void request(UniAccountUniversalInfo account, Handler handler) {
        ProviderLocator.getAccountProvider().cancelAccount(account, handler);
    }

    @Override
    protected void onAnswer(Object answer) {
        // Only an AccountCancellationInfo reporting bound devices stops here. Any other answer
        // object, including one of another type, counts as done and takes the logout branch.
        if (answer instanceof AccountCancellationInfo && ((AccountCancellationInfo) answer).isHasBindDev()) {
            Toast.makeText(this, R.string.b_account_cancel_devices, Toast.LENGTH_SHORT).show();
        } else {
            CloudAccountHelper.logout(this);
            finish();
        }
    }
}
