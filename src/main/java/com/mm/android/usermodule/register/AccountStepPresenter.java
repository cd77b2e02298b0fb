/*
 * The first step of the account flow: a base presenter that finds the account, password and
 * protocol views in one layout, then lets a subclass configure them for phone or email and for
 * registering or resetting a password. findViews must run first, because it fills every field,
 * sets the protocol tick state and only then calls setupStep. The subclasses then call the setters
 * and bind* methods here, and their text watchers read the is*Valid checks to switch the submit
 * button on or off. getStepClass maps a packed type code to the subclass that fits it.
 */
package com.mm.android.usermodule.register;

import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.utils.CharacterFilter;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.util.AccountCodeHelper;
import com.mm.android.usermodule.base.view.BasePresenter;
import com.mm.android.account.ProviderLocator;

/**
 * Fields stay package-private so subclasses in this package can reach the views directly. They are
 * null until findViews runs.
 */
public abstract class AccountStepPresenter extends BasePresenter {

    ClearEditText accountEdit;
    ClearPasswordEditText passwordEdit;
    TextView submitButton;
    TextView countryTip;
    TextView changeMethodView;
    TextView titleView;
    TextView protocolView;
    LinearLayout protocolLayout;
    TextView protocolUrlView;
    ImageView accountIcon;

    public abstract UniAccountUniversalInfo.AccountType getAccountType();

    public abstract UniAccountUniversalInfo.Usage getUsage();

    public abstract void setupStep();

    @Override
    public int getLayoutId() {
        return R.layout.dmss_user_module_user_verification_step_1_fragment;
    }

    /**
     * View lookup must come before updateProtocolIcon and setupStep, since both of them touch
     * these fields.
     */
    @Override
    public void findViews() {
        super.findViews();
        accountEdit = (ClearEditText) findView(R.id.account_username);
        passwordEdit = (ClearPasswordEditText) findView(R.id.account_password);
        submitButton = (TextView) findView(R.id.submit_button);
        countryTip = (TextView) findView(R.id.country_tip);
        changeMethodView = (TextView) findView(R.id.change_method);
        titleView = (TextView) findView(R.id.title_name);
        protocolLayout = (LinearLayout) findView(R.id.protocol_layout);
        protocolView = (TextView) findView(R.id.protocol);
        protocolUrlView = (TextView) findView(R.id.protocol_url);
        accountIcon = (ImageView) findView(R.id.account_username_icon);

        updateProtocolIcon();
        setupStep();
    }

