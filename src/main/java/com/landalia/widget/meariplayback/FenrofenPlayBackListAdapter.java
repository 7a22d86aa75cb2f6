/*
 * Turns each FenrofenRecord into one list row that shows its date and its start and end times as a
 * single text line, and hides the row's download icon. Rows are reused through a ViewHolder stored
 * in the view's tag, so each view is looked up only once per inflated row.
 */
package com.landalia.widget.meariplayback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikam.R;
import com.landalia.activity.fenrofen.FenrofenRecord;

import java.util.ArrayList;

/**
 * List adapter over FenrofenRecord items; the list is held by reference, so callers change it and
 * then notify the adapter.
 */
public class FenrofenPlayBackListAdapter extends BaseAdapter{

    private Context context;

    private ArrayList<FenrofenRecord> list;

    public FenrofenPlayBackListAdapter(Context context,
                                     ArrayList<FenrofenRecord> list) {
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

        // The row position also serves as the item id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means a new row is inflated and its holder attached. A recycled row
        // supplies its holder through the tag instead.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_record_item, null);
            holder = new ViewHolder();
            holder.setRecord_name((TextView) convertView.findViewById(R.id.rName));
            holder.setBtnDownload((ImageView) convertView.findViewById(R.id.iv_download));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FenrofenRecord recordItem = list.get(position);
        // Values below 10 get a leading zero, so month 3 becomes "03" and 12 stays "12".
        String month = recordItem.getMonth() < 10 ? "0" + recordItem.getMonth() : "" + recordItem.getMonth();
        String day = recordItem.getDay() < 10 ? "0" + recordItem.getDay() : "" + recordItem.getDay();
        String startHour = recordItem.StartHour < 10 ? "0" + recordItem.StartHour : "" + recordItem.StartHour;
        String startMinute = recordItem.StartMinute < 10 ? "0" + recordItem.StartMinute : "" + recordItem.StartMinute;
        String startSecond = recordItem.StartSecond < 10 ? "0" + recordItem.StartSecond : "" + recordItem.StartSecond;
        String endHour = recordItem.EndHour < 10 ? "0" + recordItem.EndHour : "" + recordItem.EndHour;
        String endMinute = recordItem.EndMinute < 10 ? "0" + recordItem.EndMinute : "" + recordItem.EndMinute;
        String endSecond = recordItem.EndSecond < 10 ? "0" + recordItem.EndSecond : "" + recordItem.EndSecond;
        // For example, month 7, day 5, start 9:3:0 and end 10:15:30 give "<year>-07-05
        // 09:03:00--10:15:30". The year is appended without padding.
        String recordName = new StringBuilder().append(recordItem.getYear()).append("-").append(month).append("-").append(day).append(" ")
                .append(startHour).append(":").append(startMinute).append(":").append(startSecond).append("--").append(endHour)
                .append(":").append(endMinute).append(":").append(endSecond).toString();
        holder.getRecord_name().setText(recordName);
        // The icon is hidden on every bind, recycled rows included.
        holder.getBtnDownload().setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Caches the row's text and icon views so getView does not search the layout for them again.
     */
    class ViewHolder {
        public TextView record_name;
        public ImageView btnDownload;

        public ImageView getBtnDownload() {
            return btnDownload;
        }

        public TextView getRecord_name() {
            return record_name;
        }


        public void setBtnDownload(ImageView btnDownload) {
            this.btnDownload = btnDownload;
        }

        public void setRecord_name(TextView record_name) {
            this.record_name = record_name;
        }
    }

}
