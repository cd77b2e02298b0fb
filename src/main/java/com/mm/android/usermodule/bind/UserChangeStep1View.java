/*
 * Holds the views of an account-change form, with a username field, a protocol checkbox row, a
 * country tip, a title bar and a submit button, and exposes setters and getters so a presenter can
 * drive them without touching the layout. bindViews must run before any other method, because it
 * looks up every widget and seeds the protocol checkbox state that isProtocolChecked and
 * toggleProtocolChecked later read. The caller then picks phone or email input rules, hooks
 * listeners and reads the trimmed username back on submit.
 */
package com.mm.android.usermodule.bind;

import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.account.ProviderLocator;
import com.mm.android.mobilecommon.utils.CharacterFilter;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.base.view.BasePresenter;

public class UserChangeStep1View extends BasePresenter {
    private TextView submitButton;
    private LinearLayout protocolLayout;
    private TextView protocolText;
    private TextView protocolUrl;
    private TextView countryTip;
    private ClearEditText usernameInput;
    private CommonTitle titleBar;
    private ImageView usernameIcon;

    @Override
    public int getLayoutId() {
        return R.layout.user_module_user_change_step_1_fragment;
    }

    @Override
    public void bindViews() {
        super.bindViews();

        titleBar = (CommonTitle) findView(R.id.common_title);
        usernameIcon = (ImageView) findView(R.id.account_username_icon);
        countryTip = (TextView) findView(R.id.country_tip);
        usernameInput = (ClearEditText) findView(R.id.account_username);
        submitButton = (TextView) findView(R.id.submit_button);
        protocolLayout = (LinearLayout) findView(R.id.protocol_layout);
        protocolText = (TextView) findView(R.id.protocol);
        protocolUrl = (TextView) findView(R.id.protocol_url);
        // This runs after protocolText is found so the tag holds a Boolean before
        // isProtocolChecked can unbox it.
        updateProtocolCheckbox();
        titleBar.setTitleIcons(R.drawable.user_module_title_back, 0, 0);


    }


    /**
     * The two texts are joined and each gets its own clickable span over its own character range.
     * For example, "abc" and "de" give spans over 0–3 and 3–5. An empty part gets no span, so only
     * the other part is tappable.
     */
    public void setProtocolSpans(String firstText, String secondText, ClickableSpan firstSpan, ClickableSpan secondSpan) {
        SpannableString spannableString = new SpannableString(firstText + secondText);
        if (!TextUtils.isEmpty(firstText)) {
            spannableString.setSpan(firstSpan, 0, firstText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(secondText)) {
            spannableString.setSpan(secondSpan, firstText.length(), firstText.length() + secondText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        protocolUrl.setText(spannableString);
        // ClickableSpan only receives taps when the TextView has a LinkMovementMethod.
        protocolUrl.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops the pressed link from painting a coloured background.
        protocolUrl.setHighlightColor(Color.TRANSPARENT);
    }

    // The checked state of the protocol is kept in the view's tag
    private void updateProtocolCheckbox() {
        // App mode 1 starts the box unchecked, with the "_n" drawable. Any other mode starts it
        // checked, with the "_h" drawable.
        boolean phoneLoginEnabled = (ProviderLocator.getAppProvider().getAppMode() == 1);
        if (phoneLoginEnabled) {
            protocolText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.me_softkey_choice_n, 0, 0, 0);
            protocolText.setTag(false);
        } else {
            protocolText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.me_softkey_choice_h, 0, 0, 0);
            protocolText.setTag(true);
        }
    }

    public boolean isProtocolChecked() {
        // The tag is unboxed directly, so this needs bindViews to have run first, or the null tag
        // throws.
        return (Boolean) protocolText.getTag();
    }

    public void toggleProtocolChecked() {
        boolean isChecked = isProtocolChecked();
        // The drawable and the tag flip together, so the icon always matches what
        // isProtocolChecked returns.
        int protocolRes = isChecked ? R.drawable.me_softkey_choice_n : R.drawable.me_softkey_choice_h;
        protocolText.setCompoundDrawablesWithIntrinsicBounds(protocolRes, 0, 0, 0);
        protocolText.setTag(!isChecked);
    }

    public void setProtocolVisible(boolean visible) {
        protocolLayout.setVisibility(!visible ? View.GONE : View.VISIBLE);
    }

    public boolean isProtocolVisible() {
        return protocolLayout.getVisibility() == View.VISIBLE;
    }

    public void setCountryTipVisible(boolean visible) {
        countryTip.setVisibility(!visible ? View.GONE : View.VISIBLE);
    }

    public void setUsernameHint(int string) {
        usernameInput.setHint(string);
    }

    public void setSubmitEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
    }

    public void setTitleClickListener(CommonTitle.OnTitleClickListener listener) {
        titleBar.setOnTitleClickListener(listener);
    }

    public void setTitleCenter(int resId) {
        titleBar.setTitleCenter(resId);
    }

    public String getUsername() {
        // Surrounding spaces are trimmed, so input of only spaces returns an empty string.
        return usernameInput.getText().toString().trim();
    }

    /**
     * Each call adds another watcher. setFilters replaces any filters set earlier, for example by
     * setEmailInputMode.
     */
    public void setPhoneInputMode(SimpleTextWatcher listener) {
        usernameInput.addTextChangedListener(listener);
        // The filter is built from a pattern that matches any non-digit, and the length is capped
        // at 11 characters.
        usernameInput.setFilters(new InputFilter[]{new CharacterFilter("[^0-9]"), new InputFilter.LengthFilter(11)});
        usernameInput.setInputType(InputType.TYPE_CLASS_PHONE);

    }

    public void setEmailInputMode(SimpleTextWatcher listener) {
        usernameInput.addTextChangedListener(listener);
        // The pattern matches anything outside letters, digits and - _ @ . and the length is
        // capped at 64. Unlike phone mode, the input type is left as it was.
        usernameInput.setFilters(new InputFilter[]{new CharacterFilter("[^a-zA-Z0-9\\-\\_\\@\\.]"), new InputFilter.LengthFilter(64)});
    }

    public void setSubmitText(int resId) {
        submitButton.setText(getActivity().getBaseContext().getString(resId));
    }
}
