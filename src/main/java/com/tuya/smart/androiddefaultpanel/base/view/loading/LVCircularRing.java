/*
 * Draws a spinning loading ring: a faint full circle with a brighter 100-degree arc on top, whose
 * start angle follows the animator's value. onMeasure sets the diameter to the smaller measured
 * side, onDraw uses that diameter with a 5-pixel inset, and the color setters repaint through
 * postInvalidate.
 */
package com.tuya.smart.androiddefaultpanel.base.view.loading;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.tuya.smart.panel.i18n.AnimationView;

/**
 * 环形loading
 */
public class LVCircularRing extends AnimationView {

    /**
     * Both paints are created in init: the bar paint draws the moving arc and the view paint draws
     * the background circle.
     */
    public Paint barPaint;
    public Paint viewPaint;

    public float diameter = 0;
    public float strokeInset = 0;
    public float arcStart = 0;

    public RectF arcBounds = new RectF();


    public LVCircularRing(Context context) {
        super(context);
    }

    public LVCircularRing(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LVCircularRing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAnimationPrepare() {

    }

    @Override
    public void init() {
        initPaints();
    }

    /**
     * Both paints use 8-pixel strokes; the bar starts opaque white and the background circle
     * starts white at alpha 100 of 255.
     */
    private void initPaints() {
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setColor(0xFFFFFFFF);
        barPaint.setStrokeWidth(8);

        viewPaint = new Paint();
        viewPaint.setAntiAlias(true);
        viewPaint.setStyle(Paint.Style.STROKE);
        viewPaint.setColor(Color.argb(100, 255, 255, 255));
        viewPaint.setStrokeWidth(8);
    }

    @Override
    public void onAnimationUpdate2(ValueAnimator valueAnimator) {
        // Scales the animated value by 360, so a value of 0.25 starts the arc at 90 degrees;
        // Canvas measures angles clockwise from the positive x axis.
        arcStart = (Float) valueAnimator.getAnimatedValue() * 360;
        invalidate();
    }

    @Override
    public void onAnimationRepeat2(Animator animator) {

    }

    @Override
    public int getAnimationState() {
        return 0;
    }

    @Override
    public int getRepeatMode() {
        return ValueAnimator.RESTART;
    }

    /**
     * -1 equals ValueAnimator.INFINITE, so together with RESTART the animation loops without end.
     */
    @Override
    public int getRepeatCount() {
        return -1;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = diameter / 2;
        // With a diameter of 100, the ring is centered at (50, 50) with radius 45, and arc bounds
        // from 5 to 95 trace the same circle. Half of the 8-pixel stroke reaches to 1 pixel from
        // the edge.
        canvas.drawCircle(radius, radius, radius - strokeInset, viewPaint);
        arcBounds = new RectF(strokeInset, strokeInset, diameter - strokeInset, diameter - strokeInset);
        canvas.drawArc(arcBounds, arcStart, 100, false, barPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Taking the smaller side keeps the ring inside a non-square view; the ring is drawn from
        // the top-left corner.
        if (getMeasuredWidth() > getMeasuredHeight()) {
            diameter = getMeasuredHeight();
        } else {
            diameter = getMeasuredWidth();
        }
        strokeInset = 5;
    }

    /**
     * postInvalidate lets these setters be called off the UI thread; init must already have
     * created the paints.
     */
    public void setBarColor(int color) {
        barPaint.setColor(color);
        postInvalidate();
    }

    public void setViewColor(int color) {
        viewPaint.setColor(color);
        postInvalidate();
    }
}
