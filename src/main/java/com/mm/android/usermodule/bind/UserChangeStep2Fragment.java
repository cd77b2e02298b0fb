/*
 * Runs the code-entry step of several account operations: the user types a verification code sent
 * to a phone or email, and the fragment submits it for the action encoded in its arguments.
 * onAttach decodes "USER_VERIFICATION_TYPE" into an account kind and a step number and loads the
 * matching parameter object. updateView and submitVerify then switch on that step. A submit stores
 * the typed code in verifyParameter, shows a progress layout and calls one account-provider
 * operation. Every callback first checks isAdded() and getActivity(), so a reply arriving after
 * detachment touches no views. On success, most operations finish the activity with RESULT_OK,
 * while step 6 instead pushes a step-1 fragment.
 */
package com.mm.android.usermodule.bind;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.View;
import android.widget.Toast;

import com.mm.android.account.ProviderLocator;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.user.AccountCancellationInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo.AccountType;
import com.mm.android.mobilecommon.error.ErrorMessages;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.DisplayUtils;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.base.presenter.FragmentPresenter;
import com.mm.android.usermodule.callback.MessageCallback;
import com.mm.android.usermodule.util.AccountCodeHelper;
import com.mm.android.usermodule.widget.ValidCodeDialogHelper;
import com.mm.android.usermodule.widget.ValidEditTextView;

import org.greenrobot.eventbus.EventBus;

public class UserChangeStep2Fragment extends FragmentPresenter<UserChangeStep2Presenter> implements View.OnClickListener, CommonTitle.OnTitleClickListener, ValidEditTextView.ValidEditTextListener {
    /**
     * This is the account-kind code from AccountCodeHelper, where 0 means phone and anything else
     * means email. goToStep1 reuses it to build the next verification type.
     */
    private int verifyType;
    /**
     * The step selects title, submit label and operation: 2 binds, 4 unbinds, 5 changes account, 6
     * verifies then moves on, 7 applies for export and 8 cancels the account.
     */
    private int verifyStep;
    private AccountType accountType;
    /**
     * Every provider call sends this object, and submitVerify overwrites its code before each
     * call, so retries always carry the latest input.
     */
    private UniAccountUniversalInfo verifyParameter;
    /**
     * This is read once in onAttach and is used only by goToStep1 to decide the email adjustment.
     */
    private boolean phoneLoginEnabled;

    public static Fragment newInstance() {
        return new UserChangeStep2Fragment();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        phoneLoginEnabled = ProviderLocator.getAppProvider().getAppMode() == 1;
        // A missing argument decodes as type 0.
        int verificationType = getArguments().getInt("USER_VERIFICATION_TYPE", 0);
        verifyType = AccountCodeHelper.getAccountType(verificationType);

        if (verifyType == 0) {
            accountType = AccountType.Phone;
        } else {
            accountType = AccountType.Email;
        }
        verifyStep = AccountCodeHelper.getVerifyStep(verificationType);
        // Step 5 loads the new-account parameter here. changeAccount later reads the original
        // "USER_VERIFICATION_PARAMETER" as the old account.
        if (verifyStep == 5) {
            verifyParameter = (UniAccountUniversalInfo) getArguments().getSerializable("USER_VERIFICATION_PARAMETER_NEW");
        } else {
            verifyParameter = (UniAccountUniversalInfo) getArguments().getSerializable("USER_VERIFICATION_PARAMETER");
        }
    }

