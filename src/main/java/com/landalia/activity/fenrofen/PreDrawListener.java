/*
 * Starts the loading image's frame animation when the view is about to draw; it returns true so
 * drawing goes ahead, and since it stays registered, start() runs on each pre-draw pass.
 */
package com.landalia.activity.fenrofen;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;

class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final AnimationDrawable drawable;

    PreDrawListener(AnimationDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public boolean onPreDraw() {
        drawable.start();
        return true;
    }
}
