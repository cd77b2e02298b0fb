/*
 * Stand-in: the help page of the app's Flutter module runs inside the Flutter engine, which is not
 * rebuilt here. This plain screen takes its place and hands on to the app's own help list.
 */
package com.mm.android.fluttermodule.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FlutterHelpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent help = new Intent();
        help.setClassName(this, "com.mm.android.direct.more.view.HelpListActivity");
        if (help.resolveActivity(getPackageManager()) != null) {
            startActivity(help);
        }
        finish();
    }
}
