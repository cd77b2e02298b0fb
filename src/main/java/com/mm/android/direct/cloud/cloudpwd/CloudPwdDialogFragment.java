/*
 * Dialog that asks for a device's cloud password and sends it onward for verification. Arguments
 * supply the device serial, flags for the forget-password link and the error tip, and an integer
 * that is passed back untouched. The serial is also used to load the device record, whose online
 * state enables the forget link. Clicks are handed to a CloudPwdClickListener built with this
 * fragment as its CloudPwdCallback, and submitPassword sends the password out through PlayHelper.
 * Verification results come back as a BundleEvent on the EventBus, which the fragment joins in
 * onCreate and leaves in onDestroy.
 */
package com.mm.android.direct.cloud.cloudpwd;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.DeviceEntity;
import com.mm.android.account.ProviderLocator;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.baseclass.BundleEvent;
import com.mm.android.mobilecommon.utils.CharacterFilter;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.playmodule.constant.PlayConstants;
import com.mm.android.playmodule.helper.PlayHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CloudPwdDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener, CloudPwdCallback {

    private ClearPasswordEditText passwordEdit;
    private ProgressBar progressBar;
    private TextView errorTip;
    private View confirmButton;
    private View cancelButton;
    private TextView forgetButton;
    /**
     * Built in initArguments, so it already exists when initViews attaches it to the buttons;
     * onCreate runs before onCreateView.
     */
    private CloudPwdClickListener clickListener;

    private String devSN;
    private DeviceEntity device;
    private boolean needDeleteForgetPwd;
    private boolean hasInputPwd;
    /**
     * Read from arguments as "integer_param" and put back under the same key when the password is
     * submitted.
     */
    private int integerParam;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BundleEvent event) {
        Bundle bundle = event.getBundle();
        // Events are ignored unless their bundle holds the value "IsResult" under the "IsResult"
        // key; a null bundle is ignored as well.
        if (bundle == null || !"IsResult".equals(bundle.getString("IsResult"))) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        int result = bundle.getInt("result");
        LogHelper.d("blue", "cloud result: " + result, null);
        // Result 112 counts as verified and dismisses the dialog; any other code shows the
        // wrong-password text and leaves the dialog open.
        if (result == 112) {
            onPasswordVerified();
        } else {
            errorTip.setText(R.string.login_psw_error);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must happen before any verification result can arrive; it is undone in
        // onDestroy so the bus keeps no reference to a destroyed fragment.
        EventBus.getDefault().register(this);
        initArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(false);
        // Colour 0 is fully transparent, so only the layout's own background is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View createView = inflater.inflate(R.layout.cloud_pwd_dialog_layout, null);
        getDialog().setOnKeyListener(this);
        initViews(createView);
        return createView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 161 && data != null) {
            if ("success".equals(data.getStringExtra("success"))) {
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initArguments() {
        clickListener = new CloudPwdClickListener(this);
        Bundle argBundle = getArguments();
        if (argBundle != null) {
            devSN = argBundle.getString("devSN");
            needDeleteForgetPwd = argBundle.getBoolean("needDeleteForgetPwd", false);
            hasInputPwd = argBundle.getBoolean("hasInputPwd", false);
            // Runs only when arguments exist; without them device stays null and the forget link
            // is disabled.
            device = DeviceDao.getInstance(getActivity(), ProviderLocator.getUserProvider().getUsername(3)).getDeviceBySN(devSN);
            integerParam = argBundle.getInt("integer_param");
        }
    }

    private void initViews(View createView) {
        passwordEdit = (ClearPasswordEditText) createView.findViewById(R.id.pwd_edit);
        progressBar = (ProgressBar) createView.findViewById(R.id.pwd_progressbar);
        errorTip = (TextView) createView.findViewById(R.id.cloud_pwd_error_tip);

        // The error tip is shown from the start when the caller passes hasInputPwd as true.
        if (hasInputPwd) {
            errorTip.setVisibility(View.VISIBLE);
        } else {
            errorTip.setVisibility(View.GONE);
        }

        confirmButton = createView.findViewById(R.id.pwd_confirm_btn);
        confirmButton.setOnClickListener(clickListener);
        // Starts disabled; textChangeListener enables it once the field holds at least one
        // character.
        confirmButton.setEnabled(false);
        cancelButton = createView.findViewById(R.id.pwd_cancel_btn);
        cancelButton.setOnClickListener(clickListener);
        forgetButton = (TextView) createView.findViewById(R.id.cloud_pwd_forget);
        forgetButton.setOnClickListener(clickListener);
        if (needDeleteForgetPwd) {
            forgetButton.setVisibility(View.GONE);
        } else {
            forgetButton.setVisibility(View.VISIBLE);
        }
        // The forget link is active only when the device record reports the string "true" for
        // online; otherwise it is disabled and drawn at half opacity.
        if (device != null && "true".equals(device.getIsOnline())) {
            forgetButton.setEnabled(true);
            forgetButton.setAlpha(1f);
        } else {
            forgetButton.setEnabled(false);
            forgetButton.setAlpha(0.5f);
        }
        passwordEdit.setNeedEye(true);
        passwordEdit.setCopyAble(true);
        // The pattern is a negated character class: it matches runs of characters other than
        // letters, digits and the listed ASCII symbols. It goes to CharacterFilter together with a
        // 32-character length cap.
        String filter = "[^a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*";
        passwordEdit.setFilters(new InputFilter[]{new CharacterFilter(filter), new InputFilter.LengthFilter(32)});
        passwordEdit.setTextChangeListener(textChangeListener);

        // Dark style recolours the dialog background, the tip text, both divider lines and the
        // edit box.
        if (ProviderLocator.getConfigProvider().isDarkStyle()) {
            View rootView = createView.findViewById(R.id.dialog_root);
            rootView.setBackgroundResource(R.drawable.alert_dialog_corner_bg_black);
            TextView tipText = (TextView) createView.findViewById(R.id.enter_pwd_tips);
            tipText.setTextColor(Color.argb(255, 255, 255, 255));
            View lineVertical = createView.findViewById(R.id.common_alertdialog_line);
            lineVertical.setBackgroundColor(Color.argb(255, 64, 78, 94));
            View lineHorizontal = createView.findViewById(R.id.line_horizontal);
            lineHorizontal.setBackgroundColor(Color.argb(255, 64, 78, 94));
            ClearPasswordEditText editView = (ClearPasswordEditText) createView.findViewById(R.id.pwd_edit);
            editView.setBackgroundColor(Color.argb(255, 34, 42, 51));
            editView.setTextColor(Color.argb(255, 255, 255, 255));
        }
    }

    /**
     * Changes the host activity's window alpha and does nothing when detached; onDismiss restores
     * it to 1.0.
     */
    public void setWindowAlpha(float alpha) {
        if (getActivity() != null) {
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = alpha;
            getActivity().getWindow().setAttributes(lp);
        }
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK; consuming it dismisses the dialog, while other keys fall
        // through to default handling.
        if (keyCode == 4) {
            dismiss();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        setWindowAlpha(1.0F);
        super.onDismiss(dialog);
    }

    @Override
    public void onPasswordVerified() {
        progressBar.setVisibility(View.GONE);
        dismiss();
    }

    @Override
    public void submitPassword() {
        // The bundle carries the trimmed password, an "IsNewPwd" marker and the caller's integer.
        // The dialog is dismissed right after sending, without waiting for onMessageEvent.
        progressBar.setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        bundle.putString( "Pwd", passwordEdit.getText().toString().trim());
        bundle.putString( "IsNewPwd", "IsNewPwd");
        bundle.putInt("integer_param", integerParam);
        PlayHelper.sendMessage(PlayConstants.MSG_CLOUD_PASSWORD, bundle);
        dismiss();
    }

    @Override
    public void openPasswordReset() {
        Intent intent = new Intent();
        intent.putExtra("devSN", devSN);
        intent.setClass(getActivity(), ProviderLocator.getConfigProvider().getForgetPwdActivity());
        // Launched from the host activity, so the result for request code 161 is delivered to the
        // activity's onActivityResult.
        getActivity().startActivityForResult(intent, 161);
    }

    private ClearPasswordEditText.TextChangeListener textChangeListener = new ClearPasswordEditText.TextChangeListener() {
        @Override
        public void afterTextChanged(EditText editText, Editable editable) {
            // An empty field disables confirm; any text enables it, even whitespace that
            // submitPassword later trims away.
            if (editable.length() == 0) {
                confirmButton.setEnabled(false);
            } else {
                confirmButton.setEnabled(true);
            }
        }

        @Override
        public void beforeTextChanged(EditText editText, CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(EditText editText, CharSequence charSequence, int i, int i1, int i2) {

        }
    };
}
