/*
 * An abstract View that drives subclass drawing with a linear float ValueAnimator running from 0
 * to 1. Each call to playAnimation or playDefaultAnimation first calls resetAnimation on the
 * previous animator, then builds a new one in startValueAnimator and stores it in the public
 * animator field. The subclass supplies the repeat count, repeat mode and animation state through
 * abstract getters. It receives onAnimationPrepare just before start, onAnimationUpdate2 on every
 * frame and onAnimationRepeat2 on each repeat.
 */
package com.tuya.smart.panel.i18n;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 主要加载动画的View
 */
public abstract class AnimationView extends View {

    public abstract void init();

    /**
     * Null until the first play call. Each play replaces it with a fresh instance after the old
     * one has been reset.
     */
    public ValueAnimator animator;

    public AnimationView(Context context) {
        this(context, null);
    }

    public AnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init() runs inside this constructor, so it executes before the subclass's own field
        // initializers and constructor body.
        init();
    }

    /**
     * 播放动画，参数为动画时长
     */
    public void playAnimation(int duration) {
        resetAnimation();
        // The int duration widens to long; for example, 800 gives an 800 ms pass from 0 to 1.
        startValueAnimator(0f, 1f, duration);
    }

    public abstract void onAnimationUpdate2(ValueAnimator updateValue);

    public abstract void onAnimationPrepare();

    public abstract void onAnimationRepeat2(Animator animation);

    /**
     * 转换dp 为px
     */
    public int dpToPx(float dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.625 gives
        // 26.25 + 0.5 = 26.75, which becomes 26.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 测量文案高度
     */
    public float measureTextHeight(Paint paint, String text) {
        // 计算文字高度
        Rect rect = new Rect();
        // getTextBounds gives the tight box around the glyphs actually drawn, so "ace" measures
        // shorter than "Ag" with the same paint.
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

    /**
     * 测量文案宽度
     */
    public float measureTextWidth(Paint paint, String text) {
        // 计算文字宽度
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.width();
    }

    /**
     * get a text line height includes descent
     */
    public float getTextLineHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Ascent is negative (above the baseline), so subtracting it adds its size to descent,
        // giving the full line height regardless of the characters.
        return fontMetrics.descent - fontMetrics.ascent;
    }

    /**
     * start a ValueAnimator
     */
    private ValueAnimator startValueAnimator(float start, float end, long duration) {
        animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        // The subclass value is passed straight through, so ValueAnimator.INFINITE (-1) loops
        // until the animator is cancelled.
        animator.setRepeatCount(getRepeatCount());

        // Any mode other than RESTART or REVERSE is ignored, and the animator keeps its default
        // RESTART behaviour.
        if (ValueAnimator.RESTART == getRepeatMode()) {
            animator.setRepeatMode(ValueAnimator.RESTART);
        } else if (ValueAnimator.REVERSE == getRepeatMode()) {
            animator.setRepeatMode(ValueAnimator.REVERSE);
        }

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                onAnimationUpdate2(animation);
            }
        });

        // Only the repeat event reaches the subclass; the start and end overrides just call the
        // adapter.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                onAnimationRepeat2(animation);
            }
        });

        // The animator was created just above and not yet started, so onAnimationPrepare runs
        // before start() and before the first onAnimationUpdate2 frame.
        if (!animator.isRunning()) {
            onAnimationPrepare();
            animator.start();
        }
        return animator;
    }

    /**
     * play a Default animation
     */
    public void playDefaultAnimation() {
        resetAnimation();
        // Same as playAnimation with a fixed 500 ms duration.
        startValueAnimator(0f, 1f, 500);
    }

    /**
     * reset 动画
     */
    public void resetAnimation() {
        // Setting the repeat count to 0 before cancel and end stops a repeating animator for good,
        // and end() jumps it to its final value. clearAnimation only affects a view Animation, not
        // this ValueAnimator. When the subclass reports state 0, the same sequence runs a second
        // time.
        if (animator != null) {
            clearAnimation();
            animator.setRepeatCount(0);
            animator.cancel();
            animator.end();
            if (getAnimationState() == 0) {
                animator.setRepeatCount(0);
                animator.cancel();
                animator.end();
            }
        }
    }


    /**
     * 获取重复次数
     */
    public abstract int getRepeatCount();

    /**
     * 获取重复中的模式：重新开始，反向开始
     */
    public abstract int getRepeatMode();

    /**
     * 获取当前动画播放状态
     */
    public abstract int getAnimationState();

}
