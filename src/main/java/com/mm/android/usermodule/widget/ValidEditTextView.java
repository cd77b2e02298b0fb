/*
 * Builds a row with a numeric code field and a resend button beside it. A button click goes to the
 * listener as a resend request. startCountDown hands the button to a ResendCountDownTimer for a
 * minute, one tick per second. The timer is cancelled when a new countdown starts or when the view
 * leaves its window.
 */
package com.mm.android.usermodule.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.direct.cloud.helper.ResendCountDownTimer;
import com.mm.android.usermodule.R;

/**
 * The verification code field: the code typed, and beside it the button that asks for a code
 * again, counting down the seconds until it can.
 */
public class ValidEditTextView extends LinearLayout implements View.OnClickListener {
    /**
     * 60 × 1000 ms, so the countdown is one minute.
     */
    private static final long RESEND_WAIT_MS = 60 * 1000;

    /** Asks for a new code; the pages name it requestValidCode or resendValidCode. */
    public interface ValidEditTextListener {
        /**
         * Both methods have empty defaults so an implementer may override either one; a resend
         * falls through to requestValidCode unless it is overridden itself.
         */
        default void requestValidCode() {
        }

        default void resendValidCode() {
            requestValidCode();
        }
    }

    private final EditText codeEdit;
    private final TextView resendButton;
    private ValidEditTextListener listener;
    private ResendCountDownTimer countDownTimer;

    public ValidEditTextView(Context context) {
        this(context, null);
    }

    public ValidEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        codeEdit = new EditText(context);
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The field takes digits only and at most 8 characters.
        codeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        // Width 0 with weight 1 lets the field take all the width the button leaves.
        addView(codeEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        resendButton = new TextView(context);
        resendButton.setGravity(Gravity.CENTER);
        resendButton.setText(R.string.user_verify_valid_code_refetch_valid_code);
        resendButton.setOnClickListener(this);
        addView(resendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onClick(View v) {
        // Before a listener is set, clicks do nothing.
        if (listener != null) {
            listener.resendValidCode();
        }
    }

    public void setValidCodeOnclickListener(ValidEditTextListener listener) {
        this.listener = listener;
    }

    public String getValidCode() {
        // Surrounding whitespace is trimmed, so an empty field gives an empty string.
        return codeEdit.getText().toString().trim();
    }

    public void clear() {
        codeEdit.setText("");
    }

    public void addTextChangedListener(TextWatcher watcher) {
        codeEdit.addTextChangedListener(watcher);
    }

    /** A code was just sent: the button waits a minute before it can ask again. */
    public void startCountDown() {
        // Any running timer is stopped first so two timers never drive the same button.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The timer ticks every 1000 ms over RESEND_WAIT_MS.
        countDownTimer = new ResendCountDownTimer(getContext(), resendButton, RESEND_WAIT_MS, 1000);
        countDownTimer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The timer is stopped here so no tick reaches a view that has left its window.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDetachedFromWindow();
    }
}
