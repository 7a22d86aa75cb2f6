package com.landalia.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the screens of one flow (adding a camera, naming it) so that the flow's last step can
 * close them all at once with finishActivity().
 */
public class CacheActivity {

    /**
     * Static, so a held screen stays referenced until delActivity or finishActivity removes it.
     */
    private static final List<Activity> activityList = new ArrayList<>();

    public static void addActivity(Activity activity) {
        // contains uses equals, so the same screen is held only once.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public static void delActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * Finishes every held screen and forgets them; works on a copy, since a finishing screen may
     * call delActivity.
     */
    public static void finishActivity() {
        finishAll(activityList);
    }

    /** Finishes the screens of a flow's list and empties it. */
    static void finishAll(List<Activity> list) {
        // The list is copied and cleared before any screen finishes. A delActivity call during the
        // loop then changes neither the copy nor the loop.
        List<Activity> activities = new ArrayList<>(list);
        list.clear();
        for (Activity activity : activities) {
            // A screen that is already finishing is not finished a second time.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
