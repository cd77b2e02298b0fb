/*
 * Builds and shows a modal dialog with a title, a message, an optional password field and up to
 * two buttons, all configured through the nested Builder. Builder only collects strings and
 * listeners; create() constructs the dialog, whose constructor inflates the layout and binds every
 * view, then applies mode, message, title and buttons in that order. setEditMode must run before
 * setMessage because the message goes to a different view in each mode. Either button dismisses
 * the dialog first and then reports 0 for cancel or 1 for confirm. In edit mode the confirm button
 * is enabled only while the password field holds text.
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
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.AppResources;
import com.mm.android.mobilecommon.utils.DensityUtils;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;

/**
 * 公共的AlertDialog,完成对AlertDialog的定制和封装,
 * 以建造者的模式进行使用
 */
public class CommonAlertDialogWithTitle extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private TextView messageView;
    private TextView cancelButton;
    private TextView confirmButton;
    private View dividerLine;
    private View horizontalDividerLine;
    private View normalModeLayout;
    private TextView tipsView;
    private ClearPasswordEditText passwordEditText;
    private View editModeLayout;
    /**
     * Chooses which view setMessage writes to, so it must be set before any message is applied.
     */
    private boolean editMode;
    private OnButtonClickListener cancelListener;
    private OnButtonClickListener confirmListener;
    private View rootView;
    /**
     * Kept for resource lookups and the dp-to-pixel conversion in initViews.
     */
    private Context context;

    public CommonAlertDialogWithTitle(@NonNull Context context) {
        super(context);
        this.context = context;
        // requestWindowFeature has to come before setContentView; Android throws once content has
        // been added. The transparent background lets the layout's own shape show at the corners.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(AppResources.Layout.common_alertdialog_with_title_layout);
        // Starts non-cancelable; Builder.create then overwrites both flags with its own values,
        // which default to false.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // Views can only be found after setContentView, so initViews must stay last in the
        // constructor.
        initViews();
    }

    private void initViews() {
        rootView = findViewById(AppResources.Id.alert_dialog_root);
        normalModeLayout = findViewById(AppResources.Id.common_alertdialog_noraml_mode);
        editModeLayout = findViewById(AppResources.Id.common_alertdialog_edit_mode);
        titleView = (TextView) findViewById(AppResources.Id.common_alertdialog_title);
        // The cast requires the title's parent in the layout to be a LinearLayout, otherwise it
        // throws ClassCastException; the 22dp top margin set here replaces whatever the layout
        // declares.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        layoutParams.topMargin = DensityUtils.dp2px(context,22f);
        titleView.setLayoutParams(layoutParams);
        messageView = (TextView) findViewById(AppResources.Id.common_alertdialog_msg);
        cancelButton = (TextView) findViewById(AppResources.Id.common_alertdialog_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = (TextView) findViewById(AppResources.Id.common_alertdialog_confirm);
        confirmButton.setOnClickListener(this);
        dividerLine = findViewById(AppResources.Id.common_alertdialog_line);
        horizontalDividerLine = findViewById(AppResources.Id.common_alertdialog_line_horizontal);
        tipsView = (TextView) findViewById(AppResources.Id.common_alertdialog_editext_tips);
        passwordEditText = (ClearPasswordEditText) findViewById(AppResources.Id.common_alertdialog_editext);
        passwordEditText.setNeedEye(false);
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing "a" turns confirm to the main text color and enables it; deleting back to
                // "" greys it out and disables it. setEditMode only changes the color, so the
                // enabled state changes only once the text changes.
                if (!"".equals(s.toString())){
                    confirmButton.setTextColor(context.getResources().getColor(AppResources.Color.color_common_body_main_text));
                    confirmButton.setEnabled(true);
                }else {
                    confirmButton.setTextColor(context.getResources().getColor(AppResources.Color.color_common_level2_text));
                    confirmButton.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The two checks are independent, but a view has one id, so at most one branch runs. The
        // dialog is dismissed before the listener runs, so a listener may open another dialog
        // without this one still on screen.
        int id = view.getId();
        if (id == AppResources.Id.common_alertdialog_cancel) {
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


    /**
     * Switches which of the two content layouts is visible, and in edit mode shows confirm in the
     * secondary color as a hint that input is still needed.
     */
    private void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (editMode) {
            normalModeLayout.setVisibility(View.GONE);
            editModeLayout.setVisibility(View.VISIBLE);
            confirmButton.setTextColor(context.getResources().getColor(AppResources.Color.color_common_level2_text));
        }else {
            normalModeLayout.setVisibility(View.VISIBLE);
            editModeLayout.setVisibility(View.GONE);
            confirmButton.setTextColor(context.getResources().getColor(AppResources.Color.color_common_body_main_text));
        }
    }

    private void setTitleText(CharSequence msg){
        titleView.setText(msg);
    }

    /**
     * Edit mode sends the text to the tips view above the password field; otherwise it goes to the
     * plain message view.
     */
    private void setMessage(CharSequence msg) {
        if (editMode) {
            tipsView.setText(msg);
        }else {
            messageView.setText(msg);
        }
    }


    /**
     * 设置取消按钮的文本和按钮的监听事件
     *
     * @param cancelText     按钮的文本
     * @param cancelListener 事件回调
     */
    private void setCancelButton(String cancelText, OnButtonClickListener cancelListener) {
        // The listener is stored even when the text is empty. A null or empty label hides the
        // button and also the divider between the buttons, so a single remaining button has no
        // divider beside it.
        this.cancelListener = cancelListener;
        if (TextUtils.isEmpty(cancelText)) {
            cancelButton.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        } else {
            cancelButton.setText(cancelText);
        }
    }

    private void setConfirmButton(String confirmText, OnButtonClickListener confirmListener) {
        this.confirmListener = confirmListener;
        if (TextUtils.isEmpty(confirmText)) {
            confirmButton.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        } else {
            confirmButton.setText(confirmText);
        }
    }

    /**
     * button is 0 when the cancel button was pressed and 1 for confirm.
     */
    public interface OnButtonClickListener {

        void onClick(CommonAlertDialogWithTitle dialog, int button);
    }

    /**
     * CommonAlertDialogWithTitle 的建造类
     */
    @SuppressWarnings("unused")
    public static class Builder {

        /**
         * Values are only held here until create() copies them into a new dialog; editMode,
         * cancelable and canceledOnTouchOutside all default to false.
         */
        private Context context;
        private CharSequence title;
        private CharSequence message;
        private String cancelText;
        private String confirmText;
        private OnButtonClickListener cancelListener;
        private OnButtonClickListener confirmListener;
        private boolean editMode = false;
        private boolean cancelable = false;
        private boolean canceledOnTouchOutside = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int stringId){
            // The string is resolved now from the builder's context, so an invalid id throws here
            // rather than in create().
            title = context.getResources().getString(stringId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setCancelButton(int stringId, OnButtonClickListener cancelListener) {
            this.cancelText = context.getResources().getString(stringId);
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setConfirmButton(int stringId, OnButtonClickListener confirmListener) {
            this.confirmText = context.getResources().getString(stringId);
            this.confirmListener = confirmListener;
            return this;
        }

        /**
         * Alias for setConfirmButton, so calling both keeps only the last text and listener.
         */
        public Builder setPositiveButton(int stringId, OnButtonClickListener confirmListener) {
            return setConfirmButton(stringId, confirmListener);
        }

        public Builder setNegativeButton(int stringId, OnButtonClickListener cancelListener) {
            return setCancelButton(stringId, cancelListener);
        }

        public Builder setCancelable(boolean cancelable){
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Order matters: edit mode first so setMessage picks the right view, then the text fields,
         * then the buttons. A null title is passed through and TextView shows it as empty text.
         */
        public CommonAlertDialogWithTitle create() {
            CommonAlertDialogWithTitle alertDialog = new CommonAlertDialogWithTitle(context);
            alertDialog.setCancelable(cancelable);
            alertDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            alertDialog.setEditMode(editMode);
            // A null or empty message is skipped, leaving whatever text the layout defines.
            if (!TextUtils.isEmpty(message)) {
                alertDialog.setMessage(message);
            }
            alertDialog.setTitleText(title);
            alertDialog.setCancelButton(cancelText, cancelListener);
            alertDialog.setConfirmButton(confirmText, confirmListener);
            return alertDialog;
        }

        /**
         * Returns the shown dialog so the caller can dismiss it later.
         */
        public CommonAlertDialogWithTitle show() {
            CommonAlertDialogWithTitle alertDialog = create();
            alertDialog.show();
            return alertDialog;
        }
    }
}
