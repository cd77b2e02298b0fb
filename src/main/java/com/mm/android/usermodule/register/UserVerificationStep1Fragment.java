/*
 * Runs the first screen of a register or password reset. The "USER_VERIFICATION_TYPE" argument
 * picks which AccountStepPresenter subclass drives the view. A click on protocol toggles it, and
 * change method swaps in a fresh copy of this fragment for the other account type. Submit asks the
 * account provider to send a code. On success a second fragment is stacked above this one,
 * carrying the type, the filled account info and the country code.
 */
package com.mm.android.usermodule.register;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.mm.android.account.ProviderLocator;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.error.ErrorMessages;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.base.presenter.FragmentPresenter;
import com.mm.android.usermodule.callback.MessageCallback;
import com.mm.android.usermodule.util.AccountCodeHelper;
import com.mm.android.usermodule.widget.ValidCodeDialogHelper;

/**
 * First step of a register or password reset (AccountStepPresenter of "USER_VERIFICATION_TYPE"):
 * the account and password; a code is sent to the account and UserVerificationStep2Fragment takes it.
 */
public class UserVerificationStep1Fragment extends FragmentPresenter<AccountStepPresenter> implements View.OnClickListener {

    @Override
    protected Class<? extends AccountStepPresenter> getPresenterClass() {
        // A missing argument falls back to type 0, which AccountCodeHelper reads as phone with
        // step 0.
        return AccountStepPresenter.getStepClass(getArguments().getInt("USER_VERIFICATION_TYPE", 0));
    }

    @Override
    protected void setListeners() {
        // The presenter wires the three clickable views to onClick below.
        presenter.setOnClickListener(this, R.id.submit_button, R.id.protocol, R.id.change_method);
    }

    @Override
    public void onClick(View v) {
        // The type is read again here rather than cached; it is the same argument
        // getPresenterClass used.
        int type = getArguments().getInt("USER_VERIFICATION_TYPE", 0);
        if (v.getId() == R.id.protocol) {
            presenter.toggleProtocol();
        } else if (v.getId() == R.id.change_method) {
            // The same step by the other account type, phone or email.
            Bundle args = new Bundle();
            // XOR flips only the email bit and leaves the step bits alone. For example, 0 (phone
            // register) becomes 1073741824 (email register), and 1073741825 (email reset) becomes
            // 1 (phone reset).
            args.putInt("USER_VERIFICATION_TYPE", type ^ AccountCodeHelper.EMAIL);
            Fragment fragment = new UserVerificationStep1Fragment();
            fragment.setArguments(args);
            // Replace without a back stack entry, so Back does not return to the other account
            // type's form.
            getFragmentManager().beginTransaction().replace(getId(), fragment).commitAllowingStateLoss();
        } else if (v.getId() == R.id.submit_button) {
            sendValidCode(type);
        }
    }

    private void sendValidCode(final int type) {
        // The account, type and usage come from the presenter that built this screen, so the
        // request matches the step shown.
        final UniAccountUniversalInfo info = new UniAccountUniversalInfo(presenter.getAccount(), presenter.getAccountType(), presenter.getUsage());
        info.setPassword(presenter.getPassword());
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        ProviderLocator.getAccountProvider().sendValidCode(info, new MessageCallback() {
            @Override
            public void onResult(Message msg) {
                // The reply may come after the fragment has left its activity; it is then dropped
                // before any view or fragment manager is touched.
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                dismissProgressDialog();
                // A `what` of 1 means the code was sent; every other value is treated as a failure
                // carrying a BusinessException in `obj`.
                if (msg.what == 1) {
                    Bundle args = new Bundle();
                    args.putInt("USER_VERIFICATION_TYPE", type);
                    args.putSerializable("USER_VERIFICATION_PARAMETER", info);
                    args.putString("USER_VERIFICATION_PARAMETER_COUNTRYS", ProviderLocator.getAppProvider().getCountryCode(getActivity()));
                    Fragment fragment = UserVerificationStep2Fragment.newInstance();
                    fragment.setArguments(args);
                    // This fragment is hidden rather than replaced and the change goes on the back
                    // stack, so Back brings step one back with its typed input.
                    getFragmentManager().beginTransaction().hide(UserVerificationStep1Fragment.this).add(getId(), fragment)
                            .addToBackStack(null).commitAllowingStateLoss();
                } else if (((BusinessException) msg.obj).errorCode == 2026) {
                    // For error 2026 the picture-code dialog opens, labelled with the request type
                    // that matches the account type.
                    ValidCodeDialogHelper.show(getActivity(), presenter.getAccountType() == UniAccountUniversalInfo.AccountType.Phone ? "GetValidCodeToPhone" : "GetValidCodeToEmail");
                } else {
                    // Any other failure is shown as a short toast with the mapped error message.
                    showCustomToast(ErrorMessages.getErrorMessage((BusinessException) msg.obj, getActivity()), Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
