/*
 * Uses AccountRequestActivity's confirm flow to have a check code sent to the logged-in account.
 * It then hands that account to UserChangeActivity for the code step and closes itself when that
 * screen returns success. The account from request is kept in a field because onAnswer receives
 * only the answer, yet needs the account to pick phone or email and to pass it on.
 */
package com.mm.android.usermodule.account;

import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.usermodule.bind.UserChangeActivity;
import com.mm.android.usermodule.util.AccountCodeHelper;

/**
 * Asks the cloud to send the logged-in account's data to the account: a check code is sent to the
 * account, and the change screen's code page (step 7) applies for the export with it.
 */
public class AccountInfoExportActivity extends AccountRequestActivity {
    private UniAccountUniversalInfo account;

    @Override
    protected int titleId() {
        return R.string.b_account_export_title;
    }

    @Override
    protected int tipId() {
        return R.string.b_account_export_tip;
    }

    @Override
    protected void request(UniAccountUniversalInfo account, Handler handler) {
        this.account = account;
        ProviderLocator.getAccountProvider().sendValidCode(account, handler);
    }

    @Override
    protected void onAnswer(Object answer) {
        int type = account.getAccountType() == UniAccountUniversalInfo.AccountType.Phone ? AccountCodeHelper.PHONE : AccountCodeHelper.EMAIL;
        // Passing the account makes UserChangeActivity open its step-2 code page directly. Request
        // code 7 is the value onActivityResult matches.
        UserChangeActivity.startWithAccountInfo(this, AccountCodeHelper.makeVerificationType(type, 7), account, 7);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 7 && resultCode == RESULT_OK) {
            Toast.makeText(this, R.string.b_account_export_done, Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
