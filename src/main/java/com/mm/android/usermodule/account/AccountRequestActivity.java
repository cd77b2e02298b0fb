/*
 * Base screen for one-shot account requests: subclasses supply the title and tip text, the call to
 * make, and what to do with the answer. Pressing confirm builds the logged-in account and hands it
 * to request together with a main-looper Handler. That handler routes the provider's reply to
 * onAnswer or to a failure toast.
 */
package com.mm.android.usermodule.account;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;

/**
 * A request about the logged-in account, confirmed on its screen: the answer (what 1) or the
 * cloud's refusal (what 2, its code in arg1) comes back to the screen.
 */
abstract class AccountRequestActivity extends Activity {

    protected abstract int titleId();

    protected abstract int tipId();

    protected abstract void request(UniAccountUniversalInfo account, Handler handler);

    protected abstract void onAnswer(Object answer);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b_account_request);
        findViewById(R.id.title_left_image).setBackgroundResource(R.drawable.title_manage_back_btn);
        findViewById(R.id.title_left_image).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title_center)).setText(titleId());
        ((TextView) findViewById(R.id.b_encryption_tip)).setText(tipId());
        findViewById(R.id.confirm_btn).setOnClickListener(v -> {
            // The button stays disabled until a reply arrives, so repeated taps cannot start a
            // second request; both reply branches re-enable it.
            v.setEnabled(false);
            String name = ProviderLocator.getAccountProvider().getUsername();
            // The stored username decides the account kind: a name containing '@' is treated as an
            // email, anything else as a phone number. Both are marked with the UnBindAccount
            // usage.
            UniAccountUniversalInfo account = name.contains("@")
                    ? UniAccountUniversalInfo.createChangeEmailInfo(name, UniAccountUniversalInfo.Usage.UnBindAccount)
                    : UniAccountUniversalInfo.createChangePhoneInfo(name, UniAccountUniversalInfo.Usage.UnBindAccount);
            // Bound to the main looper so that a reply sent from a background thread touches views
            // on the UI thread.
            request(account, new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    findViewById(R.id.confirm_btn).setEnabled(true);
                    if (msg.what == 1) {
                        onAnswer(msg.obj);
                    } else {
                        Toast.makeText(AccountRequestActivity.this, getString(R.string.b_account_request_failed, msg.arg1), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        });
    }
}
