/*
 * Shows a centred full-screen text. A tap finishes with RESULT_OK; leaving by back, which only the
 * extra allows, runs the default handling, which finishes without setting a result, so the caller
 * sees RESULT_CANCELED.
 */
package com.mm.android.direct.more.guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.R;

/**
 * The new-function guide. It shows the app's name and closes on a tap; with "isCanCanle" the
 * back key closes it too.
 */
public class GuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView page = new TextView(this);
        page.setGravity(Gravity.CENTER);
        page.setText(R.string.app_name);
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        setContentView(page);
    }

    @Override
    public void onBackPressed() {
        // A missing extra reads as false, so back then does nothing.
        if (getIntent().getBooleanExtra("isCanCanle", false)) {
            super.onBackPressed();
        }
    }
}
