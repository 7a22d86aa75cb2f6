package com.landalia.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the screens of the siren box flow (the intro, powering, beeping, naming, the settings
 * shown before) so that its last step can close them all at once with finishActivity().
 */
public class SirenBoxCacheActivity {

    /**
     * Held screens stay referenced here until finishActivity runs.
     */
    public static final List<Activity> activityList = new ArrayList<>();

    public static void addActivity(Activity activity) {
        // A screen added twice is held only once.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /** Finishes every held screen and forgets them. */
    public static void finishActivity() {
        CacheActivity.finishAll(activityList);
    }
}
