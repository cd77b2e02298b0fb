/*
 * Builds a plain alert dialog with a message and up to two buttons, optionally with the message
 * view narrowed to wrap its text. The Builder collects message and button text from resources or
 * strings, and build or buildWrapMessage creates the dialog and applies cancelable, edit mode,
 * message and buttons in that order. The Builder's setCanceledOnTouchOutside and create end a
 * chain by building and showing the dialog. Each button click dismisses the dialog and then
 * reports 0 for cancel or 1 for confirm to its listener.
 */
package com.mm.android.mobilecommon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.AppResources;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;

public class CommonAlertDialog extends Dialog implements View.OnClickListener {
    private TextView messageView;
    private OnButtonClickListener cancelListener;
    private OnButtonClickListener confirmListener;
    private TextView cancelButton;
    private TextView confirmButton;
    private View divider,horizontalDivider;
    private boolean editMode;
    private TextView editTips;
    private ClearPasswordEditText passwordEditText;
    private View rootView;

    private Context context;
    private View normalModeView;
    private View editModeView;

    /**
     * Same setup as the two-argument constructor with wrapMessage false.
     */
    public CommonAlertDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        // A window feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(AppResources.Layout.common_alertdialog_layout);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initViews(false);
    }

    public CommonAlertDialog(@NonNull Context context, boolean wrapMessage) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(AppResources.Layout.common_alertdialog_layout);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        initViews(wrapMessage);
    }

    private void initViews(boolean wrapMessage) {
        rootView = findViewById(AppResources.Id.alert_dialog_root);
        normalModeView = findViewById(AppResources.Id.common_alertdialog_noraml_mode);
        editModeView = findViewById(AppResources.Id.common_alertdialog_edit_mode);
        messageView = (TextView) findViewById(AppResources.Id.common_alertdialog_msg);
        // Changes only the width to WRAP_CONTENT; the cast requires the message view's parent in
        // the layout to be a RelativeLayout.
        if (wrapMessage) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) messageView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            messageView.setLayoutParams(params);
        }
        cancelButton = (TextView) findViewById(AppResources.Id.common_alertdialog_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = (TextView) findViewById(AppResources.Id.common_alertdialog_confirm);
        confirmButton.setOnClickListener(this);
        divider = findViewById(AppResources.Id.common_alertdialog_line);
        horizontalDivider = findViewById(AppResources.Id.common_alertdialog_line_horizontal);
        editTips = (TextView) findViewById(AppResources.Id.common_alertdialog_editext_tips);
        passwordEditText = (ClearPasswordEditText) findViewById(AppResources.Id.common_alertdialog_editext);
        passwordEditText.setNeedEye(false);
        // Enables confirm only while the field holds text; setEditMode dims the confirm color to
        // match the empty field.
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!"".equals(s.toString())) {
                    confirmButton.setTextColor(context.getResources().getColor(AppResources.Color
                            .color_common_body_main_text));
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setTextColor(context.getResources().getColor(AppResources.Color
                            .color_common_level2_text));
                    confirmButton.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Unlike ChooseAlertDialog, confirm has no alpha check here, so any click that reaches it
        // acts.
        int id = v.getId();
        if (id == AppResources.Id.common_alertdialog_cancel) {
            // Dismissed before the listener runs; cancel reports which 0 and confirm which 1.
            dismiss();

            if (cancelListener != null) {
                cancelListener.onClick(this, 0);
            }
        }
        if (id == AppResources.Id.common_alertdialog_confirm) {
            dismiss();
            if (confirmListener != null) {
                confirmListener.onClick(this, 1);
            }
        }
    }

    private void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (editMode) {
            normalModeView.setVisibility(View.GONE);
            editModeView.setVisibility(View.VISIBLE);
            confirmButton.setTextColor(context.getResources().getColor(AppResources.Color.color_common_level2_text));
        } else {
            normalModeView.setVisibility(View.VISIBLE);
            editModeView.setVisibility(View.GONE);
            confirmButton.setTextColor(context.getResources().getColor(AppResources.Color.color_common_body_main_text));
        }
    }

    /**
     * The target view depends on editMode at call time, so build calls setEditMode first.
     */
    private void setMessage(CharSequence message) {
        if (editMode) {
            editTips.setText(message);
        } else {
            messageView.setText(message);
        }
    }

    private void setCancelButton(String text, OnButtonClickListener listener) {
        cancelListener = listener;
        // Null or empty text hides the button and the divider between the buttons; the listener is
        // still stored.
        if (TextUtils.isEmpty(text)) {
            cancelButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            cancelButton.setText(text);
        }
    }

    private void setConfirmButton(String text, OnButtonClickListener listener) {
        confirmListener = listener;
        if (TextUtils.isEmpty(text)) {
            confirmButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            confirmButton.setText(text);
        }
    }

    /**
     * which is 0 for cancel and 1 for confirm.
     */
    public interface OnButtonClickListener {
        void onClick(CommonAlertDialog dialog, int which);
    }

    /** The button listener under the other name the screens use. */
    public interface OnClickListener extends OnButtonClickListener {
    }

    /**
     * Values stay in the Builder until a build or show call; each such call makes a new dialog
     * from the current values.
     */
    public static class Builder {
        private CharSequence message;
        private OnButtonClickListener cancelListener, confirmListener;
        private String cancelText;
        private String confirmText;
        private boolean editMode = false;
        private boolean cancelable = false;
        private boolean canceledOnTouchOutside = false;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(int resId) {
            this.message = context.getResources().getString(resId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setCancelButton(int resId, OnButtonClickListener listener) {
            this.cancelText = context.getResources().getString(resId);
            this.cancelListener = listener;
            return this;
        }

        public Builder setConfirmButton(int resId, OnButtonClickListener listener) {
            this.confirmText = context.getResources().getString(resId);
            this.confirmListener = listener;
            return this;
        }

        public Builder setConfirmButton(String confirm, OnButtonClickListener listener) {
            this.confirmText = confirm;
            this.confirmListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Ends a builder chain: shows the dialog, closing when touched outside as given.
         */
        public CommonAlertDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            // Returns the shown dialog, not the Builder, so no setter can follow in the same
            // chain.
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return show();
        }

        public CommonAlertDialog create(boolean canceledOnTouchOutside) {
            // Despite the name, this builds and shows the dialog immediately.
            return setCanceledOnTouchOutside(canceledOnTouchOutside);
        }

        public Builder setMessageText(String message) {
            // A String argument selects the CharSequence overload, so the text is used as given
            // rather than looked up as a resource.
            return setMessage(message);
        }

        public Builder setMessageId(int resId) {
            // The int argument selects the resource overload, which looks the string up through
            // the context.
            return setMessage(resId);
        }

        public Builder setCancelButton(String cancel, OnButtonClickListener listener) {
            this.cancelText = cancel;
            this.cancelListener = listener;
            return this;
        }

        public Builder setNegativeButton(int resId, OnButtonClickListener listener) {
            return setCancelButton(resId, listener);
        }

        public Builder setPositiveButton(int resId, OnButtonClickListener listener) {
            return setConfirmButton(resId, listener);
        }

        public CommonAlertDialog build() {
            CommonAlertDialog dialog = new CommonAlertDialog(context);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setEditMode(editMode);
            // A null or empty message leaves the message view as the layout defines it.
            if (!TextUtils.isEmpty(message)) {
                dialog.setMessage(message);
            }
            // With neither button text set, both buttons are hidden; such a dialog closes by the
            // back key only after setCancelable(true).
            dialog.setCancelButton(cancelText, cancelListener);
            dialog.setConfirmButton(confirmText, confirmListener);

            return dialog;
        }

        /**
         * Same steps as build but through the constructor that can widen the message to
         * WRAP_CONTENT; false gives the same dialog as build.
         */
        public CommonAlertDialog buildWrapMessage(boolean wrapMessage) {
            CommonAlertDialog dialog = new CommonAlertDialog(context, wrapMessage);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setEditMode(editMode);
            if (!TextUtils.isEmpty(message)) {
                dialog.setMessage(message);
            }
            dialog.setCancelButton(cancelText, cancelListener);
            dialog.setConfirmButton(confirmText, confirmListener);

            return dialog;
        }

        public CommonAlertDialog show() {
            // Builds a fresh dialog and shows it at once, returning it so the caller can dismiss
            // it later.
            final CommonAlertDialog dialog = build();
            dialog.show();
            return dialog;
        }

        public CommonAlertDialog showWrapMessage(boolean wrapMessage) {
            // Like show, but the message width follows wrapMessage.
            final CommonAlertDialog dialog = buildWrapMessage(wrapMessage);
            dialog.show();
            return dialog;
        }
    }
}
