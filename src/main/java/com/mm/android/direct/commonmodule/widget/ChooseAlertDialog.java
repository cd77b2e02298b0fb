/*
 * Wraps the mobilecommon dialog with its own listener types and a Builder that records settings,
 * mostly as resource ids, and applies them all in create. Listeners are adapted so callers receive
 * this subclass rather than the base dialog. create copies the cancel flag, message, buttons and
 * check box onto a new dialog in one pass. show is create followed by showing the dialog.
 */
package com.mm.android.direct.commonmodule.widget;

import android.content.Context;

/**
 * The choose dialog under the name and builder words the older push screens use: positive and
 * negative buttons, and a check box shown with the message under it.
 */
public class ChooseAlertDialog extends com.mm.android.mobilecommon.dialog.ChooseAlertDialog {

    public interface OnClickListener {
        void onClick(ChooseAlertDialog dialog, int which);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(ChooseAlertDialog dialog, boolean checked);
    }

    public ChooseAlertDialog(Context context) {
        super(context);
    }

    /**
     * A null listener stays null, so the base dialog gets no listener for that button. The adapter
     * passes this wrapper, so listener code sees the subclass type.
     */
    private OnButtonClickListener adapt(final OnClickListener listener) {
        return listener == null ? null : new OnButtonClickListener() {
            @Override
            public void onClick(com.mm.android.mobilecommon.dialog.ChooseAlertDialog dialog, int which) {
                listener.onClick(ChooseAlertDialog.this, which);
            }
        };
    }

    public static class Builder {
        private final Context context;
        private boolean cancelable;
        private int titleId;
        private int messageId;
        private int positiveId;
        private int negativeId;
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;
        private boolean showCheckBox;
        private boolean checkBoxChecked;
        private int checkBoxId;
        private OnCheckedChangeListener checkListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTitle(int resId) {
            this.titleId = resId;
            return this;
        }

        public Builder setMessage(int resId) {
            this.messageId = resId;
            return this;
        }

        public Builder setPositiveButton(int resId, OnClickListener listener) {
            this.positiveId = resId;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int resId, OnClickListener listener) {
            this.negativeId = resId;
            this.negativeListener = listener;
            return this;
        }

        public Builder setShowCheckBox(boolean show) {
            this.showCheckBox = show;
            return this;
        }

        public Builder setCheckBoxChecked(boolean checked) {
            this.checkBoxChecked = checked;
            return this;
        }

        public Builder setCheckBox(int resId, OnCheckedChangeListener listener) {
            this.checkBoxId = resId;
            this.checkListener = listener;
            return this;
        }

        /**
         * Resource id 0 means unset and gives null, so an unset button gets a null label.
         */
        private String text(int resId) {
            return resId == 0 ? null : context.getString(resId);
        }

        /** The dialog has no title line, so the title is the message when no message is set. */
        public ChooseAlertDialog create() {
            final ChooseAlertDialog dialog = new ChooseAlertDialog(context);
            dialog.setCancelable(cancelable);
            // With a title but no message, the title's text becomes the message; with both set,
            // the title is dropped.
            String message = text(messageId != 0 ? messageId : titleId);
            if (message != null) {
                dialog.setMessage(message);
            }
            dialog.setCancelButton(text(negativeId), dialog.adapt(negativeListener));
            dialog.setConfirmButton(text(positiveId), dialog.adapt(positiveListener));
            // Wired only when a listener was given, so setCheckBox with a null listener also drops
            // its label.
            if (checkListener != null) {
                dialog.setCheckOption(text(checkBoxId), new OnCheckChangedListener() {
                    @Override
                    public void onCheckChanged(com.mm.android.mobilecommon.dialog.ChooseAlertDialog d, boolean checked) {
                        // Passes the outer dialog rather than d, so listeners see this subclass.
                        checkListener.onCheckedChanged(dialog, checked);
                    }
                });
            }
            dialog.setCheckMode(showCheckBox);
            if (showCheckBox) {
                // The check box's text is the dialog message, not the checkBoxId label.
                dialog.setCheckMessage(message);
            }
            // Applied after setCheckMode, whether or not the box is shown.
            dialog.setChecked(checkBoxChecked);
            return dialog;
        }

        public ChooseAlertDialog show() {
            ChooseAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
