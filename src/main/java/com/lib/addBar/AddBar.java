/*
 * Builds each row in code as a horizontal layout with three children: a delete icon, a text that
 * takes the spare width, and an arrow. The listeners look up the row's index when it is tapped, so
 * the index stays right after other rows are removed. setArrowVisiable relies on the arrow being
 * the row's third child.
 */
package com.lib.addBar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A list of text rows, at most max_count, each with a delete icon at its left and an arrow at its
 * right that can be hidden.
 */
public class AddBar extends LinearLayout {
    /**
     * No limit until setMax_count is called.
     */
    private int max_count = Integer.MAX_VALUE;
    /**
     * Kept so that rows added later get the same arrow visibility.
     */
    private boolean arrowVisiable = true;
    private OnItemChangeListener onItemChangeListener;
    private OnLeftIconClickListener onLeftIconClickListener;

    public AddBar(Context context) {
        this(context, null);
    }

    public AddBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setMax_count(int max_count) {
        this.max_count = max_count;
    }

    public void setArrowVisiable(boolean visiable) {
        arrowVisiable = visiable;
        for (int i = 0; i < getChildCount(); i++) {
            ((ViewGroup) getChildAt(i)).getChildAt(2).setVisibility(visiable ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnItemChangeListener(OnItemChangeListener onItemChangeListener) {
        this.onItemChangeListener = onItemChangeListener;
    }

    public void setOnLeftIconClickListener(OnLeftIconClickListener onLeftIconClickListener) {
        this.onLeftIconClickListener = onLeftIconClickListener;
    }

    public int getItemCount() {
        // Each row is one direct child.
        return getChildCount();
    }

    /**
     * Adds a row at the end unless the bar holds max_count rows.
     */
    public void addItem(String text) {
        // At the limit the text is dropped and no listener is told.
        if (getChildCount() >= max_count) {
            return;
        }
        Context context = getContext();
        // 12 dp turned into pixels for the screen's density, used for the row padding and the
        // text's side padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        final LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);

        ImageView delete = new ImageView(context);
        delete.setImageResource(android.R.drawable.ic_delete);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLeftIconClickListener != null) {
                    // The index is looked up when the icon is tapped, so it reflects rows removed
                    // since this one was added.
                    onLeftIconClickListener.onClick(v, indexOfChild(row));
                }
            }
        });
        row.addView(delete);

        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setPadding(padding, 0, padding, 0);
        // Width 0 with weight 1 lets the text fill the space between the icon and the arrow.
        row.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        TextView arrow = new TextView(context);
        arrow.setText(">");
        arrow.setVisibility(arrowVisiable ? View.VISIBLE : View.GONE);
        row.addView(arrow);

        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemChangeListener != null) {
                    onItemChangeListener.onChange(indexOfChild(row));
                }
            }
        });
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void removeItem(int position) {
        // Removes the view only; neither listener hears of it.
        removeViewAt(position);
    }

    public void removeAll() {
        removeAllViews();
    }
}
