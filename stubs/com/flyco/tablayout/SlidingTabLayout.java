package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Stand-in for the tab layout com.flyco.tablayout, which no registry serves: the playback screens
 * hold one in a field and call none of its members.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
