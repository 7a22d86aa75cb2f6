/*
 * Shows the alarm records of one camera. On create it resolves the CameraInfo from the intent,
 * loads stored messages from the database into messagesList sorted newest first, then connects to
 * the device and asks FenrofenUser for message status. MessageStatusCallback and
 * AlarmMessagesCallback then fetch, merge and save new messages and close the loading dialog.
 * messagesList, adapter, loading and cameraInfo are package-private and are read and changed by
 * the helper listeners and callbacks. Tapping an item opens playback for that minute, a long press
 * deletes one record, the clear button deletes all, and on destroy the device is disconnected and
 * a daily usage report is sent.
 */
package com.landalia.activity.fenrofen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.adapter.FenrofenAlarmMessageAdapter;
import com.landalia.data.DataManager;
import com.landalia.fragment.ContactFrag;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.widget.NormalDialog;
import com.fenrofen.sdk.FenrofenDeviceController;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceAlarmMessage;
import com.fenrofen.sdk.bean.DeviceMessageStatus;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** 报警记录页面 */
public class FenrofenAlarmRecordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Hidden in initComponent; records are shown only in recycler.
     */
    private ListView list_allarm;
    private RecyclerView recycler;
    /**
     * Set to this activity at the start of onCreate, before intiData and the helpers use it.
     */
    Context mContext;
    FenrofenAlarmMessageAdapter adapter;
    /**
     * Resolved in intiData; stays null when the deviceUUID matches no entry in
     * ContactFrag.mearDevList or the extras carry no cameraInfo.
     */
    CameraInfo cameraInfo;
    private FenrofenDeviceController deviceController;
    private ImageView back_btn;
    private ImageView clear;
    View dialogView;
    private AlertDialog load_record;
    /**
     * Backing list of the adapter; each change to it is followed by notifyDataSetChanged so the
     * RecyclerView matches it.
     */
    List<DeviceAlarmMessage> messagesList = new ArrayList<>();

    /**
     * Loading dialog for the initial fetch; callbacks dismiss it and set it to null, and the clear
     * handler recreates it when null.
     */
    NormalDialog loading;


    // 排序方法
    final synchronized void ListSort(List<DeviceAlarmMessage> list) {
        // Sorts in place, newest first: a message at 10:05:00 goes ahead of one at 09:59:59 on the
        // same day, and unparsable dates compare as equal.
        Collections.sort(list, new MessageTimeComparator());
    }


    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_record);
        // mContext must be set before intiData builds the loading dialog and queries the database
        // with it.
        mContext = this;
        initComponent();
        // intiData sets deviceController and cameraInfo, which connect and isLowBattery then use,
        // so this order of calls is required.
        intiData();
        connect();
        isLowBattery();
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // Disconnects first, then starts the usage report on its own thread, which still reads
        // cameraInfo and mContext from this activity.
        stopConnect();
        pushDevInfo();
    }



    private void connect() {
        // Connects only when not already connected; both branches end in isHasMessage.
        if (!deviceController.isConnected()) {
            deviceController.startConnect(new FenrofenDeviceListener() {
                @Override
                public void onSuccess(String result) {
                    // Registers this camera and controller with the FenrofenUser singleton again
                    // before the status query, which goes through that singleton.
                    FenrofenUser.getInstance().setCameraInfo(cameraInfo);
                    FenrofenUser.getInstance().setController(deviceController);
                    isHasMessage();
                }

                @Override
                public void onFailed(String reason) {
                    // the stored messages stay listed; the dialog closes, and a toast says why
                    runOnUiThread(() -> {
                        // Borrows MessageStatusCallback's error helper, which also refreshes the
                        // adapter after closing the dialog.
                        new MessageStatusCallback(FenrofenAlarmRecordActivity.this).dismissLoadingOnErrorUi();
                        T.showShort(mContext, R.string.conn_fail);
                    });
                }
            });
        } else {
            isHasMessage();
        }
    }

    // 断开设备连接
    private void stopConnect(){
        deviceController.stopConnect(new EmptyDeviceListener());
    }


    // 初始化视图组件
    private void initComponent() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        clear = (ImageView)findViewById(R.id.clear);
        back_btn.setOnClickListener(this);
        clear.setOnClickListener(this);

        list_allarm = (ListView) findViewById(R.id.list_allarm);
        // Only the RecyclerView is shown; the ListView stays in the layout but hidden.
        list_allarm.setVisibility(View.GONE);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.setVisibility(View.VISIBLE);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(manager);
        adapter = new FenrofenAlarmMessageAdapter(messagesList);
        recycler.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Shows the loading animation, then looks up the recording for the tapped
                // message's creation time; PlaybackListListener closes the dialog when the lookup
                // succeeds or fails.
                showLoadDialog();
                getPlayBackList(messagesList.get(position).getCreateDate());
            }
        });
        adapter.setOnItemLongClickListener(new ItemLongClickListener(this));
    }

    // 初始化数据
    private void intiData () {
        //get camera info from other activity.
        if(getIntent().getExtras().getString("deviceUUID","")!=null&&!getIntent().getExtras().getString("deviceUUID","").equals("")){
            // A non-empty deviceUUID extra takes priority over the serialized cameraInfo extra.
            String deviceUUID=getIntent().getExtras().getString("deviceUUID");
            // Linear search: the first entry with a matching UUID wins, and no match leaves
            // cameraInfo null.
            for(int i=0;i<ContactFrag.mearDevList.size();i++){
                if(deviceUUID.equals(ContactFrag.mearDevList.get(i).getDeviceUUID())){
                    cameraInfo=ContactFrag.mearDevList.get(i);
                    break;
                }
            }
        }else{
            // Fallback when the deviceUUID extra is absent or empty: the camera comes from the
            // serialized cameraInfo extra.
            if (getIntent().getExtras() != null) {
                Bundle bundle = getIntent().getExtras();
                cameraInfo = (CameraInfo) bundle.getSerializable("cameraInfo");
            }
        }

        // The controller and the FenrofenUser singleton both receive the camera before connect()
        // runs.
        deviceController = new FenrofenDeviceController();
        deviceController.setCameraInfo(cameraInfo);
        FenrofenUser.getInstance().setCameraInfo(cameraInfo);
        FenrofenUser.getInstance().setController(deviceController);

        loading = new NormalDialog(mContext);
        // The dialog stays up until a status, message or connection callback dismisses it.
        loading.showLoadingDialog2();
        List<DeviceAlarmMessage> list;
        // A null camera yields an empty list instead of a database query.
        if (cameraInfo == null) {
            list = new ArrayList<>();
        } else {
            list = DataManager.findAlarmMsgByDeviceUUID(mContext, cameraInfo.getDeviceUUID());
        }
        messagesList.addAll(list);
        ListSort(messagesList);
    }

    // 低电量提示
    private void isLowBattery() {
        // Shows the battery_remained prompt only when getDcb() returns 1.
        if (cameraInfo.getDcb() == 1) {
            String batteryMessage = getString(R.string.battery_remained);
            new NormalDialog(mContext, "Prompt", batteryMessage, "", "").showPromptDialog2();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.clear:
                // Recreated if a callback already dismissed and nulled it, because
                // ClearRecordsListener calls showLoadingDialog and cancel on this field.
                if (loading == null) {
                    loading = new NormalDialog(mContext);
                }
                NormalDialog dialog = new NormalDialog(mContext, getResources().getString(R.string.delete_alarm_records),
                        getResources().getString(R.string.confirm_clear),getResources().getString(R.string.clear), getResources().getString(R.string.cancel));
                dialog.setOnButtonOkListener(new ClearRecordsListener(this));
                dialog.showDialog();
        }
    }

    public void closeLoadDialog(){
        // Returns early when showLoadDialog has never run, and dismisses only a dialog that is
        // still showing, so repeated calls do nothing.
        if (null == load_record) {
            return;
        }
        if (load_record.isShowing()) {
            load_record.dismiss();
        }
    }

    // 检测报警消息
    private void isHasMessage(){
        // MessageStatusCallback picks the status entry with this camera's serial number and calls
        // getAlarmMessages when it reports messages.
        FenrofenUser.getInstance().getDeviceMessageStatusList(new MessageStatusCallback(this));
    }

    // 获取报警消息
    final void getAlarmMessages(DeviceMessageStatus messageStatus){
        // Fetches by the status entry's device ID; AlarmMessagesCallback merges the results into
        // messagesList and saves them.
        FenrofenUser.getInstance().getAlarmMessagesForDev(messageStatus.getDeviceID(),new AlarmMessagesCallback(this));
    }



    private void getPlayBackList(String date) {
        // A createDate in yyyy-MM-dd HH:mm:ss becomes a yyyyMMddHHmm timeKey with the seconds
        // dropped, so a message at 14:07:33 matches a recording that starts at 14:07.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date recordDate = simpleDateFormat.parse(date);
            final String timeKey = new SimpleDateFormat("yyyyMMddHHmm").format(recordDate);

            Calendar calendarRecord = Calendar.getInstance();
            calendarRecord.setTime(recordDate);
            int currentYear = calendarRecord.get(Calendar.YEAR);
            // Calendar months are zero-based, so +1 gives 1 to 12, the same month number that the
            // timeKey holds.
            int currentMonth = calendarRecord.get(Calendar.MONTH) + 1;
            int currentDay = calendarRecord.get(Calendar.DAY_OF_MONTH);
            int sdCardType = 0;

            deviceController.getPlaybackVideoTimesInDay(currentYear, currentMonth, currentDay,
                    sdCardType,new PlaybackListListener(this,currentYear, currentMonth, currentDay,timeKey));

        } catch (ParseException e) {
            // An unparsable createDate shows the none toast and closes the dialog opened by the
            // tap.
            T.showLong(mContext, R.string.none);
            closeLoadDialog();
            e.printStackTrace();
        }
    }

    @Override
    public int getActivityInfo_2() {
        return 125;
    }


    private void pushDevInfo() {
        new ReportOperThread(this).start();
    }

    public void showLoadDialog(){
        // A new dialog and view are built on each call and replace any earlier load_record.
        dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_load_record, null);
        load_record = new AlertDialog.Builder(mContext, R.style.hikamDialog).create();
        load_record.show();

        // setContentView comes after show(), replacing the dialog's default content with
        // dialogView.
        load_record.setContentView(dialogView);
        load_record.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only a back-key down event dismisses the dialog and is consumed; every other
                // event passes through.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    if (load_record.isShowing()) {
                        load_record.dismiss();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        load_record.setOnDismissListener(new DismissListener());

        // Fixes the content to 222 by 130 dp, converted to pixels for this screen.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                Utils.dip2px(mContext, 222), Utils.dip2px(mContext, 130));
        dialogView.setLayoutParams(params);

        final ImageView ballProgress = (ImageView) dialogView.findViewById(R.id.load_record_img);
        final AnimationDrawable drawable = (AnimationDrawable) ballProgress.getDrawable();

        ViewTreeObserver viewTreeObserver = ballProgress.getViewTreeObserver();
        // The animation starts from a pre-draw listener, once the image is about to be drawn.
        viewTreeObserver.addOnPreDrawListener(new PreDrawListener(drawable));
    }
}
