/*
 * Builds a two-button alert dialog that can also show a message beside a check box, where the
 * confirm button stays at 0.3 alpha and inactive until the box is ticked. The Builder gathers text
 * from string resources and flags, and build creates the dialog and applies them in a fixed order:
 * edit mode, message, buttons, check option, check mode, check message, then the checked state.
 * The checked and checkMode fields set the confirm alpha through showChecked, while the two check
 * click handlers toggle the icon directly. onClick closes the dialog and reports 0 for cancel or 1
 * for confirm to the matching listener.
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
 * Alert dialog with a check option. The confirm button acts only while it is fully opaque; in check
 * mode ticking the check box is what makes it fully opaque.
 */
public class ChooseAlertDialog extends Dialog implements View.OnClickListener {
    private View editModeView;
    private View normalModeView;
    private TextView messageView;
    private OnButtonClickListener cancelListener;
    private OnButtonClickListener confirmListener;
    private OnCheckChangedListener checkListener;
    private TextView cancelButton;
    private TextView confirmButton;
    private View divider;
    private boolean editMode;
    private TextView editTips;
    private EditText editText;
    private LinearLayout checkLayout;
    private ImageView checkIcon;
    private TextView checkText;
    private TextView checkMsg;
    private boolean checked;
    private boolean checkMode;

    /**
     * Stores the state and, once checkIcon has been found, redraws the icon and confirm alpha
     * through showChecked.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checkIcon != null) {
            showChecked();
        }
    }

    /**
     * Example: checked false with checkMode true gives alpha 0.3, so onClick ignores confirm;
     * checked false without check mode gives 1, so confirm works.
     */
    private void showChecked() {
        if (checked) {
            confirmButton.setAlpha(1f);
            checkIcon.setSelected(true);
            checkIcon.setImageResource(AppResources.DrawableResources.me_softkey_choice_h);
        } else {
            confirmButton.setAlpha(checkMode ? 0.3f : 1f);
            checkIcon.setSelected(false);
            checkIcon.setImageResource(AppResources.DrawableResources.me_softkey_choice_n1);
        }
    }

    private Context context;

    public ChooseAlertDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        // A window feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clears the window's default background so only the inflated layout draws.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(AppResources.Layout.choose_alertdialog_layout);
        setCanceledOnTouchOutside(false);
        // Defaults only; Builder.build sets cancelable and outside-touch again from its own
        // fields.
        setCancelable(false);

