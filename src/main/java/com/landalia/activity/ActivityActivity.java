/*
 * Shows the activity_activity layout when the screen is created; the screen keeps no state and
 * handles no clicks.
 */
package com.landalia.activity;

import android.app.Activity;
import android.os.Bundle;

import com.hikam.R;

public class ActivityActivity extends Activity {

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity);

    }
}