    /**
     * The two halves are joined into one span string, and each half gets its own click target. For
     * example, "Agree " plus "Terms" gives leftSpan over 0–6 and rightSpan over 6–11.
     * LinkMovementMethod is what makes ClickableSpan react to taps. The transparent highlight
     * stops the text from flashing a colour when it is tapped.
     */
    public void setProtocolText(String leftHalf, String rightHalf, ClickableSpan leftSpan, ClickableSpan rightSpan) {
        SpannableString spanString = new SpannableString(leftHalf + rightHalf);
        spanString.setSpan(leftSpan, 0, leftHalf.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(rightSpan, leftHalf.length(), leftHalf.length() + rightHalf.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        protocolUrlView.setText(spanString);
        protocolUrlView.setMovementMethod(LinkMovementMethod.getInstance());
        protocolUrlView.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * The tick state is kept as a Boolean tag on protocolView, next to its drawable. When the app
     * type is 1 it starts unticked; otherwise it starts ticked.
     */
    private void updateProtocolIcon() {
        if (ProviderLocator.getAppProvider().getAppType() == 1) {
            protocolView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.me_softkey_choice_n, 0, 0, 0);
            protocolView.setTag(false);
        } else {
            protocolView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.me_softkey_choice_h, 0, 0, 0);
            protocolView.setTag(true);
        }
    }

    /**
     * Unboxes the tag that updateProtocolIcon stores, so call this only after findViews has run.
     */
    public boolean isProtocolChecked() {
        return (boolean) protocolView.getTag();
    }

    /**
     * Flips the icon and the tag together, so the drawable always matches what isProtocolChecked
     * reports.
     */
    public void toggleProtocol() {
        boolean checked = isProtocolChecked();
        int icon = checked ? R.drawable.me_softkey_choice_n : R.drawable.me_softkey_choice_h;
        protocolView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        protocolView.setTag(!checked);
    }

    public void setChangeMethodVisible(boolean visible) {
        changeMethodView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setProtocolVisible(boolean visible) {
        protocolLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCountryTipVisible(boolean visible) {
        countryTip.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setAccountHint(int resID) {
        accountEdit.setHint(resID);
    }

    public void setChangeMethodText(int resID) {
        changeMethodView.setText(resID);
    }

    /**
     * A disabled button is also dimmed to half opacity, so the user can see that input is still
     * incomplete.
     */
    public void setSubmitEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);

        if (enabled) {
            submitButton.setAlpha(1f);
        } else {
            submitButton.setAlpha(0.5f);
        }
    }

    public void setTitle(int resID) {
        titleView.setText(resID);
    }

    /**
     * Leading and trailing spaces are trimmed before any length or format check.
     */
    public String getAccount() {
        return accountEdit.getText().toString().trim();
    }

    public String getPassword() {
        return passwordEdit.getText().toString().trim();
    }

    /**
     * bindPhoneInput caps input at 11 characters, so together with this minimum a phone number
     * passes only at exactly 11 characters.
     */
    public boolean isAccountLengthValid() {
        return getAccount().length() >= 11;
    }

    public boolean isAccountValid() {
        return StringUtils2.isEmail(getAccount());
    }

    /**
     * bindPasswordInput caps input at 32, so an accepted password is 8–32 characters after
     * trimming.
     */
    public boolean isPasswordValid() {
        return getPassword().length() >= 8;
    }

    public boolean isProtocolAgreed() {
        return isProtocolChecked();
    }

    /**
     * Pairs a digit-only character pattern with an 11-character cap and the phone keyboard.
     */
    public void bindPhoneInput(SimpleTextWatcher textWatcher) {
        accountEdit.addTextChangedListener(textWatcher);
        accountEdit.setFilters(new InputFilter[]{new CharacterFilter("[^0-9]"), new InputFilter.LengthFilter(11)});
        accountEdit.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    /**
     * Allows letters, digits and the characters - _ @ . up to 64 characters. The input type stays
     * as it is.
     */
    public void bindEmailInput(SimpleTextWatcher textWatcher) {
        accountEdit.addTextChangedListener(textWatcher);
        accountEdit.setFilters(new InputFilter[]{new CharacterFilter("[^a-zA-Z0-9\\-\\_\\@\\.]"), new InputFilter.LengthFilter(64)});
    }

    /**
     * The watcher passed in is usually the same one given to the account field, so an edit to
     * either field re-runs the same check. The password may be up to 32 characters and gets a
     * show/hide eye.
     */
    public void bindPasswordInput(SimpleTextWatcher textWatcher) {
        passwordEdit.addTextChangedListener(textWatcher);
        passwordEdit.setFilters(new InputFilter[]{new CharacterFilter("[^a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*"), new InputFilter.LengthFilter(32)});
        passwordEdit.setNeedEye(true);
    }

    /**
     * AccountCodeHelper splits the packed type into an account-type code and a usage code. Any
     * combination not listed here, such as an email code with usage 2, falls back to phone
     * registration.
     */
    public static Class<? extends AccountStepPresenter> getStepClass(int type) {
        int accountType = AccountCodeHelper.getAccountTypeCode(type);
        int usage = AccountCodeHelper.getUsageCode(type);

        // account type 0: phone, 1073741824: email; usage 0: register, 1: reset password
        if (accountType == 0) {
            if (usage == 0) {
                return PhoneRegisterPresenter.class;
            } else if (usage == 1) {
                return PhoneResetPasswordPresenter.class;
            }
        } else if (accountType == 1073741824) {
            if (usage == 0) {
                return EmailRegisterPresenter.class;
            } else if (usage == 1) {
                return EmailResetPasswordPresenter.class;
            }
        }

        return PhoneRegisterPresenter.class;
    }
}
