package com.mm.android.usermodule.account;

import android.os.Handler;
import android.widget.Toast;

import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;

/** Asks the cloud to send the logged-in account's data to the account. */
public class AccountInfoExportActivity extends AccountRequestActivity {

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
        ProviderLocator.getAccountProvider().applyAccountInfoExport(account, handler);
    }

    @Override
    protected void onAnswer(Object answer) {
        Toast.makeText(this, R.string.b_account_export_done, Toast.LENGTH_SHORT).show();
        finish();
    }
}