    @Override
    protected Class<? extends UserChangeStep2Presenter> getPresenterClass() {
        return UserChangeStep2Presenter.class;
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        stepView.setViewClickListener(this, R.id.submit_button);
        stepView.setTitleClickListener(this);
        stepView.setValidEditTextListener(this);
        // Submit is enabled only while the trimmed text is non-empty. For example, "  " trims to
        // length 0 and keeps it disabled.
        stepView.addTextWatcher(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                stepView.setSubmitEnabled(editable.toString().trim().length() > 0);
            }
        });
    }

    @Override
    protected void updateView() {
        super.updateView();
        // The tip is hidden first, so only the phone path at step 6 shows it again.
        stepView.setCountryTipVisible(false);
        if (accountType == AccountType.Phone) {
            updatePhoneHint();
        } else {
            updateEmailHint();
        }

        // Step 6 says "next step" because the flow continues to step 1. Step 8 uses the
        // cancellation label, and every other step uses "confirm".
        if (verifyStep == 6) {
            stepView.setSubmitText(R.string.common_button_next_step);
        }else if(verifyStep == 8){
           stepView.setSubmitText(R.string.user_account_cancellation_confirm);
        }else {
            stepView.setSubmitText(R.string.common_button_confirm);
        }

        // The countdown starts whenever the view updates. resendValidCode restarts it after a
        // successful resend.
        stepView.startCountDown();
    }

    @SuppressLint("StringFormatInvalid")
    private void updatePhoneHint() {
        stepView.setTitleCenter(getPhoneHintRes());
        // The tip text names the masked phone for every phone step, but it is shown only at step
        // 6.
        stepView.setCountryTipText(getResources().getString(R.string.user_verify_valid_code_valid_code_sent_to_phone_number, StringUtils2.formatPhoneAccount(verifyParameter.getAccount())));
        if (verifyStep == 6) {
            stepView.setCountryTipVisible(true);
        }
    }

    private int getPhoneHintRes() {
        int hintRes;
        // Steps 7 and 8 have no phone case and fall to the default bind-phone title. For example,
        // step 5 yields the change-account title and step 4 the verify-phone title.
        switch (verifyStep) {
            case 2:
                hintRes = R.string.user_account_info_bind_phone_number;
                break;
            case 3:
                hintRes = R.string.user_account_info_bind_phone_number;
                break;
            case 4:
                hintRes = R.string.user_account_info_verify_phone_number;
                break;
            case 5:
                hintRes = R.string.user_account_info_change_account;
                break;
            case 6:
                hintRes = R.string.user_account_info_verify_phone_number;
                break;
            default:
                hintRes = R.string.user_account_info_bind_phone_number;
                break;
        }
        return hintRes;
    }

    private void updateEmailHint() {
        stepView.setTitleCenter(getEmailHintRes());
        // The email tip text is filled in, but nothing in this fragment makes it visible after
        // updateView hid it.
        stepView.setCountryTipText(getResources().getString(R.string.user_verify_valid_code_valid_code_sent_to_email_address, StringUtils2.formatEmailAccount(verifyParameter.getAccount())));
    }

    private int getEmailHintRes() {
        int hintRes;

        // Steps 2 to 8 each have a title, and any other value falls back to the bind-email title.
        switch (verifyStep) {
            case 2:
                hintRes = R.string.user_account_info_bind_email_address;
                break;
            case 3:
                hintRes = R.string.user_account_info_bind_email_address;
                break;
            case 4:
                hintRes = R.string.user_account_info_verify_email_address;
                break;
            case 5:
                hintRes = R.string.user_account_info_change_account;
                break;
            case 6:
                hintRes = R.string.user_account_info_verify_email_address;
                break;
            case 7:
                hintRes = R.string.user_account_apply_export;
                break;
            case 8:
                hintRes = R.string.user_account_cancellation;
                break;
            default:
                hintRes = R.string.user_account_info_bind_email_address;
                break;
        }
        return hintRes;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit_button) {
            submitVerify();
        }
    }

    private void submitVerify() {
        // The typed code is written into the shared parameter before dispatch, so the chosen
        // operation sends the latest input.
        verifyParameter.setValideCode(stepView.getValidCode());
        // A step value with no branch here, such as 1, makes submit do nothing.
        if (verifyStep == 2) {
            bindAccount();
        } else if (verifyStep == 3) {
            skipBind();
        } else if (verifyStep == 4) {
            unbindAccount();
        } else if (verifyStep == 6) {
            verifyCode();
        } else if (verifyStep == 5) {
            changeAccount();
        } else if (verifyStep == 8) {
            cancelAccount();
        } else if (verifyStep == 7) {
            applyExport();
        }
    }

    private void bindAccount() {
        showProgressLayout(R.layout.user_module_common_progressdialog_layout);
        ProviderLocator.getAccountProvider().bindAccount(verifyParameter, new MessageCallback() {
            @Override
            public void handleMessage(Message msg) {
                if (isAdded() && getActivity() != null) {
                    hideProgress();
                    // A what of 1 means success. Any other value is treated as failure with a
                    // BusinessException in obj.
                    if (msg.what == 1) {
                        showToastRes(R.string.user_account_info_bind_account_success, 20 * 1000);
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    } else {
                        BusinessException exception = (BusinessException) msg.obj;
                        int errorCode = exception.errorCode;
                        // These three codes are shown inline on the code field, and any other
                        // failure goes to a short toast.
                        if (errorCode == 23020
                                || errorCode == 23021
                                || errorCode == 23022) {
                            stepView.setErrorMessage(ErrorMessages.getErrorMessage(exception, getActivity()));
                        } else {
                            showCustomToast(ErrorMessages.getErrorMessage(exception, getActivity()), Toast.LENGTH_SHORT);
                        }

                    }
                }
            }
        });
    }

    private void skipBind() {
    }

    private void unbindAccount() {
        showProgressLayout(R.layout.user_module_common_progressdialog_layout);
        ProviderLocator.getAccountProvider().unbindAccount(verifyParameter, new MessageCallback() {
            @Override
            public void handleMessage(Message msg) {
                if (isAdded() && getActivity() != null) {
                    hideProgress();
                    if (msg.what == 1) {
                        showToastRes(R.string.user_account_info_unbind_account_success, 20 * 1000);
                        // Unbinding also asks the provider to refresh user info before the
                        // activity closes.
                        ProviderLocator.getAccountProvider().refreshUserInfo();
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    } else {
                        BusinessException exception = (BusinessException) msg.obj;
                        int errorCode = exception.errorCode;
                        if (errorCode == 23020
                                || errorCode == 23021
                                || errorCode == 23022) {
                            stepView.setErrorMessage(ErrorMessages.getErrorMessage(exception, getActivity()));
                        } else {
                            showCustomToast(ErrorMessages.getErrorMessage(exception, getActivity()), Toast.LENGTH_SHORT);
                        }
                    }
                }
            }
        });
    }

    private void verifyCode() {
        showProgressLayout(R.layout.user_module_common_progressdialog_layout);
        ProviderLocator.getAccountProvider().verifyValidCode(verifyParameter, new MessageCallback() {
            @Override
            public void handleMessage(Message msg) {
                if (isAdded() && getActivity() != null) {
                    hideProgress();
                    if (msg.what == 1) {
                        // On success the provider returns a string in obj, which replaces the
                        // typed code. Step 1 receives the parameter carrying this value.
                        verifyParameter.setValideCode((String) msg.obj);
                        goToStep1();
                    } else {
                        BusinessException exception = (BusinessException) msg.obj;
                        int errorCode = exception.errorCode;
                        if (errorCode == 23020
                                || errorCode == 23021
                                || errorCode == 23022) {
                            stepView.setErrorMessage(ErrorMessages.getErrorMessage(exception, getActivity()));
                        } else {
                            showCustomToast(ErrorMessages.getErrorMessage(exception, getActivity()), Toast.LENGTH_SHORT);
                        }
                    }
                }
            }
        });
    }

    private void changeAccount() {
        // The old account comes from the original argument, while verifyParameter holds the new
        // account loaded in onAttach for step 5.
        final UniAccountUniversalInfo verifyStep1Parameter = (UniAccountUniversalInfo) getArguments().getSerializable("USER_VERIFICATION_PARAMETER");
        showProgressLayout(R.layout.user_module_common_progressdialog_layout);
        ProviderLocator.getAccountProvider().changeAccount(verifyStep1Parameter, verifyParameter,
                new MessageCallback() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (isAdded() && getActivity() != null) {
                            hideProgress();
                            if (msg.what == 1) {
                                showToastRes(R.string.user_account_info_change_account_success, 20 * 1000);
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                            } else {
                                BusinessException exception = (BusinessException) msg.obj;
                                int errorCode = exception.errorCode;
                                if (errorCode == 23020
                                        || errorCode == 23022) {
                                    stepView.setErrorMessage(ErrorMessages.getErrorMessage(exception, getActivity()));
                                } else if (errorCode == 23021) {
                                    stepView.setErrorMessage(ErrorMessages.getErrorMessage(exception, getActivity()));
                                    showTimeoutDialog();
                                } else {
                                    showCustomToast(ErrorMessages.getErrorMessage(exception, getActivity()), Toast.LENGTH_SHORT);
                                }
                            }
                        }
                    }
                });
    }

    private void applyExport() {
        showProgressLayout(R.layout.user_module_common_progressdialog_layout);
        ProviderLocator.getAccountProvider().applyAccountInfoExport(verifyParameter, new MessageCallback() {

            @Override
            public void handleMessage(Message msg) {
                if (isAdded() && getActivity() != null) {
                    hideProgress();
                    if (msg.what == 1) {
                        showToastRes(R.string.mobile_common_bec_operate_success, 20 * 1000);
                        getActivity().setResult(Activity.RESULT_OK);
                        // The export event is posted after the result is set and before the
                        // activity finishes.
                        EventBus.getDefault().post(new BaseEvent("accountInfoExport"));
                        getActivity().finish();
                    } else {
                        BusinessException exception = (BusinessException) msg.obj;
                        int errorCode = exception.errorCode;
                        if (errorCode == 23020
                                || errorCode == 23021
                                || errorCode == 23022) {
                            stepView.setErrorMessage(ErrorMessages.getErrorMessage(exception, getActivity()));
                        } else {
                            showCustomToast(ErrorMessages.getErrorMessage(exception, getActivity()), Toast.LENGTH_SHORT);
                        }
                    }
                }
            }
        });
    }

    private void cancelAccount() {
        // The soft keyboard is hidden before the progress layout appears.
        DisplayUtils.hideSoftInput(getActivity());
        showProgressLayout(R.layout.user_module_common_progressdialog_layout);
        ProviderLocator.getAccountProvider().cancelAccount(verifyParameter, new MessageCallback() {


            @Override
            public void handleMessage(Message msg) {
                if (isAdded() && getActivity() != null) {
                    hideProgress();
                    if (msg.what == 1) {
                        AccountCancellationInfo accountInfo = (AccountCancellationInfo) msg.obj;
                        // Success acts only when the account is neither an open-platform user nor
                        // has bound devices. Otherwise progress hides and the screen stays with no
                        // message.
                        if (!accountInfo.isOpenPlatformUser() && !accountInfo.isHasBindDev()) {
                            showCustomToast(getActivity().getResources().getString(R.string.mobile_common_bec_operate_success), 20 * 1000);
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                            // A plain "logout" string is posted after finish() is requested, not a
                            // BaseEvent.
                            EventBus.getDefault().post("logout");

                        }
                    } else {
                        BusinessException exception = (BusinessException) msg.obj;
                        int errorCode = exception.errorCode;
                        if (errorCode == 23020
                                || errorCode == 23022
                                || errorCode == 23021) {
                            stepView.setErrorMessage(ErrorMessages.getErrorMessage(exception, getActivity()));
                        } else {
                            // Unlike the other operations, a failure outside the three inline
                            // codes opens a dialog instead of a toast.
                            showCancelFailedDialog();
                        }
                    }
                }
            }
        });
    }

    private void showCancelFailedDialog() {
        new LCAlertDialog.Builder(getActivity()).setMessage(getResources().getString(R.string.user_account_cancellation_check_failed))
                .setRightButton(R.string.mobile_common_confirm, new LCAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(LCAlertDialog dialog, int id, boolean isClickCheckBox) {
                        // Confirming posts the restart event and then closes the activity.
                        EventBus.getDefault().post(new BaseEvent("accountCancelFailAndRestart"));
                        getActivity().finish();
                    }
                })
                .create().show(getActivity().getSupportFragmentManager(), null);
    }

    private void showTimeoutDialog() {
        new LCAlertDialog.Builder(getActivity())
                .setTitle(R.string.common_alert_hint)
                .setMessage(R.string.user_verify_valid_code_operation_time_out)
                .setRightButton(R.string.common_button_confirm, new LCAlertDialog.OnButtonClickListener() {

                    @Override
                    public void onClick(LCAlertDialog dialog, int id,
                                        boolean isClickCheckBox) {
                        getActivity().finish();

                    }
                }).create().show(getActivity().getSupportFragmentManager(), null);
    }


    @Override
    public void resendValidCode() {

        // The app provider is notified before the new code is requested.
        ProviderLocator.getAppProvider().notifyValidCodeResend();

        showProgressLayout(R.layout.user_module_common_progressdialog_layout);
        ProviderLocator.getAccountProvider().sendValidCode(verifyParameter, new MessageCallback() {
            @Override
            public void handleMessage(Message msg) {
                if (isAdded() && getActivity() != null) {
                    hideProgress();
                    if (msg.what == 1) {
                        stepView.startCountDown();
                    } else {
                        BusinessException exception = (BusinessException) msg.obj;
                        // Error 2026 opens the valid-code dialog, keyed by account kind, and other
                        // failures toast. A successful resend restarts the countdown.
                        if (exception.errorCode == 2026) {
                            ValidCodeDialogHelper.showValidCodeDialog(getActivity(),
                                    accountType == AccountType.Phone ? "GetValidCodeToPhone" : "GetValidCodeToEmail");
                        } else {
                            showCustomToast(ErrorMessages.getErrorMessage(exception, getActivity()), Toast.LENGTH_SHORT);
                        }
                    }
                }
            }
        });
    }

    public void goToStep1() {
        DisplayUtils.hideSoftInput(getActivity());
        Bundle bundle = new Bundle();

        // This local shadows the field: it combines the field's account kind with step 5, so step
        // 1 runs as a change-account step.
        int verifyType = AccountCodeHelper.makeVerificationType(this.verifyType, 5);
        // The email adjustment applies only to email accounts when the app is not in mode 1. Phone
        // accounts, and email in mode 1, keep the value unchanged.
        if (accountType == AccountType.Email && !phoneLoginEnabled) {
            verifyType = AccountCodeHelper.adjustForEmail(verifyType);
        }

        bundle.putInt("USER_VERIFICATION_TYPE", verifyType);
        bundle.putSerializable("USER_VERIFICATION_PARAMETER", verifyParameter);
        Fragment fragment = UserChangeStep1Fragment.newInstance();
        fragment.setArguments(bundle);

        // This fragment is hidden, not replaced, and the transaction joins the back stack, so
        // going back removes step 1 and shows this screen again. commitAllowingStateLoss lets the
        // commit proceed even after the activity has saved its state.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.user_module_slide_in_right,
                        R.anim.user_module_slide_out_left, R.anim.user_module_slide_left_back_in,
                        R.anim.user_module_slide_right_back_out).hide(this)
                .add(R.id.comment, fragment).addToBackStack(null).commitAllowingStateLoss();
    }

    @Override
    public void onTitleClick(int id) {
        // Only title id 0 is handled, and any other id is ignored.
        switch (id) {
            case 0:
                DisplayUtils.hideSoftInput(getActivity());
                // The back stack is popped only when it holds more than one entry. Otherwise the
                // whole activity finishes.
                if (getFragmentManager().getBackStackEntryCount() > 1) {
                    getFragmentManager().popBackStack();
                } else {
                    getActivity().finish();
                }
                break;
        }
    }
}
