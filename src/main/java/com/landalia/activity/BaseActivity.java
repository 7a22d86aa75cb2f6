package com.landalia.activity;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's screens; each screen names itself by overriding getActivityInfo_2().
 * (Activity already holds a final getActivityInfo(), so the screens use this one name.)
 */
public class BaseActivity extends FragmentActivity {

    public int getActivityInfo_2() {
        return -1;
    }
}
