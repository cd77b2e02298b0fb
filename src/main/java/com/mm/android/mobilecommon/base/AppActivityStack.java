/*
 * Keeps one process-wide list of activities that callers add and remove, with both calls
 * synchronized on the shared instance.
 */
package com.mm.android.mobilecommon.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, in the order they were created.
 */
public class AppActivityStack {

    private static final AppActivityStack INSTANCE = new AppActivityStack();
    private final List<Activity> activities = new ArrayList<Activity>();

    public static AppActivityStack getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        // Adding the same activity twice stores it twice, and removing an absent one does nothing.
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
