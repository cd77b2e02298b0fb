/*
 * Builds a modal dialog with a message, an optional text field, a check option made of an icon and
 * a label, and up to two buttons, configured through the nested Builder. The constructor inflates
 * the layout and binds views; Builder.create then applies edit mode, message, buttons, check
 * option, check mode, check message and checked state in that order, where later steps can
 * override visibility set by earlier ones. The current check state lives in the icon's selected
 * flag, which both the icon and its label toggle and report to OnCheckChangedListener. Button
 * clicks dismiss first and then report 0 for cancel or 1 for confirm.
 */
package com.mm.android.mobilecommon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.AppResources;

/**
 * 公共的AlertDialog,完成对AlertDialog的定制和封装,
 * 以建造者的模式进行使用
 */
@SuppressWarnings("unused")
public class CommonChooseAlertDialog extends Dialog implements View.OnClickListener {

    /**
     * Despite its name, bound to the message view and used by setMessage outside edit mode.
     */
    private TextView titleView;
    private TextView cancelButton;
    private TextView confirmButton;
    private View dividerLine;
    private View normalModeLayout;
    private TextView tipsView;
    private EditText editText;
    private View editModeLayout;
    private boolean editMode;
    private OnButtonClickListener cancelListener;
    private OnButtonClickListener confirmListener;
    private OnCheckChangedListener checkListener;
    private LinearLayout checkLayout;
    private ImageView checkIcon;
    private TextView checkTextView;
    /**
     * Recorded by setCheckMode; when true, both content layouts are hidden in favour of the check
     * row.
     */
    private boolean checkMode;
    private TextView checkMessageView;
    /**
     * Only setChecked writes this; user taps change the icon's selected flag instead, so read the
     * live state from checkIcon.
     */
    private boolean checked;


