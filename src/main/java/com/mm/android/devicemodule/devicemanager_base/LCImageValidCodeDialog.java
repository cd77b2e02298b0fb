/*
 * Shows an image captcha dialog. Shortly after its view is created it fetches a 150x50 image code
 * through the account provider, hex-decodes it into a bitmap, and lets the user type an answer
 * that is checked with verifyImageValidCode for the set bizType. Success dismisses the dialog;
 * failure clears the input, drops the stored code info and loads a fresh image. Tapping the image
 * area reloads it, at most once per three seconds. Async replies are ignored once the fragment is
 * detached or hidden, and dismiss nulls some view fields, so clearInput and hideKeyboard check
 * inputEditText for null.
 */
package com.mm.android.devicemodule.devicemanager_base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.account.ProviderLocator;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.handler.LCBusinessHandler;
import com.mm.android.mobilecommon.entity.user.UniImageValidCodeInfo;
import com.mm.android.mobilecommon.error.ErrorMessages;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.DensityUtils;
import com.mm.android.mobilecommon.utils.HexCodec;
import com.mm.android.mobilecommon.utils.ViewStateUtils;
import com.mm.android.mobilecommon.widget.ClearEditText;

/**
 * 图片验证码弹窗
 */
@SuppressLint("ValidFragment")
public class LCImageValidCodeDialog extends BaseDialogFragment {

    /**
     * Minimum typed length that enables confirm; longer input is still accepted and sent.
     */
    final private int codeLength = 4;
    private ImageView validImageView;
    private ProgressBar imageProgressBar;
    /**
     * Sent with each verification and reset to an empty string in onDismiss, so a reused dialog
     * needs setBizType called again before showing.
     */
    private String bizType;
    private ProgressBar waitingProgressBar;
    private ClearEditText inputEditText;
    private TextView cancelButton;
    private TextView confirmButton;
    private TextView errorTipView;
    /**
     * Info from the last successful image fetch; its codeId goes with the answer, and it is nulled
     * after a failed check, so confirming before the new image arrives sends an empty codeId.
     */
    private UniImageValidCodeInfo imageCodeInfo;
    private TextView refreshImageView;
    /**
     * Reset to 0 on cancel and dismiss; a nonzero value is re-applied through enableConfirm in
     * onActivityCreated.
     */
    private int errorResId = 0;

    public LCImageValidCodeDialog() {
    }

