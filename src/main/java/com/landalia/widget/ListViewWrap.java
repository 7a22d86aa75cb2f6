package com.landalia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list as tall as all its rows, for use inside a scrolling page.
 */
public class ListViewWrap extends ListView {

    public ListViewWrap(Context context) {
        super(context);
    }

    public ListViewWrap(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 is the largest size a MeasureSpec holds. AT_MOST with it makes the list
        // measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
