/*
 * Shows a privacy consent screen that the back key cannot close, so it ends only after consent is
 * recorded. Tapping the read_img view toggles its selected state. The next button is enabled at
 * full opacity only while that view is selected, and otherwise is disabled at half opacity. Two
 * text links open local HTML pages from the app's assets in WebViewActivity, and a Chinese file is
 * chosen when the default locale's language is zh. Pressing next stores agreement through
 * PrivacyAgreementUtils and finishes the activity.
 */
package com.mm.android.direct.gdmssphone;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mm.android.direct.commonmodule.utility.PrivacyAgreementUtils;
import com.mm.android.direct.more.WebViewActivity;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

import java.util.Locale;

/**
 * One onClick handles all four interactive views, telling them apart by view id.
 */
public class PrivacyActivity extends BaseMvpActivity implements View.OnClickListener {
    private TextView content1Text;
    private TextView content2Text;
    private TextView content3Text;
    private View nextButton;
    private View registerAgreementView;

    @Override // com.mm.android.mobilecommon.mvp.BaseMvpActivity
    protected void initLayout() {
        setContentView(R.layout.activity_privacy_layout);
    }

    @Override // com.mm.android.mobilecommon.mvp.BaseMvpActivity
    protected void initView() {
        findViewById(R.id.privacy_text).setOnClickListener(this);
        this.registerAgreementView = findViewById(R.id.user_arguement);
        this.registerAgreementView.setOnClickListener(this);
        findViewById(R.id.read_img).setOnClickListener(this);
        this.content1Text = (TextView) findViewById(R.id.content_1);
        this.content2Text = (TextView) findViewById(R.id.content_2);
        this.content3Text = (TextView) findViewById(R.id.content_3);
        this.nextButton = findViewById(R.id.next);
        this.nextButton.setOnClickListener(this);
        // Next starts disabled and dimmed so consent cannot be given before read_img is selected;
        // onClick changes enabled state and alpha together.
        this.nextButton.setEnabled(false);
        this.nextButton.setAlpha(0.5f);
    }

    @Override // com.mm.android.mobilecommon.mvp.BaseMvpActivity
    protected void initData() {
    }

    @Override // com.mm.android.mobilecommon.mvp.BaseMvpActivity
    protected void initState() {
        // Build flavor check: the registration agreement is hidden in the Plus flavor
        if ("Lite".equals("Plus")) {
            // GONE removes the view from layout rather than just hiding it.
            this.registerAgreementView.setVisibility(View.GONE);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.privacy_text) {
            openPrivacyPolicy();
        } else if (id == R.id.user_arguement) {
            openRegistrationAgreement();
        } else if (id == R.id.read_img) {
            // The old state is read before toggling, so the branch below acts on the new state: a
            // first tap reads false, sets selected and enables next, and a second tap reads true
            // and disables it again.
            boolean isSelected = view.isSelected();
            view.setSelected(!isSelected);
            if (!isSelected) {
                this.nextButton.setEnabled(true);
                this.nextButton.setAlpha(1.0f);
                return;
            }
            this.nextButton.setEnabled(false);
            this.nextButton.setAlpha(0.5f);
        } else if (id == R.id.next) {
            // The agreement is saved before finish, so the flag is already stored when this screen
            // closes.
            PrivacyAgreementUtils.setPrivacyAgreed(this, true);
            finish();
        }
    }

    /**
     * The empty override swallows the back key, so next is the only way out that this class codes.
     */
    @Override
    public void onBackPressed() {
    }

    private void openPrivacyPolicy() {
        String str = "";
        if ("Lite".equals("Plus")) {
            str = str + "file:///android_asset/declare_lite/";
        } else {
            str = str + "file:///android_asset/declare/";
        }
        // Only the language code is compared, so any zh locale, whatever its region, gets the CN
        // page and every other language gets the default page.
        if (Locale.getDefault().getLanguage().equals("zh")) {
            str = str + "DMSS_Privacy_Policy_CN.html";
        } else {
            str = str + "DMSS_Privacy_Policy.html";
        }
        Intent intent = new Intent();
        intent.putExtra("URL", str);
        // Passed as a string resource id, not text.
        intent.putExtra("title_center", R.string.private_policy);
        intent.setClass(this, WebViewActivity.class);
        startActivity(intent);
    }

    /**
     * Builds the agreement page path by the same locale rule as openPrivacyPolicy; only the file
     * names and the title resource differ.
     */
    private void openRegistrationAgreement() {
        String str = "";
        if ("Lite".equals("Plus")) {
            str = str + "file:///android_asset/declare_lite/";
        } else {
            str = str + "file:///android_asset/declare/";
        }
        if (Locale.getDefault().getLanguage().equals("zh")) {
            str = str + "DMSS_Registration_Agreement_CN.html";
        } else {
            str = str + "DMSS_Registration_Agreement.html";
        }
        Intent intent = new Intent();
        intent.putExtra("URL", str);
        intent.putExtra("title_center", R.string.register_policy);
        intent.setClass(this, WebViewActivity.class);
        startActivity(intent);
    }
}
