package com.landalia.wheel.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.landalia.adapter.DateNumericAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of numbers: the current item stands in the middle band, the items around it
 * above and below. A finger drags it item by item; a cyclic wheel goes from its last item on to
 * its first. The scrolling listeners hear when a drag starts and when the wheel is at rest.
 */
public class WheelView extends View {

    /**
     * This is the middle item and two on each side. Drawing goes one row further so that rows
     * slide in while dragged.
     */
    private static final int VISIBLE_ITEMS = 5;

    private DateNumericAdapter adapter;
    private int currentItem = 0;
    private boolean cyclic = false;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bandPaint = new Paint();
    // pixels the items are drawn off their rest place; positive moves them down
    private float scrollingOffset = 0f;
    private float lastY;
    private ValueAnimator animator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.BLACK);
        bandPaint.setColor(0x332196F3);
    }

    public void setViewAdapter(DateNumericAdapter adapter) {
        this.adapter = adapter;
        // The adapter must not be null. Its text size sets the item height and so the measured
        // height.
        textPaint.setTextSize(adapter.getTextSize());
        // an item past the end of a shorter list becomes the last one
        if (currentItem >= adapter.getItemsCount()) {
            // An empty list leaves -1 here.
            currentItem = adapter.getItemsCount() - 1;
        }
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * An index out of range goes round on a cyclic wheel, and is ignored on another.
     */
    public void setCurrentItem(int index) {
        // Before an adapter is set, nothing changes.
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Java's % keeps the sign, hence the extra + count: -1 of 12 gives 11, and 13 gives 1.
            index = ((index % count) + count) % count;
        }
        currentItem = index;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /**
     * Moves the wheel by itemsToScroll items at once and shows the move over time milliseconds.
     */
    public void scroll(int itemsToScroll, int time) {
        // The item changes at once. The animation only slides the picture from the old place back
        // to rest; 2 items of 60 px start 120 px down.
        setCurrentItem(currentItem + itemsToScroll);
        if (animator != null) {
            // Only one animator may write scrollingOffset at a time.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(itemsToScroll * getItemHeight(), 0f);
        animator.setDuration(time);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollingOffset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private float getItemHeight() {
        // For example, 30 px text gives 60 px rows and a 300 px wheel.
        return textPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wide enough for four digits; resolveSize keeps to the parent's limits.
        int width = (int) textPaint.measureText("0000") + getPaddingLeft() + getPaddingRight();
        int height = (int) (getItemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        float itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        canvas.drawRect(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2, bandPaint);
        // ascent is negative and descent positive, so this centres the text on y.
        float baseline = -(textPaint.ascent() + textPaint.descent()) / 2;
        // half is 3, which draws seven rows; the outer two show only while the wheel is off rest.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * itemHeight + scrollingOffset;
            // Only the middle item at rest is drawn at full strength. During a drag or a move
            // every row is at half.
            textPaint.setAlpha(i == 0 && scrollingOffset == 0f ? 255 : 128);
            canvas.drawText(adapter.getItemText(index), getWidth() / 2f, y + baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled wheel, or one with no adapter, leaves the touch to other views.
        if (!isEnabled() || adapter == null) {
            return false;
        }
        float itemHeight = getItemHeight();
        // getAction keeps the pointer index bits, so a second finger's events go to the default
        // branch.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) {
                    animator.cancel();
                }
                // This stops a running move so that the finger starts from rest.
                scrollingOffset = 0f;
                lastY = event.getY();
                // This keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingStarted(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollingOffset += event.getY() - lastY;
                lastY = event.getY();
                // a drag of a whole item down shows the item above, and so on
                while (scrollingOffset > itemHeight / 2 && (cyclic || currentItem > 0)) {
                    setCurrentItem(currentItem - 1);
                    scrollingOffset -= itemHeight;
                }
                // Half an item is the switch point: 35 px down with 60 px rows steps up one and
                // leaves -25. A non-cyclic wheel stops at its ends, where the offset keeps
                // growing.
                while (scrollingOffset < -itemHeight / 2 && (cyclic || currentItem < adapter.getItemsCount() - 1)) {
                    setCurrentItem(currentItem + 1);
                    scrollingOffset += itemHeight;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the wheel jumps to rest with no animation.
                scrollingOffset = 0f;
                invalidate();
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
