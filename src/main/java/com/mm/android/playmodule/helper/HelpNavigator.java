/*
 * Opens the help page through an ARouter route, passing -1 as the "code" extra.
 */
package com.mm.android.playmodule.helper;

import android.app.Activity;

/** Opens the app's help (questions and answers) from a play screen. */
public class HelpNavigator {
    public static void openHelp(Activity activity) {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/MainModule/activity/ FagActivity").withInt("code", -1).navigation();
    }
}
