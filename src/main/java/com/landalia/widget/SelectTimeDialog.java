/*
 * Dialog that lets the user pick a sub-range of a recorded clip and hands it to a listener for
 * download. When show() first runs, onCreate parses the clip's start and end clock times out of
 * the file name and takes their difference in seconds as the seek bar's maximum. It then labels
 * the selection as hours:minutes. Range changes update left, right and the label. OK passes the
 * offsets in seconds from the clip start, plus the file name, to the listener. setCutTime touches
 * the seek bar, so it needs onCreate to have run first.
 */
package com.landalia.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.hikam.R;
import com.landalia.global.MyApp;

public class SelectTimeDialog extends AlertDialog implements View.OnClickListener {

    private static final String TAG = "SelectTimeDialog";

    private TextView tvDuration;
    private TextView tvSelectTime;
    private Button btnOk;
    private Button btnClose;
    private RangeSeekBar seekBar;

    private int startTime,endTime;
    /**
     * maxValue is the clip length in seconds; left and right are seek bar positions in seconds
     * counted from the clip start.
     */
    private int maxValue,left,right;
    private String fileName;
    private int decodeID;
    private ISelectTimeClickListener listener;

    private String TEXT1="Start Time:";
    private String TEXT2="End Time:";
    private static int UPDATE_TEXT=1;

    private int type=0;

    private Context mContext;

    public SelectTimeDialog(Context context, String fileName, int decodeID) {
        super(context, R.style.SelectTimeDialog);
        this.fileName=fileName;
        this.decodeID=decodeID;

    }

    public SelectTimeDialog(Context context, String fileName,int type,int decodeID) {
        super(context, R.style.SelectTimeDialog);
        this.fileName=fileName;
        this.type=type;
        this.decodeID=decodeID;
    }

    //将秒转换为"时:分"
    private String getDate(Integer val){
        // Only hours and minutes go into the result, unpadded: 3725 gives hour 1, minute 2, so
        // "1:2".
        int dHour = val / (60 * 60);		//一小时有 60*60秒
        int dMin = (val % (60 * 60)) / 60;	//一分钟有 60秒
        int dSec = (val % (60 * 60)) % 60;
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append(dHour).append(":") ;

        sBuffer.append(dMin);
        return sBuffer.toString();

    }

    //初始化控件
    private void initComponent(View view) {
        tvDuration = (TextView) view.findViewById(R.id.tv_duration);
        tvSelectTime = (TextView) view.findViewById(R.id.tv_select_time);
        seekBar = (RangeSeekBar) view.findViewById(R.id.seekbar);
        // A zero-length clip is set to 60 before the rules are built.
        if(maxValue<=60)
        {
            if(maxValue==0)
                maxValue=60;

            seekBar.setRules(0,maxValue,maxValue-1,1);
        }
        else {
            seekBar.setRules(0,maxValue,60,1);
        }
        // Both thumbs start at the ends, so the initial selection is the whole clip.
        seekBar.setValue(0,maxValue);
        seekBar.setOnRangeChangedListener(new OnRangeChanged());
        btnOk = (Button) view.findViewById(R.id.btn_ok);
        btnClose = (Button) view.findViewById(R.id.btn_cancel);
        btnOk.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        String a=getDate(startTime);
        String b=getDate(endTime);
        tvSelectTime.setText(TEXT1+a+"    "+TEXT2+b);
    }

    //每次上下翻动进度条的时候就计算

    private class OnRangeChanged implements  RangeSeekBar.OnRangeChangedListener{

        @Override
        public void onRangeChanged(RangeSeekBar view, float min, float max) {
            left=(int)min;
            right=(int)max;
            String a=getDate(left+startTime);
            // Because maxValue equals endTime minus startTime, this is startTime plus right. With
            // start 3600, end 4200 and right 300, it gives 3900, shown as "1:5".
            String b=getDate(right-maxValue+endTime);
            tvSelectTime.setText(TEXT1+a+"    "+TEXT2+b);
        }
    }


    //显示时长文本
    private void refreshView() {

        tvDuration.setText(duration);
    }

    public void setClickListener(ISelectTimeClickListener listener) {
        this.listener = listener;
    }

    private String duration;

    public int getDuration(String duration){
        // Expects at least three underscore-separated parts, the second and third being H:M:S. For
        // "x_10:00:00_10:10:00", start is 36000, end is 36600 and the result is 600. A name with
        // fewer parts throws an index error, and non-numeric fields throw NumberFormatException.
        String time[] = duration.split("_");
        String start[] = time[1].split(":");
        String end[] = time[2].split(":");
        int s[] = new int[3];
        int e[] = new int[3];
        for (int i = 0; i < 3; i++) {
            s[i] = Integer.valueOf(start[i]);
            e[i] = Integer.valueOf(end[i]);
        }

        int diff = (e[0]*3600 + e[1]*60 + e[2]) - (s[0]*3600 + s[1]*60 + s[2]);

        // Stored as a side effect; the labels and the range listener read these.
        startTime=(s[0]*3600 + s[1]*60 + s[2]);
        endTime=(e[0]*3600 + e[1]*60 + e[2]);
        return diff;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        View view = LayoutInflater.from(MyApp.app).inflate(R.layout.dialog_select_time, null);

        setContentView(view);
        // Trims the name differently by decoder id, then turns dots into colons so the times split
        // on ':'.
        if(decodeID==8)
        {
            String l=fileName.substring(0,fileName.length()-6);
            duration=l.replaceAll("\\.",":");
        }
        else {
            String l=fileName.substring(9);
            l=l.substring(0,l.length()-4);
            duration=l.replaceAll("\\.",":");
        }
        // Must run before initComponent, which reads maxValue, startTime and endTime.
        maxValue=getDuration(duration);
        initComponent(view);
        refreshView();
    }

    public void  setCutTime(int time)
    {
        // Moves only the left thumb. The label's end is the clip end, not right.
        left=time;
        seekBar.setValue(left,maxValue);
        String a=getDate(left+startTime);
        String b=getDate(endTime);
        tvSelectTime.setText(TEXT1+a+"    "+TEXT2+b);
    }

    @Override
    public void show() {
        super.show();
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Type 0 is full width. Any other type uses half the screen width plus 200 pixels, at full
        // screen height.
        if(type==0) {
            p.width = WindowManager.LayoutParams.MATCH_PARENT;
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(p);
        }
        else {
            DisplayMetrics dm = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            int w=dm.widthPixels;
            int h=dm.heightPixels;
            getWindow().setLayout(w / 2+200, h);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                if(listener!=null)
                {
                    listener.cancel();
                }
                break;
            case R.id.btn_ok:
                if(listener!=null)
                {
                    // right stays 0 until the range listener fires, so an untouched bar sends the
                    // full length.
                    if(right==0)
                        right=maxValue;
                    listener.download(left,right,fileName);
                }
                break;
            default:
                break;
        }
    }
}
