package com.landalia.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

/**
 * A popup window with a clear background, so that a tap outside closes it once the caller sets
 * it outside-touchable (a popup without background gets no outside touches on older Android).
 */
public class WrapPopupWindow extends PopupWindow {

    public WrapPopupWindow(Context context) {
        super(context);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
