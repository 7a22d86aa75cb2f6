/*
 * Fits the picker to a whole number of rows and keeps one row aligned to the selected place.
 * onMeasure takes the first child's height as the row height. Each time a scroll settles,
 * snapToSelected finds the child whose top is nearest the selected place: it scrolls by the gap
 * when the two do not match, and otherwise it records the position and restyles every row. onDraw
 * marks the selected row with two lines.
 */
package com.landalia.widget.sensorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical picker over a ScrollPickerAdapter: it shows the adapter's visibleItemNumber rows and
 * keeps one selected, selectedItemOffset rows from the top, between two lines. A scroll that stops
 * moves the nearest row into that place, and the adapter is told which row is selected.
 */
public class ScrollPickerView extends RecyclerView {
    private final Paint linePaint = new Paint();
    private int itemHeight;
    /**
     * Stays -1 until a row has been aligned once; onLayout uses it to select a row after the first
     * layout.
     */
    private int selectedPosition = -1;

    public ScrollPickerView(Context context) {
        this(context, null);
    }

    public ScrollPickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; without this call the lines would never be drawn.
        setWillNotDraw(false);
    }

    /**
     * The adapter must implement IPickerViewOperation, or this cast throws ClassCastException.
     */
    private IPickerViewOperation operation() {
        return (IPickerViewOperation) getAdapter();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (getAdapter() != null && getChildCount() > 0) {
            // All rows are taken to be as tall as the first. Example: rows 40 px high with 3
            // visible give a height of 120 px.
            itemHeight = getChildAt(0).getMeasuredHeight();
            setMeasuredDimension(getMeasuredWidth(), itemHeight * operation().getVisibleItemNumber());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (selectedPosition == -1 && getChildCount() > 0) {
            snapToSelected();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            snapToSelected();
        }
    }

    private void snapToSelected() {
        // Example: rows 40 px high with offset 1 give a target of 40; a child whose top is at 52
        // is 12 px off, so the view scrolls by 12.
        int target = itemHeight * operation().getSelectedItemOffset();
        View nearest = null;
        int distance = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int d = child.getTop() - target;
            // On a tie the earlier child is kept.
            if (nearest == null || Math.abs(d) < Math.abs(distance)) {
                nearest = child;
                distance = d;
            }
        }
        if (nearest == null) {
            return;
        }
        if (distance != 0) {
            // the next stop selects it
            smoothScrollBy(0, distance);
            return;
        }
        selectedPosition = getChildAdapterPosition(nearest);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child is updated, and only the nearest one is passed as selected.
            operation().updateView(child, getChildAdapterPosition(child), child == nearest);
        }
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        if (getAdapter() == null) {
            return;
        }
        linePaint.setColor(operation().getLineColor());
        // The two lines mark the top and bottom of the selected row.
        int top = itemHeight * operation().getSelectedItemOffset();
        c.drawLine(0, top, getWidth(), top, linePaint);
        c.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }
}
