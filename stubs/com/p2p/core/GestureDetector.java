package com.p2p.core;

import android.content.Context;
import android.os.Handler;

/**
 * Stand-in for the P2P library com.p2p.core, which no registry serves: the gesture detector of
 * its video views (taps, long presses, drags), which answers as the platform's does.
 */
public class GestureDetector extends android.view.GestureDetector {

    public GestureDetector(Context context, OnGestureListener listener, Handler handler, boolean unused) {
        super(context, listener, handler, unused);
    }
}
