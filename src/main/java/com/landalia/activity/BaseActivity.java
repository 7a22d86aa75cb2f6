package com.landalia.activity;

import com.p2p.core.BaseCoreActivity;

/**
 * Base of the app's screens (the P2P library's BaseCoreActivity, an androidx FragmentActivity,
 * which knows whether the app is in front); each screen names itself by overriding
 * getActivityInfo_2().
 * (Activity already holds a final getActivityInfo(), so the screens use this one name.)
 */
public class BaseActivity extends BaseCoreActivity {

    /**
     * -1 for a screen that names none; subclasses return their own ids.
     */
    public int getActivityInfo_2() {
        return -1;
    }
}
