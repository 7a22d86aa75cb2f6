/*
 * Slides the last child left over the first by its translationX, from 0 when closed to minus the
 * first child's width when open. onInterceptTouchEvent takes a gesture once it moves sideways
 * beyond the touch slop, and onTouchEvent then follows the finger from the current status's offset
 * and settles at the half-way point on release. open, close and release all end in setStatus,
 * which places the surface and tells swipe listeners of a change; layout listeners run after each
 * layout pass.
 */
package com.lib.swipelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row whose top child (the surface) slides left to show the child below it (the bottom view,
 * as wide as it is). Released past half way it opens, else it closes.
 */
public class SwipeLayout extends FrameLayout {

    public enum Status {
        Open,
        Close
    }

    public interface SwipeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    public interface OnLayout {
        void onLayout(SwipeLayout layout);
    }

    private final List<SwipeListener> mSwipeListeners = new ArrayList<>();
    private final List<OnLayout> mOnLayoutListeners = new ArrayList<>();
    private final int mTouchSlop;
    /**
     * Set on each ACTION_DOWN, in onInterceptTouchEvent or in onTouchEvent, so a drag taken over
     * from a child mid-gesture still measures from the down point.
     */
    private float mDownX;
    private boolean mDragging;
    private Status mStatus = Status.Close;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(SwipeListener listener) {
        mSwipeListeners.add(listener);
    }

    public void addOnLayoutListener(OnLayout listener) {
        mOnLayoutListeners.add(listener);
    }

    public Status getOpenStatus() {
        return mStatus;
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /**
     * Zero with fewer than two children, which pins the surface closed; it is also zero before the
     * first child has been laid out.
     */
    private int getDragDistance() {
        return getChildCount() < 2 ? 0 : getChildAt(0).getWidth();
    }

    public void open() {
        setStatus(Status.Open);
    }

    public void close() {
        setStatus(Status.Close);
    }

    private void setStatus(Status status) {
        View surface = getSurfaceView();
        if (surface != null) {
            // Applied even when the status is unchanged, so calling open again re-places the
            // surface after the bottom view's width has changed.
            surface.setTranslationX(status == Status.Open ? -getDragDistance() : 0);
        }
        if (mStatus != status) {
            mStatus = status;
            for (SwipeListener listener : mSwipeListeners) {
                if (status == Status.Open) {
                    listener.onOpen(this);
                } else {
                    listener.onClose(this);
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (OnLayout listener : mOnLayoutListeners) {
            listener.onLayout(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
            mDragging = true;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View surface = getSurfaceView();
        if (surface == null) {
            return false;
        }
        int distance = getDragDistance();
        float base = mStatus == Status.Open ? -distance : 0;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // With a width of 200, closed, down at 300 and a move to 180: 0 + 180 - 300 =
                // -120, which lies inside -200..0, so the surface moves 120 left.
                surface.setTranslationX(Math.max(-distance, Math.min(0, base + ev.getX() - mDownX)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // At -120 against a half-way mark of -100 it opens, and at -80 it closes; a
                // cancelled gesture settles the same way.
                setStatus(surface.getTranslationX() < -distance / 2f ? Status.Open : Status.Close);
                mDragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
