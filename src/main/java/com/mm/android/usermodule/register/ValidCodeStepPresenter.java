/*
 * The base presenter for the verification-code step. findViews looks up the title, tip, code
 * widget, submit button and error line in one layout, then calls the subclass's setupStep, so
 * subclasses can use those views from there on. The fragment drives it through the setters: it
 * sets the tip, wires the widget's listener and text watcher, enables submit, and shows or hides
 * errors. getStepClass uses the same type-code mapping as the first step to pick one of four
 * subclasses.
 */
package com.mm.android.usermodule.register;

import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.util.AccountCodeHelper;
import com.mm.android.usermodule.base.view.BasePresenter;
import com.mm.android.usermodule.widget.ValidEditTextView;

/**
 * The views are private, so subclasses can reach them only through these methods, and only after
 * findViews has run.
 */
public abstract class ValidCodeStepPresenter extends BasePresenter {

    private TextView titleView;
    private TextView validCodeTip;
    private ValidEditTextView validCodeEdit;
    private TextView submitButton;
    private TextView errorTip;

    public abstract UniAccountUniversalInfo.AccountType getAccountType();

    public abstract UniAccountUniversalInfo.Usage getUsage();

    public abstract void setupStep();

    @Override
    public int getLayoutId() {
        return R.layout.dmss_user_module_user_verification_step_2_fragment;
    }

    @Override
    public void findViews() {
        super.findViews();
        titleView = (TextView) findView(R.id.title_name);
        validCodeTip = (TextView) findView(R.id.valide_code_tip);
        validCodeEdit = (ValidEditTextView) findView(R.id.et_valid_code);
        submitButton = (TextView) findView(R.id.submit_button);
        errorTip = (TextView) findView(R.id.error_tip);

        setupStep();
    }

    /**
     * INVISIBLE rather than GONE keeps the error line's space in the layout, so the form does not
     * shift when an error shows or clears.
     */
    public void hideError() {
        errorTip.setVisibility(View.INVISIBLE);
    }

    public void showError(String errorMessage) {
        errorTip.setVisibility(View.VISIBLE);
        errorTip.setText(errorMessage);
    }

    public void clearValidCode() {
        validCodeEdit.clear();
    }

    public void setValidCodeListener(ValidEditTextView.ValidEditTextListener listener) {
        validCodeEdit.setValidCodeOnclickListener(listener);
    }

    public String getValidCode() {
        return validCodeEdit.getValidCode();
    }

    /**
     * Matches the first step's button behaviour: when disabled, the button drops to half opacity.
     */
    public void setSubmitEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);

        if (enabled) {
            submitButton.setAlpha(1f);
        } else {
            submitButton.setAlpha(0.5f);
        }
    }

    public void setValidCodeTip(String tip) {
        validCodeTip.setText(tip);
    }

    public void setTitle(int resID) {
        titleView.setText(resID);
    }

    public void addValidCodeWatcher(TextWatcher textWatcher) {
        validCodeEdit.addTextChangedListener(textWatcher);
    }

    /**
     * Phone registration is the fallback for any account-type code or usage code that is not
     * listed, just as in AccountStepPresenter.getStepClass.
     */
    public static Class<? extends ValidCodeStepPresenter> getStepClass(int type) {
        int accountType = AccountCodeHelper.getAccountTypeCode(type);
        int usage = AccountCodeHelper.getUsageCode(type);

        // account type 0: phone, 1073741824: email; usage 0: register, 1: reset password
        if (accountType == 0) {
            if (usage == 0) {
                return PhoneRegisterValidCodePresenter.class;
            } else if (usage == 1) {
                return PhoneResetPasswordValidCodePresenter.class;
            }
        } else if (accountType == 1073741824) {
            if (usage == 0) {
                return EmailRegisterValidCodePresenter.class;
            } else if (usage == 1) {
                return EmailResetPasswordValidCodePresenter.class;
            }
        }

        return PhoneRegisterValidCodePresenter.class;
    }
}
