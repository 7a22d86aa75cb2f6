/*
 * A ListView adapter over the recording pieces on a camera's SD card. getView reuses convertView
 * when it is given one, and formats each piece's start and end times (in seconds) as one line in
 * the device's default locale. getItemId simply returns the position.
 */
package com.tuya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hikam.R;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The recordings on a camera's SD card, one row each: "2024-03-05 09:05:00--09:10:30". The list is
 * held by reference, so callers change it and then notify the adapter.
 */
public class TuyaPlayBackListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<TimePieceBean> list;

    public TuyaPlayBackListAdapter(Context context, ArrayList<TimePieceBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tuya_playback, parent, false);
        }
        TimePieceBean piece = list.get(position);
        // The times are in seconds, so they are multiplied by 1000L for Date; the long literal
        // makes the product a long, so it cannot overflow an int.
        String start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(piece.getStartTime() * 1000L));
        // The end shows only the time of day, so a piece that runs past midnight shows its end
        // with no date of its own.
        String end = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date(piece.getEndTime() * 1000L));
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(start + "--" + end);
        return convertView;
    }
}
