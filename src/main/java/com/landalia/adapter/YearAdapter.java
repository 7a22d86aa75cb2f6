/*
 * Feeds a list view year strings that appear to repeat without end. The count is Integer.MAX_VALUE
 * and every position wraps into the array with a modulo, so scrolling cycles through the years.
 * Each row consumes its own touch events, and its text is neither clickable nor focusable. The
 * years array must not be empty, since the modulo would then divide by zero.
 */
package com.landalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikam.R;

public class YearAdapter extends BaseAdapter {
    Context context;
    String[] years;
    public YearAdapter(Context context, String[] years) {
        this.context = context;
        this.years = years;
    }


    @Override
    public int getCount() {
        // For example, with three years, position 7 gives 7 % 3 = 1 and shows years[1].
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        return years[position % years.length];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RelativeLayout relativeLayout = (RelativeLayout) convertView;
    	
        if (relativeLayout == null) {
            relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.list_date_item, null);
            // Returning true consumes every touch on the row. The listener is attached only when
            // the row is inflated and stays with it when it is reused.
            relativeLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {                    
                    return true;
                }
            });
        }
        TextView tvDate = (TextView) relativeLayout.findViewById(R.id.text);
        // Keeps the label from taking clicks or focus.
        tvDate.setClickable(false);
        tvDate.setFocusable(false);
        tvDate.setText(years[position % years.length]);
        return relativeLayout;
    }
}