    /**
     * Updates the icon in both image and selected flag so later taps toggle from the right state;
     * for example setChecked(true) selects the icon and shows the "h" drawable.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        // 视图已在构造时初始化，这里同步勾选图标
        if (checkIcon != null) {
            checkIcon.setSelected(checked);
            checkIcon.setImageResource(checked ? AppResources.Drawable.me_softkey_choice_h
                    : AppResources.Drawable.me_softkey_choice_n1);
        }
    }

    private Context context;

    public CommonChooseAlertDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        // Must precede setContentView, which Android requires for window features; the transparent
        // background keeps the layout's own shape visible.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(AppResources.Layout.common_choose_alertdialog_layout);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // Runs after setContentView because every findViewById depends on the inflated content.
        initViews();
    }

    private void initViews() {
        normalModeLayout = findViewById(AppResources.Id.common_alertdialog_noraml_mode);
        editModeLayout = findViewById(AppResources.Id.common_alertdialog_edit_mode);
        titleView = (TextView) findViewById(AppResources.Id.common_alertdialog_msg);
        cancelButton = (TextView) findViewById(AppResources.Id.common_alertdialog_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = (TextView) findViewById(AppResources.Id.common_alertdialog_confirm);
        confirmButton.setOnClickListener(this);
        dividerLine = findViewById(AppResources.Id.common_alertdialog_line);
        tipsView = (TextView) findViewById(AppResources.Id.common_alertdialog_editext_tips);
        editText = (EditText) findViewById(AppResources.Id.common_alertdialog_editext);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty input enables confirm in the main text color; clearing the field greys
                // it out and disables it.
                if (!"".equals(s.toString())) {
                    confirmButton.setTextColor(context.getResources().getColor(AppResources.Color.color_common_body_main_text));
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setTextColor(context.getResources().getColor(AppResources.Color.color_common_level2_text));
                    confirmButton.setEnabled(false);
                }
            }
        });

        checkLayout = (LinearLayout) findViewById(AppResources.Id.check_layout);
        checkIcon = (ImageView) findViewById(AppResources.Id.check);
        checkTextView = (TextView) findViewById(AppResources.Id.check_text);
        checkMessageView = (TextView) findViewById(AppResources.Id.check_alertdialog_msg);
        // During construction checked is still false, so the icon always starts unselected here;
        // Builder.create applies the requested state later through setChecked.
        if (checked) {
            checkIcon.setSelected(true);
            checkIcon.setImageResource(AppResources.Drawable.me_softkey_choice_h);
        } else {
            checkIcon.setSelected(false);
            checkIcon.setImageResource(AppResources.Drawable.me_softkey_choice_n1);
        }
        // Label and icon share the same toggle: the drawable is chosen from the old state, then
        // the flag flips and the listener receives the new value. Starting unselected, a tap shows
        // the "h" drawable, selects the icon and reports true.
        checkTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIcon.isSelected()) {
                    checkIcon.setImageResource(AppResources.Drawable.me_softkey_choice_n1);
                } else {
                    checkIcon.setImageResource(AppResources.Drawable.me_softkey_choice_h);
                }
                checkIcon.setSelected(!checkIcon.isSelected());
                if (checkListener != null) {
                    checkListener.onCheckChanged(CommonChooseAlertDialog.this, checkIcon.isSelected());
                }
            }
        });
        checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIcon.isSelected()) {
                    checkIcon.setImageResource(AppResources.Drawable.me_softkey_choice_n1);
                } else {
                    checkIcon.setImageResource(AppResources.Drawable.me_softkey_choice_h);
                }
                checkIcon.setSelected(!checkIcon.isSelected());
                if (checkListener != null) {
                    checkListener.onCheckChanged(CommonChooseAlertDialog.this, checkIcon.isSelected());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // A view has a single id, so at most one branch runs; dismissing before the callback lets
        // the listener open another dialog.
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
     * In edit mode confirm starts in the secondary color; it is enabled or disabled only when the
     * text watcher sees a change.
     */
    private void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (editMode) {
            normalModeLayout.setVisibility(View.GONE);
            editModeLayout.setVisibility(View.VISIBLE);
            confirmButton.setTextColor(context.getResources().getColor(AppResources.Color.color_common_level2_text));
        } else {
            normalModeLayout.setVisibility(View.VISIBLE);
            editModeLayout.setVisibility(View.GONE);
            confirmButton.setTextColor(context.getResources().getColor(AppResources.Color.color_common_body_main_text));
        }
    }


    /**
     * Edit mode puts the text above the input field; otherwise it fills the main message view.
     */
    private void setMessage(CharSequence msg) {
        if (editMode) {
            tipsView.setText(msg);
        } else {
            titleView.setText(msg);
        }
    }


    /**
     * 设置取消按钮的文本和按钮的监听事件
     *
     * @param cancelText     按钮的文本
     * @param cancelListener 事件回调
     */
    private void setCancelButton(String cancelText, OnButtonClickListener cancelListener) {
        this.cancelListener = cancelListener;
        // An empty label hides the button and the shared divider, so the other button stands alone
        // without a divider.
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
     * Always makes the check row visible, even with a null label; create() follows this with
     * setCheckMode, which hides the row again when check mode is off.
     */
    private void setCheckOption(String checkOption, OnCheckChangedListener checkChangedListener) {
        checkLayout.setVisibility(View.VISIBLE);
        checkTextView.setText(checkOption);
        this.checkListener = checkChangedListener;
    }


    /**
     * With check mode on, both content layouts are hidden and only the check row and buttons
     * remain, with confirm in the main color. With it off, only the check row is hidden and the
     * layouts keep the visibility setEditMode gave them.
     */
    private void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
        if (checkMode) {
            normalModeLayout.setVisibility(View.GONE);
            editModeLayout.setVisibility(View.GONE);
            confirmButton.setTextColor(context.getResources().getColor(AppResources.Color.color_common_body_main_text));
            checkLayout.setVisibility(View.VISIBLE);
        } else {
            checkLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called unconditionally by create(); a null message shows as empty text.
     */
    private void setCheckMessage(String message) {
        checkMessageView.setText(message);
    }

    public interface OnButtonClickListener {

        void onClick(CommonChooseAlertDialog dialog, int button);
    }

    /**
     * isChecked is the icon's selected state after the tap that triggered the call.
     */
    public interface OnCheckChangedListener {
        void onCheckChanged(CommonChooseAlertDialog dialog, boolean isChecked);
    }

    /**
     * CommonChooseAlertDialog 的建造类
     */
    @SuppressWarnings("unused")
    public static class Builder {

        private Context context;
        private CharSequence message;
        private String cancelText;
        private String confirmText;
        private String checkText;
        private OnButtonClickListener cancelListener;
        private OnButtonClickListener confirmListener;
        private OnCheckChangedListener checkListener;
        private boolean editMode = false;
        private boolean cancelable = false;
        private boolean canceledOnTouchOutside = false;
        /**
         * Defaults to false, in which case create() hides the check row even if a check option was
         * set.
         */
        private boolean checkMode;
        private String checkMessage;
        private boolean checked;

        public Builder(Context context) {
            this.context = context;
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

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCheckOption(@StringRes int checkResId, OnCheckChangedListener checkChangedListener) {
            // Resolved immediately from the builder's context, so a bad resource id fails here.
            this.checkText = context.getResources().getString(checkResId);
            this.checkListener = checkChangedListener;
            return this;
        }

        public Builder setCheckMode(boolean isCheckable) {
            this.checkMode = isCheckable;
            return this;
        }

        public Builder setCheckMessage(@StringRes int checkResId) {
            this.checkMessage = context.getResources().getString(checkResId);
            return this;
        }

        public Builder setChecked(boolean isChecked) {
            this.checked = isChecked;
            return this;
        }

        /**
         * Order matters: edit mode before message so the text lands in the right view, and check
         * mode after the check option so the row can be hidden again. For example, with checkMode
         * false, setCheckOption shows the row and setCheckMode hides it. setChecked runs last so
         * the icon reflects the requested state.
         */
        public CommonChooseAlertDialog create() {
            CommonChooseAlertDialog alertDialog = new CommonChooseAlertDialog(context);
            alertDialog.setCancelable(cancelable);
            alertDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            alertDialog.setEditMode(editMode);
            // Null or empty messages are skipped, leaving the layout's own text.
            if (!TextUtils.isEmpty(message)) {
                alertDialog.setMessage(message);
            }
            alertDialog.setCancelButton(cancelText, cancelListener);
            alertDialog.setConfirmButton(confirmText, confirmListener);
            alertDialog.setCheckOption(checkText, checkListener);
            alertDialog.setCheckMode(checkMode);
            alertDialog.setCheckMessage(checkMessage);
            alertDialog.setChecked(checked);
            return alertDialog;
        }

        /**
         * Returns the shown dialog so the caller can dismiss it or read its state later.
         */
        public CommonChooseAlertDialog show() {
            CommonChooseAlertDialog alertDialog = create();
            alertDialog.show();
            return alertDialog;
        }
    }
}
