/*
 * Lets the user enter a new video-encryption password for a device and hands it to a
 * SetPasswordPresenter. Device id, access token and password type are read from the fragment
 * arguments in onCreateView and reused at submit time. Each text change re-checks a minimum length
 * to enable the save button. Tapping save, or pressing Go/Done on the keyboard, runs the full rule
 * check in isPasswordValid; only if it passes is the trimmed password encrypted and sent to
 * presenter.savePassword. The presenter's outcome comes back through onPasswordSaved or
 * onPasswordWrong.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.videoencryption;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.account.ProviderLocator;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.SetPasswordContract;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.ModifyPasswordModelApi;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.SetPasswordPresenter;
import com.mm.android.mobilecommon.dmss.event.AppActionEvent;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.utils.CharacterFilter;
import com.mm.android.mobilecommon.utils.ErrorCodeUtils;
import com.mm.android.mobilecommon.utils.SecurityUtils;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.greenrobot.eventbus.EventBus;

public class EncryptionSettingPwdFragment<T extends SetPasswordContract.SetPasswordPresenterApi> extends BaseMvpFragment<T> implements TextWatcher, View.OnClickListener, SetPasswordContract.SetPasswordView {
    /**
     * Set from the arguments in onCreateView; deviceId is both the target of savePassword and the
     * key argument used to encrypt the password.
     */
    private String deviceId;
    private String passwordType;
    private String accessToken;
    private TextView saveButton;
    private ClearPasswordEditText passwordEditText;
    @Override
    protected void initData() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments() must be non-null, so the fragment has to be created with a Bundle holding
        // device_id, COMMON_ACCESSTOKEN and password_type; a missing key leaves its field null.
        Bundle arguments = getArguments();
        deviceId = arguments.getString("device_id");
        accessToken = arguments.getString("COMMON_ACCESSTOKEN");
        passwordType = arguments.getString("password_type");
        return inflater.inflate(R.layout.device_module_encryptionsetting, container, false);
    }

    @Override
    protected void initView(View rootView) {
        ImageView leftImage = rootView.findViewById(R.id.title_left_image);
        leftImage.setBackgroundResource(R.drawable.title_btn_back);
        leftImage.setOnClickListener(this);
        TextView centerView = rootView.findViewById(R.id.title_center);
        centerView.setText(R.string.device_manager_export_device_pwd_set);
        saveButton = rootView.findViewById(R.id.title_right_text);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setText(R.string.device_force_change_pwd_save);
        // Starts disabled because the field is empty; afterTextChanged turns it on once the
        // minimum length is reached.
        setSaveButtonEnabled(false);
        saveButton.setOnClickListener(this);
        passwordEditText = rootView.findViewById(R.id.input_psw_et);
        passwordEditText.addTextChangedListener(this);
        passwordEditText.setNeedEye(true);
        passwordEditText.requestFocus();
        passwordEditText.setFilterTouchesWhenObscured(true);
        passwordEditText.setCopyAble(true);
        // LengthFilter caps input at 32 characters. The pattern given to CharacterFilter is built
        // around letters, digits and a fixed list of ASCII symbols; space, quote, double quote,
        // semicolon, colon and ampersand are not in that list, and isPasswordValid rejects them
        // again.
        passwordEditText.setFilters(new InputFilter[]{new CharacterFilter("[^a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*"), new InputFilter.LengthFilter(32)});
        passwordEditText.setOnEditorActionListener(editorActionListener);

        ((TextView) rootView.findViewById(R.id.input_psw_tip)).setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void initPresenter() {
        // T is not checked here; the object created is always a SetPasswordPresenter bound to this
        // view.
        presenter = (T) new SetPasswordPresenter<SetPasswordContract.SetPasswordView, ModifyPasswordModelApi>(this);
    }

    /**
     * A disabled button is dimmed to half opacity so its state is visible and not only its
     * clickability.
     */
    public void setSaveButtonEnabled(boolean isEnabled) {
        saveButton.setEnabled(isEnabled);
        if (isEnabled) {
            saveButton.setAlpha(1F);
        } else {
            saveButton.setAlpha(0.5F);
        }
    }

    @Override
    public void onPasswordSaved() {
        // RESULT_OK reports success to whichever activity started this one for a result; the
        // EventBus event announces the same change before the activity closes.
        getActivity().setResult(Activity.RESULT_OK);
        EventBus.getDefault().post(new AppActionEvent(AppActionEvent.VIDEO_ENCRY_PASSWORD_OPEN_ACTION));
        getActivity().finish();
    }

    @Override
    public void onPasswordWrong() {
        ErrorCodeUtils.showError(getContext(), 2027);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.title_left_image) {
            getActivity().finish();
        } else if (vid == R.id.title_right_text) {
            // Hides the keyboard, then validates; a broken rule shows its own toast and nothing is
            // submitted.
            hideKeyboard();
            trySubmit();
        }
    }

    /**
     * Treats Go and Done like the save button, but only while save is enabled, so a too-short
     * password is ignored here without any toast. Returning true consumes the action; false lets
     * the default editor handling run.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean result = false;
            if (saveButton.isEnabled()) {
                if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Submission happens only if the input method reports active; otherwise result
                    // stays false and the action is not consumed.
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        trySubmit();
                        result = true;
                    }
                }
            }
            return result;
        }
    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs after every edit, so deleting below the minimum disables save again.
        setSaveButtonEnabled(hasMinimumLength());
    }

    private boolean hasMinimumLength() {
        return isLengthValid(passwordEditText);
    }

    private boolean isLengthValid(ClearPasswordEditText passwordEditText) {
        // App type 1 needs 8 characters, any other type 6. isPasswordValid still rejects anything
        // under 8, so with 7 characters in a non-type-1 app save is enabled but tapping it shows
        // the rules toast. The count uses the untrimmed text, so leading or trailing spaces count
        // here even though getPassword removes them.
        int minLength = ProviderLocator.getAppProvider().getAppType() == 1 ? 8 : 6;
        return passwordEditText.getText().toString().length() >= minLength;
    }

    private void trySubmit() {
        if (isPasswordValid()) {
            submitPassword();
        }
    }

    private void submitPassword() {
        // The trimmed password is passed through SecurityUtils.encryptAesWithKey with deviceId as
        // the key argument; only that result is sent to savePassword, together with the stored
        // type and token.
        String password = SecurityUtils.encryptAesWithKey(getPassword(), deviceId);
        presenter.savePassword(deviceId, password, passwordType, accessToken);
    }

    public String getPassword() {
        // Trimming means only spaces inside the password reach the space check in isPasswordValid.
        return passwordEditText.getText().toString().trim();
    }

    /**
     * Shows a toast and returns false on the first rule broken. Forbidden characters are checked
     * before length and class mix. Example: "abcdefgh" is 8 lowercase letters, so len equals lower and
     * it fails; "abcdefg1" passes.
     */
    public boolean isPasswordValid() {
        String pwd = getPassword();
        int digits = 0;
        int upper = 0;
        int lower = 0;
        int len = pwd.length();
        for (int i = 0; i < len; i++) {
            if (Character.isDigit(pwd.charAt(i))) {
                digits++;
            } else if (Character.isLowerCase(pwd.charAt(i))) {
                lower++;
            } else if (Character.isUpperCase(pwd.charAt(i))) {
                upper++;
            }
        }
        // others counts characters that are neither digits nor letters, so len == others means the password
        // is made only of symbols.
        int others = len - lower - upper - digits;
        // First rule: a space, quote, double quote, semicolon, colon, ampersand or any character
        // matched by containsInvalidChars rejects the password with the character-rule toast.
        if (pwd.contains(" ") || pwd.contains("'") || pwd.contains("\"") || pwd.contains(";") || pwd.contains(":") ||
                pwd.contains("&") || containsInvalidChars(pwd)) {
            showCustomToastRes(R.string.device_password_rule, 0);
            return false;
        } else if (pwd.length() < 8 || (len == lower || len == upper || len == digits || len == others)) {
            showCustomToastRes(R.string.common_password_inconformity_rules, 0);
            return false;
        }
        return true;
    }

    public boolean containsInvalidChars(String s) throws PatternSyntaxException {
        // Matches any character in the CJK ideograph range or one of the listed full-width
        // punctuation marks; find() returns true on the first match anywhere in the string. The
        // pattern is compiled anew on every call.
        Pattern pattern = Pattern.compile("[一-龥。；，：“”（）、？《》]");
        Matcher matcher = pattern.matcher(s);
        return matcher.find();
    }
}
