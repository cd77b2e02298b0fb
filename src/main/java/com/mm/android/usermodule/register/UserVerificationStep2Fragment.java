/*
 * The second step of the account flow: it takes the verification code the user receives and
 * completes registration or a password reset. The fragment picks its presenter class from the
 * "USER_VERIFICATION_TYPE" argument. It reads the UniAccountUniversalInfo from
 * "USER_VERIFICATION_PARAMETER" and shows where the code was sent. On submit it passes the info to
 * the account provider's register or resetPassword call. Each provider callback first checks that
 * the fragment is still attached. On success it returns the info to the host activity with
 * RESULT_OK and finishes. On failure it sorts error codes into an inline message, an "account
 * exists" dialog or a toast.
 */
package com.mm.android.usermodule.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.View;
import android.widget.Toast;

import com.mm.android.account.ProviderLocator;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.error.ErrorMessages;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.callback.MessageCallback;
import com.mm.android.usermodule.base.presenter.FragmentPresenter;
import com.mm.android.usermodule.widget.ValidCodeDialogHelper;
import com.mm.android.usermodule.widget.ValidEditTextView;

public class UserVerificationStep2Fragment extends FragmentPresenter<ValidCodeStepPresenter> implements View.OnClickListener, ValidEditTextView.ValidEditTextListener {

    /**
     * Read from the arguments in initData and filled in with the entered code before each submit.
     * It is also the object sent back to the caller on success.
     */
    public UniAccountUniversalInfo accountInfo;

    public static Fragment newInstance() {
        return new UserVerificationStep2Fragment();
    }

    /**
     * With no type argument this uses 0, and the mapping in ValidCodeStepPresenter.getStepClass
     * decides the presenter from that.
     */
    @Override
    protected Class<? extends ValidCodeStepPresenter> getPresenterClass() {
        int type = getArguments().getInt("USER_VERIFICATION_TYPE", 0);
        return ValidCodeStepPresenter.getStepClass(type);
    }

