/*
 * Collects and validates the new phone number or email, then asks the account provider to send a
 * code to it. On success it hides itself and adds UserChangeStep2Fragment in the same container.
 * The verification type from the arguments fixes phone or email mode and the titles.
 * setupListeners reads the type before updateView uses it, an order that FragmentPresenter's hook
 * sequence guarantees.
 */
package com.mm.android.usermodule.bind;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.View;
import android.widget.Toast;

import com.mm.android.account.ProviderLocator;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.error.ErrorMessages;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.base.presenter.FragmentPresenter;
import com.mm.android.usermodule.callback.MessageCallback;
import com.mm.android.usermodule.util.AccountCodeHelper;
import com.mm.android.usermodule.widget.ValidCodeDialogHelper;

/**
 * Step 1 of a bind or change: the new phone number or email. A code is sent to it, then step 2
 * takes the code (for a change, with the verified current account as USER_VERIFICATION_PARAMETER
 * and the new one as USER_VERIFICATION_PARAMETER_NEW).
 */
public class UserChangeStep1Fragment extends FragmentPresenter<UserChangeStep1View> implements View.OnClickListener, CommonTitle.OnTitleClickListener {
    /**
     * Read from the arguments in setupListeners; it is 0 when the argument is absent.
     */
    private int verificationType;
    /**
     * True when the type's account kind is PHONE; every other kind is handled as email.
     */
    private boolean phone;

    public static Fragment newInstance() {
        return new UserChangeStep1Fragment();
    }

    @Override
    protected Class<? extends UserChangeStep1View> getPresenterClass() {
        return UserChangeStep1View.class;
    }

    @Override
    protected void setupListeners() {
        verificationType = getArguments().getInt("USER_VERIFICATION_TYPE", 0);
        phone = AccountCodeHelper.getAccountType(verificationType) == AccountCodeHelper.PHONE;
        stepView.setViewClickListener(this, R.id.submit_button, R.id.protocol);
        stepView.setTitleClickListener(this);
        SimpleTextWatcher watcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Re-validates on every edit, so submit is enabled only while the current text
                // passes isAccountValid.
                stepView.setSubmitEnabled(isAccountValid());
            }
        };
        if (phone) {
            stepView.setPhoneInputMode(watcher);
        } else {
            stepView.setEmailInputMode(watcher);
        }
    }

    @Override
    protected void updateView() {
        // Verify step 5 marks a change of account, which gets its own title; every other step gets
        // the bind title of the current mode.
        boolean change = AccountCodeHelper.getVerifyStep(verificationType) == 5;
        if (phone) {
            stepView.setTitleCenter(change ? R.string.user_account_info_change_account : R.string.user_account_info_bind_phone_number);
            stepView.setUsernameHint(R.string.k_register_input_phone);
        } else {
            stepView.setTitleCenter(change ? R.string.user_account_info_change_account : R.string.user_account_info_bind_email_address);
            stepView.setUsernameHint(R.string.user_register_or_forget_pwd_please_input_email);
        }
        // The country tip shows only in phone mode, and not for email-only types.
        stepView.setCountryTipVisible(phone && !AccountCodeHelper.isEmailOnly(verificationType));
        stepView.setProtocolVisible(false);
        stepView.setSubmitText(R.string.common_button_next_step);
        // Starts disabled; the text watcher enables it once the input is valid.
        stepView.setSubmitEnabled(false);
    }

    private boolean isAccountValid() {
        String account = stepView.getUsername();
        // Phone input is checked by length alone: 11 characters pass, while 10 or 12 do not,
        // whatever the characters are. Email input must satisfy StringUtils2.isEmail.
        return phone ? account.length() == 11 : StringUtils2.isEmail(account);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit_button) {
            sendValidCode();
        } else if (v.getId() == R.id.protocol) {
            stepView.toggleProtocolChecked();
        }
    }

    private void sendValidCode() {
        // The typed account becomes the new account, tagged with the ChangeAccount usage, and is
        // captured for use in the callback.
        final UniAccountUniversalInfo newAccount = phone
                ? UniAccountUniversalInfo.createChangePhoneInfo(stepView.getUsername(), UniAccountUniversalInfo.Usage.ChangeAccount)
                : UniAccountUniversalInfo.createChangeEmailInfo(stepView.getUsername(), UniAccountUniversalInfo.Usage.ChangeAccount);
        showProgressLayout(R.layout.user_module_common_progressdialog_layout);
        ProviderLocator.getAccountProvider().sendValidCode(newAccount, new MessageCallback() {
            @Override
            public void handleMessage(Message msg) {
                // The reply can arrive after the fragment was removed or its activity destroyed.
                // Touching views or the activity then would fail, so such replies are dropped.
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                hideProgress();
                if (msg.what == 1) {
                    goToStep2(newAccount);
                } else {
                    // Any reply other than what 1 is expected to carry a BusinessException in obj.
                    BusinessException exception = (BusinessException) msg.obj;
                    // Error 2026 opens ValidCodeDialogHelper's dialog, named for a phone or an
                    // email code request. Any other error is shown as a toast with its mapped
                    // message.
                    if (exception.errorCode == 2026) {
                        ValidCodeDialogHelper.show(getActivity(), phone ? "GetValidCodeToPhone" : "GetValidCodeToEmail");
                    } else {
                        showCustomToast(ErrorMessages.getErrorMessage(exception, getActivity()), Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }

    private void goToStep2(UniAccountUniversalInfo newAccount) {
        Bundle bundle = new Bundle();
        bundle.putInt("USER_VERIFICATION_TYPE", verificationType);
        // A current account passed in the arguments (a change) goes on as
        // USER_VERIFICATION_PARAMETER. Without one (a bind), the new account itself takes that
        // place, so step 2 always receives a parameter.
        if (getArguments().containsKey("USER_VERIFICATION_PARAMETER")) {
            bundle.putSerializable("USER_VERIFICATION_PARAMETER", getArguments().getSerializable("USER_VERIFICATION_PARAMETER"));
        } else {
            bundle.putSerializable("USER_VERIFICATION_PARAMETER", newAccount);
        }
        bundle.putSerializable("USER_VERIFICATION_PARAMETER_NEW", newAccount);
        Fragment fragment = UserChangeStep2Fragment.newInstance();
        fragment.setArguments(bundle);
        // Hiding this page rather than replacing it keeps its input for a back press.
        // commitAllowingStateLoss lets the transaction go through even when the reply lands after
        // the activity saved its state.
        getFragmentManager().beginTransaction().hide(this).add(R.id.comment, fragment)
                .addToBackStack(null).commitAllowingStateLoss();
    }

    @Override
    public void onTitleClick(int id) {
        if (id == 0) {
            // Same rule as the activity's back press: pop while a page lies below, otherwise close
            // the activity.
            if (getFragmentManager().getBackStackEntryCount() > 1) {
                getFragmentManager().popBackStack();
            } else {
                getActivity().finish();
            }
        }
    }
}
