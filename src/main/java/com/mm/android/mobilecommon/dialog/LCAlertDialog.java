/*
 * Shows an alert as a dialog fragment with an optional title, message and "never remind" check
 * box, and either one button or two. Builder collects values and create() copies the non-empty
 * ones into a new fragment's fields, which sit unused until onCreateView inflates the layout and
 * initViews applies them. onResume then sizes the window to four fifths of the screen's portrait
 * width and shifts it by a density-scaled offset. Each button click dismisses with state loss
 * allowed and then passes the button index (0 left, 1 right) and the check box state to the
 * matching listener.
 */
package com.mm.android.mobilecommon.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.AppResources;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.common.LCConfiguration;

public class LCAlertDialog extends BaseDialogFragment implements View.OnClickListener {

    private String title;
    /**
     * -1 means "no color set", so initViews keeps the layout's title color.
     */
    private int titleColor = -1;

    private CharSequence message;

    private String leftText;
    private OnButtonClickListener leftListener;

    private String rightText;
    private OnButtonClickListener rightListener;

    private DialogInterface.OnDismissListener dismissListener;

    private TextView titleView;
    private TextView messageView;
    private CheckBox neverRemindBox;
    private boolean showCheckBox = false;
    private String checkBoxText;
    private TextView leftButton;
    private TextView rightButton;
    private LinearLayout twoButtonLayout;
    private TextView singleButton;

    private OnViewInflatedListener viewInflatedListener;


    private void setMessage(CharSequence message) {
        this.message = message;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private void setTitleColor(int color) {
        this.titleColor = color;
    }

    private void setLeftButton(String left, OnButtonClickListener listener) {
        this.leftText = left;
        this.leftListener = listener;
    }

    private void setRightButton(String right, OnButtonClickListener listener) {
        this.rightText = right;
        this.rightListener = listener;
    }

    private void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    private void setViewInflatedListener(OnViewInflatedListener listener) {
        this.viewInflatedListener = listener;
    }

    private void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }


    private void setCheckBoxText(String text) {
        this.checkBoxText = text;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int styleId = AppResources.Style.mobile_common_checks_dialog;
        // The normal style with the custom theme. Cancelable lets the back key close the dialog,
        // while touching outside is disabled in onViewCreated.
        setStyle(STYLE_NORMAL, styleId);
        setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout size is not applied; adjustWindow
        // sets the width instead.
        View v = inflater.inflate(AppResources.Layout.mobile_common_lc_alert_dialog_layout, null);
        initViews(v);
        // Called after initViews, so the listener sees views already filled with the builder's
        // values.
        if (viewInflatedListener != null) {
            viewInflatedListener.onViewInflated();
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the size is recomputed after rotation.
        adjustWindow();
    }

    private void adjustWindow() {
        // Skips resizing once the activity is going away.
        if (getActivity() != null && !getActivity().isFinishing()) {
            //获取Dialog的Window 设置大小
            WindowManager.LayoutParams wmlp = null;
            // Any failure reading the window, such as getDialog() returning null, leaves wmlp null
            // and skips the adjustment.
            try {
                wmlp = getDialog().getWindow().getAttributes();
            } catch (Exception e) {
            }
            if (wmlp != null) {
                // An offset of 100 scaled by density / 3; with screenDensity 3.0 it is -100 px,
                // with 2.0 about -66 px after truncation.
                wmlp.y = (int) -(100.0f * LCConfiguration.screenDensity / 3.0f);


                DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
                int orientation = getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Multiplying before dividing keeps integer precision: a 1080 px wide screen
                    // gives 864 px.
                    wmlp.width = dm.widthPixels * 4 / 5;
                } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // Landscape uses the height, the shorter side, so the dialog keeps its
                    // portrait width; on 1920x1080 it is again 864 px.
                    wmlp.width = dm.heightPixels * 4 / 5;
                } else {
                    wmlp.width = dm.widthPixels * 4 / 5;
                }
                getDialog().getWindow().setAttributes(wmlp);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Done here because the dialog exists by now; back still closes it, as onCreate made it
        // cancelable.
        getDialog().setCanceledOnTouchOutside(false);
    }

    private void initViews(View v) {
        titleView = (TextView) v.findViewById(AppResources.Id.tv_title);
        messageView = (TextView) v.findViewById(AppResources.Id.tv_message);
        leftButton = (TextView) v.findViewById(AppResources.Id.tv_left_btn);
        rightButton = (TextView) v.findViewById(AppResources.Id.tv_right_btn);
        singleButton = (TextView) v.findViewById(AppResources.Id.tv_single_btn);
        neverRemindBox = (CheckBox) v.findViewById(AppResources.Id.rb_never_remind);
        neverRemindBox.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        singleButton.setOnClickListener(this);
        twoButtonLayout = (LinearLayout) v.findViewById(AppResources.Id.two_button_layout);
        // An empty or null title hides the title view entirely rather than leaving a blank line.
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (titleColor != -1) {
            titleView.setTextColor(titleColor);
        }
        if (!TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
        }
        // If either label is missing, the single button is used and shows the left label first,
        // else the right one. With only a right label "OK", the single button reads "OK" and calls
        // the right listener with 1. If both are empty, the single button keeps the layout's text
        // and calls no listener.
        if (TextUtils.isEmpty(leftText) || TextUtils.isEmpty(rightText)) {
            twoButtonLayout.setVisibility(View.GONE);
            singleButton.setVisibility(View.VISIBLE);
            singleButton.setOnClickListener(this);
            if (!TextUtils.isEmpty(leftText)) {
                singleButton.setText(leftText);
            } else if (!TextUtils.isEmpty(rightText)) {
                singleButton.setText(rightText);
            }
        } else {
            twoButtonLayout.setVisibility(View.VISIBLE);
            singleButton.setVisibility(View.GONE);
            leftButton.setText(leftText);
            rightButton.setText(rightText);
        }
        // Only ever makes the check box visible; otherwise it keeps the layout's default
        // visibility.
        if (showCheckBox) {
            neverRemindBox.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(checkBoxText)) {
            neverRemindBox.setText(checkBoxText);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Runs the fragment's own dismissal first, then notifies the optional external listener.
        super.onDismiss(dialogInterface);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialogInterface);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == AppResources.Id.tv_left_btn) {
            // Allowing state loss lets the click dismiss even after the activity has saved its
            // state, where a plain dismiss would throw.
            dismissAllowingStateLoss();
            if (leftListener != null) {
                leftListener.onClick(LCAlertDialog.this, 0, neverRemindBox.isChecked());
            }
        } else if (id == AppResources.Id.tv_right_btn) {
            dismissAllowingStateLoss();
            if (rightListener != null) {
                rightListener.onClick(LCAlertDialog.this, 1, neverRemindBox.isChecked());
            }
        } else if (id == AppResources.Id.tv_single_btn) {
            dismissAllowingStateLoss();
            // Mirrors initViews: the single button belongs to the left listener when a left label
            // exists, otherwise to the right one.
            if (!TextUtils.isEmpty(leftText)) {
                if (leftListener != null) {
                    leftListener.onClick(LCAlertDialog.this, 0, neverRemindBox.isChecked());
                }
            } else if (!TextUtils.isEmpty(rightText)) {
                if (rightListener != null) {
                    rightListener.onClick(LCAlertDialog.this, 1, neverRemindBox.isChecked());
                }
            }
        } else if (id == AppResources.Id.rb_never_remind) {

        }
    }

