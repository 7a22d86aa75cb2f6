/*
 * Starts the call animation from the view tree's pre-draw pass. Returning true lets each draw go
 * ahead, and because the listener stays registered, start runs before every draw.
 */
package com.tuya.activity.live;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;

    class CallAnimPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        final AnimationDrawable drawable;

        CallAnimPreDrawListener(AnimationDrawable animationDrawable) {
            this.drawable = animationDrawable;
        }

        @Override
        public boolean onPreDraw() {
            this.drawable.start();
            return true;
        }
    }
