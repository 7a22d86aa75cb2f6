/*
 * Video surface that passes touch events to an optional zoom helper and, while the video is at its
 * normal scale, to an optional gesture detector. Both are set after construction.
 */
package com.landalia.activity.fenrofen;

import android.content.Context;
import android.view.MotionEvent;

import com.p2p.core.GestureDetector;
import com.dormelin.ppsplayer.PPSGLSurfaceView;

public class FenrofenSurfaceView extends PPSGLSurfaceView {
    protected GestureDetector gestureDetector;
    protected FenrofenVideoScale videoScale;

    public void setGestureListener(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    public void setFenrofenVideoScale(FenrofenVideoScale fenrofenVideoScale) {
        this.videoScale = fenrofenVideoScale;
    }

    public FenrofenSurfaceView(Context context, int i, int i2) {
        super(context, i, i2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.videoScale != null) {
            this.videoScale.onTouchEvent(motionEvent);
        }
        // With a detector set, the event is always consumed, even when zoomed; without one, the
        // base view gets it after the zoom helper.
        if (this.gestureDetector != null) {
            // Gestures are only handled while the video is not zoomed
            if (this.videoScale.scale == 1.0f) {
                this.gestureDetector.onTouchEvent(motionEvent);
            }
            return true;
        }
        return super.onTouchEvent(motionEvent);
    }
}
