/*
 * Turns a menu option into a PopWindowFactory help type and shows that help. Each show call builds
 * a new factory, because the factory keeps no state between calls.
 */
package com.mm.android.deviceaddphone.ui.popup;

import android.app.Activity;
import android.view.View;

import com.mm.android.deviceaddphone.views.popwindow.PopWindowFactory;

/** The "more" menu's help of a set-up step, under the name the manual soft AP step uses. */
public class MorePopupHelper {
    public enum Option {
        OPTION3(PopWindowFactory.PopWindowType.OPTION3);

        final PopWindowFactory.PopWindowType type;

        Option(PopWindowFactory.PopWindowType type) {
            this.type = type;
        }
    }

    public void show(Activity activity, View anchor, Option option) {
        // The returned dialog is dropped, so this helper cannot dismiss the help it opened.
        new PopWindowFactory().showPopWindow(activity, anchor, option.type);
    }
}