    public interface OnViewInflatedListener {
        void onViewInflated();
    }

    public interface OnButtonClickListener {

        /**
         * button is 0 for left and 1 for right; isCheck is the check box state at the moment of
         * the click.
         */
        void onClick(LCAlertDialog dialog, int button, boolean isCheck);
    }

    public static class Builder {

        private Context context;


        private String title;
        /**
         * Same -1 sentinel as the fragment field; create() copies it only when it differs.
         */
        private int titleColor = -1;

        private CharSequence message;


        private String leftText;
        private LCAlertDialog.OnButtonClickListener leftListener;

        private String rightText;


        private LCAlertDialog.OnButtonClickListener rightListener;
        private DialogInterface.OnDismissListener dismissListener;

        private boolean showCheckBox = false;
        private String checkBoxText;

        private OnViewInflatedListener viewInflatedListener;

        public Builder(Context context) {
            this.context = context;
        }

        public LCAlertDialog.Builder setMessage(int resId) {
            message = context.getResources().getString(resId);
            return this;
        }

        public LCAlertDialog.Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }


        public LCAlertDialog.Builder setTitle(int resId) {
            title = context.getResources().getString(resId);
            return this;
        }

        public LCAlertDialog.Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public LCAlertDialog.Builder setLeftButton(int text, LCAlertDialog.OnButtonClickListener listener) {
            // The string is resolved here from the builder's context, so an invalid id throws
            // before create().
            this.leftText = context.getResources().getString(text);
            this.leftListener = listener;

            return this;
        }

        /**
         * Cancel maps to the left button and confirm to the right, so mixing these aliases with
         * setLeftButton or setRightButton overwrites the same slot.
         */
        public LCAlertDialog.Builder setCancelButton(int text, LCAlertDialog.OnButtonClickListener listener) {
            return setLeftButton(text, listener);
        }

        public LCAlertDialog.Builder setConfirmButton(int text, LCAlertDialog.OnButtonClickListener listener) {
            return setRightButton(text, listener);
        }

        public LCAlertDialog.Builder setRightButton(int text, LCAlertDialog.OnButtonClickListener listener) {
            this.rightText = context.getResources().getString(text);
            this.rightListener = listener;

            return this;
        }

        /**
         * Only non-empty or non-default values are copied, so unset fields keep the fragment's
         * defaults. A left label without a right one ends up as the single-button layout in
         * initViews.
         */
        public LCAlertDialog create() {
            LCAlertDialog alertDialog = new LCAlertDialog();
            if (dismissListener != null) {
                alertDialog.setOnDismissListener(dismissListener);
            }
            if (!TextUtils.isEmpty(title)) {
                alertDialog.setTitle(title);
            }
            if (titleColor != -1) {
                alertDialog.setTitleColor(titleColor);
            }
            if (!TextUtils.isEmpty(message)) {
                alertDialog.setMessage(message);
            }
            if (!TextUtils.isEmpty(leftText)) {
                alertDialog.setLeftButton(leftText, leftListener);
            }
            if (!TextUtils.isEmpty(rightText)) {
                alertDialog.setRightButton(rightText, rightListener);
            }
            if (viewInflatedListener != null) {
                alertDialog.setViewInflatedListener(viewInflatedListener);
            }
            if (!TextUtils.isEmpty(checkBoxText)) {
                alertDialog.setCheckBoxText(checkBoxText);
            }
            // Copied unconditionally because false is already the fragment's default.
            alertDialog.setShowCheckBox(showCheckBox);
            return alertDialog;
        }
    }
}
