/*
 * Maps each value to an x position on a track that is inset by the thumb radius. onDraw paints the
 * track, the selected segment and both thumbs. A touch turns x back into a value and snaps it to
 * step. On press the code picks the thumb to move, and each move or release then moves that thumb
 * within its limits. setRules and setValue only store their numbers and redraw, and setValue does
 * not clamp or snap.
 */
package com.landalia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that pick a range between min and max: the left thumb stays at least
 * reserve below the right one, and values move in steps of step. A drag tells the
 * OnRangeChangedListener the new range; setValue does not.
 */
public class RangeSeekBar extends View {

    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float min, float max);
    }

    /**
     * Defaults: range 0 to 100, no reserve, step 1.
     */
    private float min = 0f, max = 100f, reserve = 0f, step = 1f;
    private float leftValue = 0f, rightValue = 100f;
    private boolean draggingLeft;
    private OnRangeChangedListener listener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 10dp, fixed at construction; it sets both the track inset and the measured height.
     */
    private final float thumbRadius;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
    }

    public void setRules(float min, float max, float reserve, float step) {
        this.min = min;
        this.max = max;
        this.reserve = reserve;
        // A step of zero or less becomes 1, because the snapping divides by step.
        this.step = step > 0 ? step : 1f;
        invalidate();
    }

    public void setValue(float left, float right) {
        this.leftValue = left;
        this.rightValue = right;
        invalidate();
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    private float lineLeft() {
        // The track is inset by one thumb radius on each side, so a thumb at min or max is drawn
        // fully inside the padding.
        return getPaddingLeft() + thumbRadius;
    }

    private float lineWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
    }

    private float toX(float value) {
        // When max equals min, every value maps to the left end instead of dividing by zero. With
        // lineLeft 20 and width 260, the value 25 in 0..100 maps to 20+65=85.
        return max == min ? lineLeft() : lineLeft() + lineWidth() * (value - min) / (max - min);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for three thumb radii plus vertical padding; resolveSize keeps within the parent's
        // limit.
        int height = (int) (thumbRadius * 3) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(lineLeft(), y, lineLeft() + lineWidth(), y, paint);
        paint.setColor(0xFF2196F3);
        canvas.drawLine(toX(leftValue), y, toX(rightValue), y, paint);
        canvas.drawCircle(toX(leftValue), y, thumbRadius, paint);
        canvas.drawCircle(toX(rightValue), y, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A track with no width would make the conversion below divide by zero.
        if (!isEnabled() || lineWidth() <= 0) {
            return false;
        }
        // The value may fall outside min..max when the touch is beyond the track; the clamping
        // below handles that. With lineLeft 20, width 260, range 0..100 and step 5, x=100 gives
        // 30.77, which rounds to 6 steps, or 30.
        float value = min + (event.getX() - lineLeft()) / lineWidth() * (max - min);
        value = min + Math.round((value - min) / step) * step;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(value - leftValue);
                float toRight = Math.abs(value - rightValue);
                // The nearer thumb is chosen. On a tie the left thumb is taken if the touch is
                // left of the thumbs, or if the right thumb is at max and could only move down.
                draggingLeft = toLeft < toRight
                        || (toLeft == toRight && (value < leftValue || rightValue >= max));
                // Stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (draggingLeft) {
                    // The left thumb stays between min and right minus reserve. With reserve 10
                    // and right 50, a value of 45 leaves left at 40.
                    leftValue = Math.max(min, Math.min(value, rightValue - reserve));
                } else {
                    rightValue = Math.min(max, Math.max(value, leftValue + reserve));
                }
                invalidate();
                if (listener != null) {
                    // Called on every move and on release, even when the range has not changed.
                    listener.onRangeChanged(this, leftValue, rightValue);
                }
                return true;
            default:
                // Other actions, such as cancel, get the default handling, and draggingLeft keeps
                // its last value.
                return super.onTouchEvent(event);
        }
    }
}
