package com.tuya.smart.camera.middleware.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tuya.smart.camera.camerasdk.typlayer.callback.OnRenderDirectionCallback;

/**
 * Stand-in for the Tuya IPC SDK's video view (the SDK is on no registry here): a plain view. No
 * video is rendered: the view that createVideoView makes is a text view, on which the stand-in
 * camera (stubs/com/tuya/smart/android/camera/sdk/TuyaIPCSdk) writes the frame it sends. A tap
 * reaches the callback's videoViewClick, a swipe the direction callback.
 */
public class TuyaCameraView extends FrameLayout {
    private AbsVideoViewCallback viewCallback;
    private OnRenderDirectionCallback directionCallback;
    private TextView monitor;
    private float downX, downY;

    public TuyaCameraView(Context context) {
        super(context);
    }

    public TuyaCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewCallback(AbsVideoViewCallback callback) {
        this.viewCallback = callback;
    }

    public void setOnRenderDirectionCallback(OnRenderDirectionCallback callback) {
        this.directionCallback = callback;
    }

    /** Makes the view that the video goes to; p2pType: the kind of connection, one kind here. */
    public void createVideoView(int p2pType) {
        removeAllViews();
        monitor = new TextView(getContext());
        monitor.setGravity(Gravity.CENTER);
        addView(monitor, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (viewCallback != null) {
            viewCallback.onCreated(monitor);
        }
    }

    public Object createdView() {
        return monitor;
    }

    /** the screen is back: nothing is rendered that would need to restart */
    public void onResume() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            float dy = event.getY() - downY;
            if (Math.max(Math.abs(dx), Math.abs(dy)) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                if (viewCallback != null) {
                    viewCallback.videoViewClick();
                }
            } else if (directionCallback != null) {
                if (Math.abs(dx) > Math.abs(dy)) {
                    if (dx > 0) {
                        directionCallback.onRight();
                    } else {
                        directionCallback.onLeft();
                    }
                } else if (dy > 0) {
                    directionCallback.onDown();
                } else {
                    directionCallback.onUp();
                }
                directionCallback.onCancel();
            }
        }
        return true;
    }
}
