package com.p2p.core;

import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for the P2P library com.p2p.core, which no registry serves: the base of the app's
 * screens, which knows whether any of them is in front.
 */
public class BaseCoreActivity extends FragmentActivity {
    private static int started = 0;

    @Override
    protected void onStart() {
        super.onStart();
        started++;
    }

    @Override
    protected void onStop() {
        super.onStop();
        started--;
    }

    /** true while no screen of the app is in front */
    public static boolean isBG() {
        return started <= 0;
    }
}
