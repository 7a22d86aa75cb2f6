/*
 * Draws the battery with a single Paint, whose style changes for each shape: stroked for the
 * outline, filled for the cap and the level. Every size is taken from the view's current width and
 * height. setPower and setBatteryPaintColor only store their value and call invalidate, and the
 * next onDraw picks the value up.
 */
package com.landalia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A battery drawn in one colour: the outline, the cap on its right, and a fill as wide as the
 * power (0 to 100) that setPower gives.
 */
public class BatteryView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int power = 100;

    public BatteryView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setPower(int power) {
        // Out-of-range input is clamped, so 150 becomes 100 and -5 becomes 0.
        this.power = Math.max(0, Math.min(100, power));
        invalidate();
    }

    public void setBatteryPaintColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        // The stroke is a tenth of the height but never under one pixel, so h=40 gives 4.
        float stroke = Math.max(1f, h / 10f);
        float capWidth = w / 10f;
        float bodyRight = w - capWidth;
        paint.setStrokeWidth(stroke);
        paint.setStyle(Paint.Style.STROKE);
        // Inset by half the stroke so the whole stroke lands inside the view.
        canvas.drawRect(stroke / 2, stroke / 2, bodyRight - stroke / 2, h - stroke / 2, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(bodyRight, h / 3, w, h * 2 / 3, paint);
        float inner = stroke * 2;
        // Inset by two strokes, which leaves a gap inside the outline. For w=100, h=40 and power
        // 50: bodyRight=90, inner=8, and the right edge is 8+(90-16)*0.5=45.
        canvas.drawRect(inner, inner, inner + (bodyRight - 2 * inner) * power / 100f, h - inner, paint);
    }
}
