/*
 * Shows the timers stored for one device, keeps only those whose JSON value carries the given data
 * point, and lets the user add, edit, enable, disable or delete them. The device and data point
 * ids arrive as intent extras. They are read before the views are built, because the adapter
 * receives the data point id when it is created. The list is reloaded from the timer service on
 * every resume, so changes made in the add/edit screen appear on return. Toggle and delete
 * requests go through updateTimerState, which on success patches the shared list in place instead
 * of reloading it.
 */
package com.tuya.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.utils.T;
import com.landalia.widget.NormalDialog;
import com.tuya.adapter.TuyaTimerListAdapter;
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.constant.TimerUpdateEnum;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;

import java.util.ArrayList;
import java.util.List;

public class TuyaTimerListActivity extends BaseActivity implements View.OnClickListener {
    private String devId;
    /**
     * Data point id, used as the JSON key that filters timers and passed to the adapter and to the
     * add/edit screen.
     */
    String dpId;
    private ImageView btn_back;
    private Button btn_add_timer;
    TextView tv_tips;
    private RecyclerView recycler;
    /**
     * Backing list shared by reference with the adapter; it is cleared and refilled rather than
     * replaced, so the adapter keeps seeing the same object.
     */
    List<Timer> list = new ArrayList<>();
    TuyaTimerListAdapter adapter;
    /**
     * Loading dialog held only while a delete request is pending; the update callbacks dismiss it
     * and set it back to null.
     */
    NormalDialog dialog;
    Context mContext;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuya_timer_list);
        mContext  =this;
        // intiData must run before initComponent, since the adapter is built with dpId, which
        // stays null until the extras are read.
        intiData();
        initComponent();
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list each time the user returns from
        // the add/edit screen.
        getTimerList();
    }

    private void getTimerList() {
        TuyaHomeSdk.getTimerInstance().getTimerList(null, devId, TimerDeviceTypeEnum.DEVICE, new ITuyaDataCallback<TimerTask>() {
            @Override
            public void onSuccess(TimerTask result) {
                list.clear();
                // keep only the timers that act on this data point
                for (int i = 0; i < result.getTimerList().size(); i++) {
                    // Each timer value is parsed as a JSON object and kept only if dpId is one of
                    // its keys; with dpId "1", {"1":true} is kept and {"2":true} is dropped.
                    JSONObject obj = JSONObject.parseObject(result.getTimerList().get(i).getValue());
                    if(obj.containsKey(dpId)){
                        list.add(result.getTimerList().get(i));
                    }
                }
                // Views are touched only inside runOnUiThread, so the hint text and adapter
                // refresh happen on the main thread.
                runOnUiThread(() -> {
                    // A non-empty filtered list shows one hint text, an empty one shows the
                    // no-timer text.
                    if(list.size()>0){
                        tv_tips.setText(R.string.timer_30s);
                    }else{
                        tv_tips.setText(R.string.no_timer_data);
                    }
                    adapter.notifyDataSetChanged();
                });
            }
            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
    }

    private void initComponent() {
        btn_back = (ImageView) this.findViewById(R.id.img_back);
        btn_add_timer = (Button) this.findViewById(R.id.btn_add_timer);
        tv_tips= (TextView) this.findViewById(R.id.tv_tips);
        btn_back.setOnClickListener(this);
        btn_add_timer.setOnClickListener(this);

        recycler= (RecyclerView) this.findViewById(R.id.recycler);
        recycler.setVisibility(View.VISIBLE);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recycler.setLayoutManager(mLayoutManager);
        adapter = new TuyaTimerListAdapter(list,dpId);
        recycler.setAdapter(adapter);
        // A long press only asks for confirmation; the OK button sends the delete and opens the
        // loading dialog that the result callbacks close.
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                NormalDialog dialog = new NormalDialog(mContext,getString(R.string.delete_sys_messages),getString(R.string.confirm_delete),getString(R.string.delete),getString(R.string.cancel));
                dialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
                    @Override
                    public void onClick() {
                        updateTimerState(position, TimerUpdateEnum.DELETE);
                        // The loading dialog goes into the field, not the local confirmation
                        // dialog, so updateTimerState's callbacks can find and dismiss it.
                        TuyaTimerListActivity.this.dialog = new NormalDialog(mContext);
                        TuyaTimerListActivity.this.dialog.showLoadingDialog2();
                    }
                });
                dialog.showDialog();
                return true;
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Status 0 sends OPEN and any other status sends CLOSE; the local status flips
                // only after the request succeeds.
                if(list.get(position).getStatus()==0){
                    updateTimerState(position, TimerUpdateEnum.OPEN);
                }else{
                    updateTimerState(position, TimerUpdateEnum.CLOSE);
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Timer mTimer=list.get(position);
                // Opens the add/edit screen prefilled with this timer's id, time, loops, remark
                // and value; the list reloads in onResume on return.
                TuyaAddTimerActivity.start(mContext,devId,dpId,mTimer.getTimerId(),mTimer.getTime(),mTimer.getLoops(),mTimer.getRemark(),mTimer.getValue());
            }
        });
    }

    private void intiData() {
        devId = getIntent().getStringExtra("devId");
        dpId = getIntent().getStringExtra("dpId");
    }

    public static void start(Context mContext,String devId,String dpId){
        Intent intent = new Intent(mContext, TuyaTimerListActivity.class);
        intent.putExtra("devId",devId);
        intent.putExtra("dpId",dpId);
        mContext.startActivity(intent);
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getActivityInfo_2() {
        return 159;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_add_timer:
                // The shorter start overload opens the same screen with no existing timer.
                TuyaAddTimerActivity.start(mContext,devId,dpId);
                break;

        }
    }
    /**
     * Sends one status change (delete, open or close) for the timer at position, passing its id in
     * a one-element list. The Timer and position are captured before the call, and both callbacks
     * dismiss the loading dialog if one is showing.
     */
    final void updateTimerState(int position, TimerUpdateEnum timerUpdateEnum) {
        Timer timer = list.get(position);
        // This local list holds only the timer id and shadows the field, which is reached below as
        // TuyaTimerListActivity.this.list.
        ArrayList<String> list = new ArrayList<String>();
        list.add(timer.getTimerId());
        TuyaHomeSdk.getTimerInstance().updateTimerStatus(devId, TimerDeviceTypeEnum.DEVICE, list, timerUpdateEnum, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
               runOnUiThread(()->{
                   if (dialog != null && dialog.isShowing()) {
                       dialog.dismiss();
                       dialog = null;
                   }
                   T.showShort(mContext, R.string.operator_error);
               });
            }

            @Override
            public void onSuccess() {
                runOnUiThread(()->{
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    T.showShort(mContext,"Success");
                    // Delete removes the captured Timer object rather than the index; open or
                    // close flips the stored status between 0 and 1 so the row matches without a
                    // reload.
                    if(timerUpdateEnum==TimerUpdateEnum.DELETE)
                        TuyaTimerListActivity.this.list.remove(timer);
                    else{
                        if(timer.getStatus()==0){
                            TuyaTimerListActivity.this.list.get(position).setStatus(1);
                        }else{
                            TuyaTimerListActivity.this.list.get(position).setStatus(0);
                        }
                    }
                    adapter.notifyDataSetChanged();
                });
            }
        });
    }


}