    @Override
    protected void setListeners() {
        presenter.setOnClickListener(this, R.id.submit_button, R.id.title_back, R.id.back_to_login);

        presenter.setValidCodeListener(this);

        // Submit is enabled as soon as the trimmed code is not empty. Further checking of the code
        // is left to the provider.
        presenter.addValidCodeWatcher(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                presenter.setSubmitEnabled(s.toString().trim().length() != 0);
            }
        });
    }

    @Override
    protected void initData() {
        // When the argument is missing, the tip is left as the layout provides it.
        accountInfo = (UniAccountUniversalInfo) getArguments().getSerializable("USER_VERIFICATION_PARAMETER");

        if (accountInfo != null) {
            String account = accountInfo.getAccount();

            if (accountInfo.getAccountType() == UniAccountUniversalInfo.AccountType.Phone) {
                // Phone and email each get their own message template with a formatted address.
                // Any other account type shows the raw account string.
                account = getResources().getString(R.string.user_verify_valid_code_valid_code_sent_to_phone_number, StringUtils2.formatPhoneNumber(account));
            } else if (accountInfo.getAccountType() == UniAccountUniversalInfo.AccountType.Email) {
                account = getResources().getString(R.string.user_verify_valid_code_valid_code_sent_to_email_address, StringUtils2.formatEmail(account));
            }

            presenter.setValidCodeTip(account);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submit_button) {
            submit();
        } else if (id == R.id.title_back) {
            goBack();
        } else if (id == R.id.back_to_login) {
            goToLogin();
        }
    }

    /**
     * Opens the login screen with the application context, then finishes this activity, so it does
     * not stay on the back stack behind login.
     */
    private void goToLogin() {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/UserModule/activity/UserLoginActivity").greenChannel()
                .navigation(getActivity().getApplicationContext());
        getActivity().finish();
    }

    /**
     * Which operation runs depends on the presenter's usage, not on the account info. A usage that
     * is neither Register nor ResetPassword does nothing.
     */
    public void submit() {
        accountInfo.setValideCode(presenter.getValidCode());

        if (presenter.getUsage() == UniAccountUniversalInfo.Usage.Register) {
            registerAccount();
        } else if (presenter.getUsage() == UniAccountUniversalInfo.Usage.ResetPassword) {
            resetPassword();
        }
    }

    private void registerAccount() {
        accountInfo.setValideCode(presenter.getValidCode());

        showProgressDialog(R.layout.user_module_common_progressdialog_layout);

        // If no country string was passed, an empty string is sent to register.
        String countrys = getArguments().getString("USER_VERIFICATION_PARAMETER_COUNTRYS", "");

        ProviderLocator.getAccountProvider().register(accountInfo, countrys, new MessageCallback() {
            @Override
            public void onResult(Message msg) {
                // The reply can arrive after the fragment is detached. Touching dialogs or the
                // activity at that point would fail, so the reply is dropped.
                if (!isAdded() || getActivity() == null) {
                    return;
                }

                dismissProgressDialog();
                // A message with what == 1 counts as success; otherwise msg.obj is cast to
                // BusinessException.
                if (msg.what == 1) {
                    showToast(R.string.user_register_register_success, 20000);
                    onOperationSuccess();
                } else {
                    BusinessException exception = (BusinessException) msg.obj;
                    handleError(exception);
                }
            }
        });
    }

    private void resetPassword() {
        accountInfo.setValideCode(presenter.getValidCode());

        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        ProviderLocator.getAccountProvider().resetPassword(accountInfo, new MessageCallback() {
            @Override
            public void onResult(Message msg) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }

                dismissProgressDialog();
                if (msg.what == 1) {
                    showToast(R.string.user_forget_pwd_forget_pwd_success, 20000);
                    onOperationSuccess();
                } else {
                    BusinessException exception = (BusinessException) msg.obj;
                    handleError(exception);
                }
            }
        });
    }

    /**
     * The error line is cleared, then the updated account info is handed back to the activity that
     * started this flow.
     */
    private void onOperationSuccess() {
        presenter.hideError();

        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("USER_VERIFICATION_PARAMETER", accountInfo);
        data.putExtras(bundle);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    /**
     * Codes 23020–23022 show inside the form, under the code field. Code 23002 always opens the
     * "account exists" dialog. Code 23003 opens it only during registration; during a reset it
     * drops through to a toast like every other code.
     */
    private void handleError(BusinessException e) {
        if (e.errorCode == 23020 ||
                e.errorCode == 23021 ||
                e.errorCode == 23022) {
            presenter.showError(ErrorMessages.getErrorMessage(e, getActivity()));
        } else if (e.errorCode == 23002 || (e.errorCode == 23003 && presenter.getUsage() == UniAccountUniversalInfo.Usage.Register)) {
            showAccountExistsDialog();
        } else {
            showCustomToast(ErrorMessages.getErrorMessage(e, getActivity()), Toast.LENGTH_SHORT);
        }
    }

    /**
     * The message is chosen by the presenter's account type: Phone gets the phone text, and any
     * other type gets the email text.
     */
    private void showAccountExistsDialog() {
        int messageId = presenter.getAccountType() == UniAccountUniversalInfo.AccountType.Phone
                ? R.string.user_register_register_failed_for_exist_phone
                : R.string.user_register_register_failed_for_exist_email;

        LCAlertDialog dialog = new LCAlertDialog.Builder(getActivity())
                .setMessage(messageId)
                .setCancelButton(R.string.common_button_cancel, null)
                .setConfirmButton(R.string.user_register_register_failed_and_login_now, new LCAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(LCAlertDialog dialog, int which, boolean checked) {
                        // Confirming just finishes the activity. Cancel has no listener and only
                        // closes the dialog.
                        getActivity().finish();
                    }
                })
                .create();

        dialog.show(getActivity().getSupportFragmentManager(), null);
    }

    /**
     * This pops the fragment only when more than one entry is on the back stack. Otherwise it
     * finishes the activity, so the user is never left looking at an empty container.
     */
    private void goBack() {
        if (getFragmentManager().getBackStackEntryCount() > 1) {
            getFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }

    /**
     * Called through ValidEditTextListener when the code widget asks for a new code. It re-sends
     * the code for the same accountInfo.
     */
    @Override
    public void requestValidCode() {
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        ProviderLocator.getAccountProvider().sendValidCode(accountInfo, new MessageCallback() {
            @Override
            public void onResult(Message msg) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }

                dismissProgressDialog();
                if (msg.what == 1) {
                    // After a new code is sent, the old entry is cleared so the user types the
                    // fresh one.
                    presenter.clearValidCode();
                } else {
                    BusinessException exception = (BusinessException) msg.obj;
                    // Error 2026 opens the ValidCodeDialogHelper dialog, keyed by whether the
                    // account is a phone or an email. Every other error becomes a short toast.
                    if (exception.errorCode == 2026) {
                        ValidCodeDialogHelper.show(getActivity(), presenter.getAccountType() == UniAccountUniversalInfo.AccountType.Phone ? "GetValidCodeToPhone" : "GetValidCodeToEmail");
                    } else {
                        showCustomToast(ErrorMessages.getErrorMessage(exception, getActivity()), Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }
}
