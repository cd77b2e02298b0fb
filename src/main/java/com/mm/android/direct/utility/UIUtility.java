/*
 * Thin static wrappers over CommonHelper2, with two pieces of logic of their own. checkInit sets
 * up DBHelper's database on demand. The main-menu methods look up the start_main_tabs view in the
 * fragment's activity and read or change its visibility. When the fragment has no activity, or the
 * activity has no such view, the menu reads as hidden and setting it changes nothing.
 */
package com.mm.android.direct.utility;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.mm.android.direct.commonmodule.utility.CommonHelper2;
import com.mm.android.direct.gdmssphone.R;
import com.mm.db.DBHelper;

/** View and file helpers of the direct screens; the work is done by CommonHelper2. */
public class UIUtility {

    /** Enables the view, or disables it and shows it at half opacity. */
    public static void setEnabled(View view, boolean enabled) {
        CommonHelper2.setViewEnabledAnimated(view, enabled);
    }

    /** True for a click less than 500 ms after the previous one. */
    public static boolean isFastDoubleClick() {
        return CommonHelper2.isFastClick();
    }

    public static boolean deleteFile(String path) {
        return CommonHelper2.deleteFile(path);
    }

    /** Deletes the file or the folder with all it holds. */
    public static boolean DeleteFolder(String path) {
        return CommonHelper2.deletePath(path);
    }

    /** The root of the layout given to setContentView. */
    public static View getRootView(Activity activity) {
        return CommonHelper2.getContentView(activity);
    }

    /** The ids of the functions this product has (the help list shows their pages). */
    public static String[] getFunctionItems(Context context) {
        return CommonHelper2.getAlarmTypeIds(context);
    }

    public static int dip2px(Context context, float dp) {
        return CommonHelper2.dpToPx(context, dp);
    }

    /** Gives the device store the app's context when a screen reads it before the app set it. */
    public static void checkInit(Activity activity) {
        // Runs only while the database is null, so later calls leave an opened store alone. The
        // application context is passed because it outlives the given activity.
        if (DBHelper.getInstance().getDatabase() == null) {
            DBHelper.getInstance().init(activity.getApplicationContext());
        }
    }

    /** Shows the main screen's menu (its tabs) over which the fragment is shown. */
    public static void showLeftMainMenu(Fragment fragment) {
        setLeftMainMenuState(fragment, true);
    }

    public static boolean getLeftMainMenuState(Fragment fragment) {
        // getActivity is null for a detached fragment. In that case, or without a start_main_tabs
        // view, this returns false. INVISIBLE also counts as hidden.
        View menu = fragment.getActivity() == null ? null : fragment.getActivity().findViewById(R.id.start_main_tabs);
        return menu != null && menu.getVisibility() == View.VISIBLE;
    }

    public static void setLeftMainMenuState(Fragment fragment, boolean shown) {
        View menu = fragment.getActivity() == null ? null : fragment.getActivity().findViewById(R.id.start_main_tabs);
        if (menu != null) {
            // Hiding uses GONE, so the tabs also give up their space in the layout.
            menu.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }
}
