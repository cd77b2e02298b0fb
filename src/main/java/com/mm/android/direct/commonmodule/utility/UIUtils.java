/*
 * Adds one window helper to those inherited from CommonHelper2.
 */
package com.mm.android.direct.commonmodule.utility;

import android.app.Activity;
import android.view.Window;

/**
 * The app's view helpers under the name the push and settings screens use.
 */
public class UIUtils extends CommonHelper2 {

    /** A screen without the window title; called before its content is set. */
    public static void setWindowStyle(Activity activity) {
        // requestWindowFeature throws if called after setContentView, so the order matters.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
