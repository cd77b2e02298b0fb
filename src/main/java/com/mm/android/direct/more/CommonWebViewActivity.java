/*
 * Opens the parent web view screen and, when the intent carries a "WEBTITLE" string, overwrites
 * the title view after the parent's onCreate has run.
 */
package com.mm.android.direct.more;

import android.os.Bundle;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.R;

/**
 * The web page screen that the cloud, help and feedback pages open: WebViewActivity, whose title
 * can also be given as text in "WEBTITLE".
 */
public class CommonWebViewActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("WEBTITLE");
        if (title != null) {
            ((TextView) findViewById(R.id.title_center)).setText(title);
        }
    }
}