    public void setBizType(String type) {
        this.bizType = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.mobile_common_custom_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_moudle_dialog_image_valid_code, container, false);
        validImageView = (ImageView) view.findViewById(R.id.iv_valid_image);
        waitingProgressBar = (ProgressBar) view.findViewById(R.id.waiting_progressbar);
        imageProgressBar = (ProgressBar) view.findViewById(R.id.image_code_progressbar);
        cancelButton = (TextView) view.findViewById(R.id.tv_cancel);
        confirmButton = (TextView) view.findViewById(R.id.tv_confirm);
        errorTipView = (TextView) view.findViewById(R.id.tv_error_tip);
        inputEditText = (ClearEditText) view.findViewById(R.id.et_user_input);
        refreshImageView = (TextView) view.findViewById(R.id.tv_refresh_image);
        ((TextView) view.findViewById(R.id.title)).getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        //empty view is not allow to clicked
        ViewStateUtils.setViewsEnabled(false, confirmButton);
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-checked after every edit: three characters keep confirm disabled, a fourth
                // enables it, and deleting back to three disables it again.
                ViewStateUtils.setViewsEnabled(s.length() >= codeLength, confirmButton);

            }
        });
        inputEditText.setCopyAble(false);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEditText.setText("");
                hideKeyboard();
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps in quick succession are dropped before any view state changes.
                if (DensityUtils.isFastClick()) {
                    return;
                }
                showLoading();
                hideKeyboard();
                // A missing image code sends an empty codeId rather than stopping the request.
                String codeId = imageCodeInfo == null ? "" : imageCodeInfo.getCodeId();
                if (TextUtils.isEmpty(inputEditText.getText())) {
                    return;
                }
                String vCode = inputEditText.getText().toString();
                ProviderLocator.getAccountProvider().verifyImageValidCode(codeId, vCode, bizType, new LCBusinessHandler() {
                    @Override
                    public void handleBusiness(Message msg) {
                        // The reply can arrive after the dialog was closed or hidden; view updates
                        // are then skipped.
                        if (null == getActivity() || !isAdded() || !isVisible()) {
                            return;
                        }
                        // what 1 means success; any other value is handled as a failure carrying a
                        // BusinessException in obj.
                        if (msg.what == 1) {
                            dismiss();
                        } else {
                            // Hides the waiting spinner and re-enables confirm so the user can
                            // retry.
                            enableConfirm(R.string.mobile_common_media_play_common_image_valid_error);
                            if (null != inputEditText) {
                                inputEditText.setText("");
                            }

                            // The failed code's info is dropped and a new image requested, so the
                            // next attempt answers a fresh image.
                            imageCodeInfo = null;
                            String uniError = ErrorMessages.getErrorMessage((BusinessException) msg.obj, getActivity());
                            enableConfirm(R.string.mobile_common_media_play_common_image_valid_error);
                            refreshImageCode();
                        }
                    }
                });
            }
        });
        ((ViewGroup) validImageView.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image area reloads it; throttleRefresh then disables that area for
                // three seconds.
                refreshImageCode();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applies a kept nonzero error id once the hosting activity exists.
        if (errorResId != 0) {
            enableConfirm(errorResId);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // load the image code shortly after the view is created
        validImageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // showImageLoading and throttleRefresh inside refreshImageCode act only while
                // isVisible is true, so the fetch is posted 200 ms later rather than run here
                // directly.
                refreshImageCode();
            }
        }, 200);
    }

    /**
     * The throttle starts right after the request is sent, not when the reply arrives.
     */
    private void refreshImageCode() {
        showImageLoading();
        ProviderLocator.getAccountProvider().getImageValidCode(150, 50, new LCBusinessHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (null == getActivity() || !isAdded() || !isVisible()) {
                    return;
                }
                // The image spinner is hidden on both success and failure.
                imageProgressBar.setVisibility(View.GONE);
                if (msg.what == 1) {
                    imageCodeInfo = (UniImageValidCodeInfo) msg.obj;
                    // The image arrives as a hex string; it is decoded to bytes and then to a
                    // Bitmap.
                    byte[] data = HexCodec.decode(imageCodeInfo.getImage());
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    validImageView.setImageBitmap(bitmap);
                } else {
                    // On failure the refresh hint appears and the old image is cleared so a stale
                    // code is not left on screen.
                    refreshImageView.setVisibility(View.VISIBLE);
                    validImageView.setImageBitmap(null);
                }
            }
        });
        throttleRefresh();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Input and the stored error id are cleared before the base class handles the cancel.
        clearInput();
        errorResId = 0;
        super.onCancel(dialog);
    }

    public void clearInput() {
        if (null != inputEditText) {
            inputEditText.setText("");
        }
    }

    /**
     * Only the spinner and confirm button change, and only while the dialog is visible.
     */
    private void enableConfirm(int resId) {
        if (isVisible()) {
            waitingProgressBar.setVisibility(View.GONE);
            confirmButton.setEnabled(true);
        }
    }

    /**
     * Hides and empties the error tip and disables confirm while a verification is pending.
     */
    public void showLoading() {
        if (isVisible()) {
            waitingProgressBar.setVisibility(View.VISIBLE);
            errorTipView.setVisibility(View.GONE);
            confirmButton.setEnabled(false);
            errorTipView.setText(null);

        }
    }

    public void showImageLoading() {
        if (isVisible()) {
            imageProgressBar.setVisibility(View.VISIBLE);
            refreshImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Disables the image's parent view for 3000 ms; the re-enable is posted on that same view.
     */
    public void throttleRefresh() {
        if (isVisible()) {
            ((ViewGroup) validImageView.getParent()).setEnabled(false);
            ((ViewGroup) validImageView.getParent()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((ViewGroup) validImageView.getParent()).setEnabled(true);
                }
            }, 3000);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // errorTipView is null if the view was never created.
        if (null != errorTipView) {
            errorTipView.setVisibility(View.GONE);
            errorTipView.setText("");
        }
        hideKeyboard();
        bizType = "";
        super.onDismiss(dialog);
    }

    @Override
    public void dismiss() {
        // The base dismiss runs first; then input is cleared and the waiting bar and input field
        // references are dropped, leaving later calls to the null checks in clearInput and
        // hideKeyboard.
        super.dismiss();
        clearInput();
        errorResId = 0;
        waitingProgressBar = null;
        inputEditText = null;
    }

    public void hideKeyboard() {
        // Needs both an attached activity and the input view; otherwise nothing happens.
        if (null != getActivity() && null != inputEditText) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        }
    }
}
