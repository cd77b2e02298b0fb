/*
 * Supplies FlutterHelpActivity as the activity class for this module's navigation entry; init does
 * no setup with its context.
 */
package com.mm.android.fluttermodule.entry;

import android.content.Context;

import com.mm.android.fluttermodule.me.FlutterHelpActivity;
import com.mm.android.navigation2.ActivityClassProvider;

public class FlutterModuleEntry implements ActivityClassProvider {

    @Override
    public void init(Context context) {

    }

    @Override
    public Class getActivityClass() {
        return FlutterHelpActivity.class;
    }
}
