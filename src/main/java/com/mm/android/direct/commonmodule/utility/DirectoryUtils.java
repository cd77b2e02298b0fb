/*
 * Each method only forwards to a helper inherited from CommonHelper2 under another name, e.g.
 * deleteDirectory to deletePath and isFastDoubleClick to isFastClick. None adds logic of its own.
 */
package com.mm.android.direct.commonmodule.utility;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * The app helpers under the name the older push screens use.
 */
public class DirectoryUtils extends CommonHelper2 {

    public static boolean deleteDirectory(String path) {
        return deletePath(path);
    }

    public static View getRootView(Activity activity) {
        return getContentView(activity);
    }

    public static String getSupportedAbilities() {
        return getFeatureList();
    }

    /** Tells the host screen the fragment is done, as the other child screens do. */
    public static void goBack(Fragment fragment) {
        notifyHostActivity(fragment);
    }

    public static boolean isFastDoubleClick() {
        return isFastClick();
    }
}
