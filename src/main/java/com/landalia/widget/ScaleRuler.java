package com.landalia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hikam.R;

/**
 * A ruler of five sensitivity levels: the level in words over a bar from 0 to 720, whose stops are
 * 0, 90, 270, 540 and 720 for the levels 1 to 5. Closed, it is greyed and takes no touch.
 */
public class ScaleRuler extends LinearLayout {

    private static final int[] STOPS = {0, 90, 270, 540, 720};

    private final TextView level;
    private final SeekBar bar;

    public ScaleRuler(Context context) {
        this(context, null);
    }

    public ScaleRuler(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        level = new TextView(context);
        bar = new SeekBar(context);
        bar.setMax(STOPS[STOPS.length - 1]);
        addView(level);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void open() {
        bar.setEnabled(true);
        setAlpha(1f);
    }

    public void close() {
        bar.setEnabled(false);
        setAlpha(0.4f);
    }

    /**
     * sensitivity 1 (low) to 5 (high): shows it and moves the bar to its stop.
     */
    public void setSensitivity(int sensitivity) {
        level.setText(getContext().getString(R.string.scale_ruler_level, sensitivity));
        bar.setProgress(STOPS[sensitivity - 1]);
    }

    public void setRulerProgress(int progress) {
        bar.setProgress(progress);
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        bar.setOnSeekBarChangeListener(listener);
    }
}
