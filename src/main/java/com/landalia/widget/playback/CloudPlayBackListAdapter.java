/*
 * Shows a list of recording names, one row each with text and a download button. Names are matched
 * by one of three path prefixes and reformatted; for two of them the text gets a duration in
 * seconds worked out from start and end times inside the name. Download clicks pass the row
 * position and raw name to a listener set separately. getEndTime reads a date from the last name
 * using the same prefixes.
 */
package com.landalia.widget.playback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikam.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CloudPlayBackListAdapter extends BaseAdapter {
    private IDownloadClickListener downloadListener;
    private Date endTime;
    private Date startTime;
    /**
     * Kept in the row's tag so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
       public  TextView record_name;

        public  ImageView btnDownload;

        public TextView getRecord_name() {
            return record_name;
        }

        public void setRecord_name(TextView record_name) {
            this.record_name = record_name;
        }

        public ImageView getBtnDownload() {
            return btnDownload;
        }

        public void setBtnDownload(ImageView btnDownload) {
            this.btnDownload = btnDownload;
        }
    }

    private List<String> nameList = new ArrayList<>();
    private List<Integer> rateList =new ArrayList<>();

    private Context context;

    /**
     * Stores the caller's lists themselves, not copies, so getNameList returns the caller's list
     * object.
     */
    public CloudPlayBackListAdapter(Context context, List<String> nameList,List<Integer> rateList) {
        this.context = context;
        this.nameList = nameList;
        this.rateList = rateList;
    }

    private SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm");
    @Override
    public int getCount() {
        return nameList.size();
    }

    @Override
    public Object getItem(int i) {
        return nameList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }



    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder holder = null;
        if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.list_record_item, null);

            holder = new ViewHolder();
            holder.setRecord_name((TextView) view.findViewById(R.id.rName));
            holder.setBtnDownload((ImageView) view.findViewById(R.id.iv_download));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        // Prefixes are cut by length: "disc1/" is 6 characters, "/tmp/mmc/" 9, "/s3/hikam/" 10;
        // names with no known prefix show unchanged.
        if(nameList.get(position).startsWith("disc1/")){
            holder.getRecord_name().setText(nameList.get(position).substring(6));
        }
        else if(nameList.get(position).startsWith("/tmp/mmc/")){
            String time = nameList.get(position).substring(9);
            // Drops the last four characters and turns dots into colons, so
            // "230101_10.00.05_10.01.10" plus four trailing characters becomes
            // "230101_10:00:05_10:01:10", shown with 65s.
            String duration=time.substring(time.length()-4);
            time=time.substring(0,time.length()-4).replaceAll("\\.", ":");
            holder.getRecord_name().setText(new StringBuilder().append(time).append("(").append(getDuration(time)).append("s)").toString());
        }
        else if(nameList.get(position).startsWith("/s3/hikam/")){
            String time = nameList.get(position).substring(10);
            String duration=time.substring(time.length()-4);
            time=time.substring(0,time.length()-4).replaceAll("\\.", ":");
            // Names with "endtime" show dashes in its place and skip getDuration.
            if(nameList.get(position).contains("endtime")){
                time=time.replace("endtime", "\u2014:\u2014:\u2014");
                holder.getRecord_name().setText(time);
            }else {
                holder.getRecord_name().setText(new StringBuilder().append(time).append("(").append(getDuration(time)).append("s)").toString());
            }


        }
        else{
            holder.getRecord_name().setText(nameList.get(position));
        }
        // Set again on every bind so a recycled row reports its current position; clicks do
        // nothing while no download listener is set.
        holder.getBtnDownload().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadListener != null) {
                    downloadListener.download(position,nameList.get(position));
                }
            }
        });

        return view;
    }

    /**
     * Needs at least three "_"-separated parts, the second and third being start and end as H:M:S,
     * or it throws. Working in total seconds handles borrows: start 10:59:50 to end 11:00:10 gives
     * 3600 - 3540 - 40 = 20.
     */
    public int getDuration(String time){

        String[] str_date = time.split("_");
        String[] startTime= str_date[1].split(":");
        String[] endTime= str_date[2].split(":");
        int startMinute[] = new int[3];
        int endMinute[] = new int[3];
        for(int i=0; i<3; i++) {
            startMinute[i] = Integer.valueOf(startTime[i]);
            endMinute[i] = Integer.valueOf(endTime[i]);
        }

        int duration = ((endMinute[0]-startMinute[0])*3600)+((endMinute[1]-startMinute[1])*60)+endMinute[2]-startMinute[2];
        return duration;


    }

    public List<String> getNameList() {
        return nameList;
    }

    public List<Integer> getRateList() {
        return rateList;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setDownloadClickListener(IDownloadClickListener listener) {
        this.downloadListener = listener;
    }
    /**
     * Returns null for an empty list, an unknown prefix or an unparseable date; on success the
     * result is also kept in endTime.
     */
    public Date getEndTime(){
        if(nameList.size()>0){
            if(nameList.get(nameList.size()-1).startsWith("disc1/")){

                // Takes the 16 characters after the prefix, e.g. "2023-01-01_10:00", and swaps the
                // underscore for a space to fit sdf.
                String time  =nameList.get(nameList.size()-1).substring(6, 22).replace("_"," ");

                try {
                    endTime= sdf.parse(time);
                    return endTime;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            else if(nameList.get(nameList.size()-1).startsWith("/tmp/mmc/")){
                // Takes 12 characters in yyMMdd_HH.mm form and adds the century, so "230101_10.00"
                // becomes "2023-01-01 10:00".
                String time = nameList.get(nameList.size()-1).substring(9, 21).replace("_", " ").replace(".",":");
                time="20"+time.substring(0,2)+"-"+time.substring(2,4)+"-"+time.substring(4,time.length());
                try {
                    endTime= sdf.parse(time);
                    return endTime;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            else if(nameList.get(nameList.size()-1).startsWith("/s3/hikam/")){
                String time = nameList.get(nameList.size()-1).substring(10, 22).replace("_", " ").replace(".",":");
                time="20"+time.substring(0,2)+"-"+time.substring(2,4)+"-"+time.substring(4,time.length());
                try {
                    endTime= sdf.parse(time);
                    return  endTime;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


}