        initViews();
    }

    private void initViews() {
        normalModeView = findViewById(AppResources.Id.common_alertdialog_noraml_mode);
        editModeView = findViewById(AppResources.Id.common_alertdialog_edit_mode);
        messageView = (TextView) findViewById(AppResources.Id.common_alertdialog_msg);
        cancelButton = (TextView) findViewById(AppResources.Id.common_alertdialog_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = (TextView) findViewById(AppResources.Id.common_alertdialog_confirm);
        // Starts at 0.3 alpha; showChecked below makes it opaque unless check mode waits for a tick.
        confirmButton.setAlpha(0.3f);
        confirmButton.setOnClickListener(this);
        divider = findViewById(AppResources.Id.common_alertdialog_line);
        editTips = (TextView) findViewById(AppResources.Id.common_alertdialog_editext_tips);
        editText = (EditText) findViewById(AppResources.Id.common_alertdialog_editext);
        // Enables confirm only while the edit field holds text; a disabled view receives no
        // clicks, so onClick is never reached.
        editText.addTextChangedListener(new TextWatcher() {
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

        checkLayout = (LinearLayout) findViewById(AppResources.Id.check_layout);
        checkIcon = (ImageView) findViewById(AppResources.Id.check);
        checkText = (TextView) findViewById(AppResources.Id.check_text);
        checkMsg = (TextView) findViewById(AppResources.Id.check_alertdialog_msg);
        // At this point checked and checkMode are still false, so confirm turns fully opaque;
        // build later calls setChecked to apply the final state.
        showChecked();
        // Taps change only the icon's selected state and the confirm alpha; the checked field
        // keeps the value last given to setChecked.
        checkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The alpha is set before the toggle, so the branch reads the old state: a
                // selected box becomes unselected and confirm drops to 0.3.
                if (checkIcon.isSelected()) {
                    confirmButton.setAlpha(0.3f);
                    checkIcon.setImageResource(AppResources.DrawableResources.me_softkey_choice_n1);
                } else {
                    confirmButton.setAlpha(1f);
                    checkIcon.setImageResource(AppResources.DrawableResources.me_softkey_choice_h);
                }
                checkIcon.setSelected(!checkIcon.isSelected());
                if (checkListener != null) {
                    // The listener receives the new state, read after the toggle.
                    checkListener.onCheckChanged(ChooseAlertDialog.this, checkIcon.isSelected());
                }
            }
        });

        // Same toggle as the label handler, so tapping either the icon or its text flips the box.
        checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIcon.isSelected()) {
                    confirmButton.setAlpha(0.3f);
                    checkIcon.setImageResource(AppResources.DrawableResources.me_softkey_choice_n1);
                } else {
                    confirmButton.setAlpha(1f);
                    checkIcon.setImageResource(AppResources.DrawableResources.me_softkey_choice_h);
                }
                checkIcon.setSelected(!checkIcon.isSelected());
                if (checkListener != null) {
                    checkListener.onCheckChanged(ChooseAlertDialog.this, checkIcon.isSelected());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A view has one id, so at most one of the two branches runs.
        int id = v.getId();
        if (id == AppResources.Id.common_alertdialog_cancel) {
            // The dialog is dismissed before the cancel listener is called with which 0.
            dismiss();

            if (cancelListener != null) {
                cancelListener.onClick(this, 0);
            }
        }
        if (id == AppResources.Id.common_alertdialog_confirm) {
            // The confirm button only acts while fully opaque; in check mode, once the box is ticked
            if (v.getAlpha() == 1f) {
                // The exact float comparison holds because this class only ever assigns the
                // literals 1f and 0.3f as confirm alpha.
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(this, 1);
                }
            }

        }
    }

    /**
     * Swaps the normal and edit panels; in edit mode confirm starts in the dimmed text color until
     * the watcher sees text.
     */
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
    protected void setMessage(CharSequence message) {
        if (editMode) {
            editTips.setText(message);
        } else {
            messageView.setText(message);
        }
    }

    protected void setCancelButton(String text, OnButtonClickListener listener) {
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

    protected void setConfirmButton(String text, OnButtonClickListener listener) {
        confirmListener = listener;
        if (TextUtils.isEmpty(text)) {
            confirmButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            confirmButton.setText(text);
        }
    }

    /**
     * Always shows the check row, even for null text; build calls setCheckMode next, which hides
     * the row again when check mode is off.
     */
    protected void setCheckOption(String text, OnCheckChangedListener listener) {
        checkLayout.setVisibility(View.VISIBLE);
        checkText.setText(text);
        checkListener = listener;
    }

    /**
     * In check mode both the normal and edit panels are hidden, so text appears only through
     * checkMsg.
     */
    protected void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
        if (checkMode) {
            normalModeView.setVisibility(View.GONE);
            editModeView.setVisibility(View.GONE);
            confirmButton.setTextColor(context.getResources().getColor(AppResources.Color.color_common_body_main_text));
            checkLayout.setVisibility(View.VISIBLE);
        } else {
            checkLayout.setVisibility(View.GONE);
        }
    }

    protected void setCheckMessage(String msg) {
        checkMsg.setText(msg);
    }

    /**
     * which is 0 for cancel and 1 for confirm.
     */
    public interface OnButtonClickListener {
        void onClick(ChooseAlertDialog dialog, int which);
    }

    public interface OnCheckChangedListener {
        void onCheckChanged(ChooseAlertDialog dialog, boolean change);
    }

    /**
     * Each setter overwrites the stored value; nothing reaches a dialog until build, and each
     * build makes a new dialog.
     */
    public static class Builder {
        private CharSequence message;
        private OnButtonClickListener cancelListener, confirmListener;
        private OnCheckChangedListener checkListener;
        private String cancelText;
        private String confirmText;
        private String checkText;
        private String checkMessage;
        private boolean editMode = false;
        private boolean cancelable = false;
        private boolean canceledOnTouchOutside = false;
        private boolean checked, checkMode;

        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(@StringRes int resId) {
            this.message = context.getResources().getString(resId);
            return this;
        }

        public Builder setCancelButton(@StringRes int resId, OnButtonClickListener listener) {
            this.cancelText = context.getResources().getString(resId);
            this.cancelListener = listener;
            return this;
        }

        public Builder setConfirmButton(@StringRes int resId, OnButtonClickListener listener) {
            this.confirmText = context.getResources().getString(resId);
            this.confirmListener = listener;
            return this;
        }

        /** The dialog has no title line; the title shows as the message when none is set. */
        public Builder setTitle(@StringRes int resId) {
            // Order matters: a later setMessage overwrites the title text, while an earlier one
            // keeps the title from being used.
            if (message == null) {
                this.message = context.getResources().getString(resId);
            }
            return this;
        }

        public Builder setPositiveButton(@StringRes int resId, OnButtonClickListener listener) {
            return setConfirmButton(resId, listener);
        }

        public Builder setNegativeButton(@StringRes int resId, OnButtonClickListener listener) {
            return setCancelButton(resId, listener);
        }

        public Builder setCheckable(boolean checkable) {
            return setCheckMode(checkable);
        }

        public Builder setCheckBox(@StringRes int resId, OnCheckChangedListener listener) {
            return setCheckOption(resId, listener);
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCheckOption(@StringRes int resId, OnCheckChangedListener listener) {
            this.checkText = context.getResources().getString(resId);
            this.checkListener = listener;
            return this;
        }

        public Builder setCheckMode(boolean checkMode) {
            this.checkMode = checkMode;
            return this;
        }

        public Builder setCheckMessage(@StringRes int resId) {
            this.checkMessage = context.getResources().getString(resId);
            return this;
        }

        public Builder setChecked(boolean checked) {
            this.checked = checked;
            return this;
        }

        public ChooseAlertDialog build() {
            // The steps below rely on their order; setMessage needs editMode set first, and
            // setCheckMode must follow setCheckOption so the row can be hidden again.
            ChooseAlertDialog dialog = new ChooseAlertDialog(context);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setEditMode(editMode);
            if (!TextUtils.isEmpty(message)) {
                dialog.setMessage(message);
            }
            dialog.setCancelButton(cancelText, cancelListener);
            dialog.setConfirmButton(confirmText, confirmListener);
            dialog.setCheckOption(checkText, checkListener);
            dialog.setCheckMode(checkMode);
            // In check mode only the check message shows, so the message stands in for a missing one.
            dialog.setCheckMessage(checkMessage == null && checkMode && message != null ? message.toString() : checkMessage);
            // Runs last so showChecked sees the final checkMode; with checked false and checkMode
            // true, confirm ends at alpha 0.3.
            dialog.setChecked(checked);

            return dialog;
        }

        public ChooseAlertDialog show() {
            // Builds a fresh dialog and shows it at once, returning it so the caller can dismiss
            // it later.
            final ChooseAlertDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
