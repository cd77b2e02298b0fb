/*
 * Drives a resend button's label with a CountDownTimer. Each tick disables clicks and shows the
 * whole seconds left. When the timer finishes, the refetch label and the click are restored. The
 * caller must call start() for any tick to happen.
 */
package com.mm.android.direct.cloud.helper;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.R;

public class ResendCountDownTimer extends CountDownTimer {
    private TextView textView;
    private Context context;

    public ResendCountDownTimer(Context context, TextView view, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = view;
        this.context = context;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        // Integer division truncates, so 4999 ms left shows "4s".
        textView.setText(ResendCountDownTimer.concat(String.valueOf(millisUntilFinished / 1000), "s"));
        textView.setTextColor(context.getResources().getColor(R.color.color_common_button_text));
    }

    @Override
    public void onFinish() {
        textView.setText(context.getResources().getString(R.string.user_verify_valid_code_refetch_valid_code));
        textView.setClickable(true);
        textView.setTextColor(context.getResources().getColor(R.color.color_common_body_main_text));
    }

    /**
     * Joins the pieces with no separator; no arguments give "".
     */
    public static String concat(String... args) {
        StringBuilder sb = new StringBuilder();
        for (String str : args) {
            sb.append(str);
        }
        return sb.toString();
    }
}
