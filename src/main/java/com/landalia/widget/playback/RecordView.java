/*
 * Declares a SurfaceView subclass with only the constructor that layout inflation calls.
 */
package com.landalia.widget.playback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class RecordView extends SurfaceView{

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
