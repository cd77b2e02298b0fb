/*
 * Validates a summer-time period entered through a SummerTimeView. The view's start and end
 * strings are parsed with TimeUtils, and the check passes only when they lie more than one hour
 * apart.
 */
package com.mm.android.devicemodule.devicemanager_base.presenter;

import android.app.Activity;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.view.SummerTimeView;
import com.mm.logic.utility.TimeUtils;

/**
 * 夏令时时间设置.
 */
public class SummerTimeChecker {

    private Activity activity;
    private SummerTimeView callback;


    private boolean dstChecked = false;

    public SummerTimeChecker(Activity activity, SummerTimeView callback) {
        this.activity = activity;
        this.callback = callback;
    }


    /**
     * Compares the absolute gap with 3,600,000 ms, so order does not matter; 02:00 to 03:00 is
     * exactly one hour, fails, and shows the rule message.
     */
    public boolean hasLargeTimeOffset(){
        long targetTime = TimeUtils.parseShortDateTime(callback.getStartTime());
        long dTime = TimeUtils.parseShortDateTime(callback.getEndTime());
        if (Math.abs(dTime - targetTime) > 60 * 60 * 1000) {
            return true;
        }else {
            callback.showMessage(activity.getResources().getString(R.string.cloud_add_device_settings_summertime_rule), 0);
            return false;
        }
    }
}
