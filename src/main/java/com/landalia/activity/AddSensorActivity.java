/*
 * Lists the sensors set up on one device and lets the user add or delete them. onCreate registers
 * the broadcast receiver before initData asks the device for its sensors, so the RET_GET_SENSOR
 * reply can be caught. The receiver turns the reply's enable and index arrays into HikamSensor
 * entries in sensorList, which backs the adapter. Each add or delete changes sensorList locally,
 * refreshes the adapter and sends a set-sensor call with the SET or DELETE code. The receiver is
 * removed in onDestroy.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.streamax.miotp.p2p.jni.P2pJni;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hikam.R;
import com.landalia.adapter.SensorListAdapter;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.HikamSensor;
import com.landalia.utils.Utils;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.sensorpicker.AddSensorDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * sensor配置界面
 */
public class AddSensorActivity extends BaseActivity implements View.OnClickListener, AddSensorDialog.SelectSensorListener {

    Context mContext;
    /**
     * Backs the adapter and is also handed to the add dialog; every add, delete or reply changes
     * this one list, and the adapter must then be notified.
     */
    List<HikamSensor> sensorList = new ArrayList<>();
    private ImageView back_btn, btn_add;
    private RecyclerView recycler;
    /**
     * Names for preset indexes 0 to 7, read once in initData and given to the add dialog.
     */
    private List<String> presetList;
    private AddSensorDialog addSensorDialog;
    /**
     * Set by regFilter, so onDestroy unregisters only after a registration, and only once.
     */
    private boolean isRegFilter;
    /**
     * Read from the launch intent in initData and passed to every P2pJni call.
     */
    String devID, pwd;
    private SensorListAdapter adapter;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String receiver_action = intent.getAction();
            if (receiver_action.equals("com.hikam.pro.RET_GET_SENSOR")) {
                int[] preset_enable = intent.getIntArrayExtra("key_preset_enable");
                int[] preset_index = intent.getIntArrayExtra("key_preset_index");
                ArrayList<int[]> group_preset_enable = (ArrayList<int[]>) intent.getSerializableExtra("data_preset_enable");
                ArrayList<int[]> group_preset_index = (ArrayList<int[]>) intent.getSerializableExtra("data_preset_index");
                // All four arrays must be present; a reply missing any of them leaves the list
                // unchanged.
                if (preset_enable == null || preset_index == null || group_preset_enable == null || group_preset_index == null) {
                    return;
                }

                // Ungrouped sensors use at most 8 slots, also bounded by both array lengths so a
                // short array cannot be indexed past its end. Slot i with enable flag 1 becomes
                // group 0, item i. For example, enable {0,1} with index {3,5} adds one sensor:
                // item 1, preset 5.
                for (int i = 0; i < 8 && i < preset_enable.length && i < preset_index.length; i++) {
                    if (preset_enable[i] == 1) {
                        HikamSensor hikamSensor = new HikamSensor();
                        hikamSensor.setGroup(0);
                        hikamSensor.setItem(i);
                        hikamSensor.setPresetIndex(preset_index[i]);
                        // The preset name is looked up by the short form of the device id and the
                        // preset index.
                        String preset_name = SharedPreferencesManager.getInstance().getHikamPresetName(mContext, Utils.showShortDevID(devID), preset_index[i]);
                        hikamSensor.setPresetName(preset_name);
                        sensorList.add(hikamSensor);
                    }
                }

                // Row i of the grouped arrays becomes group i + 1, so groups 1 to 8 never clash
                // with the ungrouped group 0 above. Rows that are null are skipped, and each row
                // is again bounded to 8 and to both row lengths.
                for (int i = 0; i < 8 && i < group_preset_enable.size() && i < group_preset_index.size(); i++) {
                    int[] enable_row = group_preset_enable.get(i);
                    int[] index_row = group_preset_index.get(i);
                    if (enable_row == null || index_row == null) {
                        continue;
                    }
                    for (int j = 0; j < 8 && j < enable_row.length && j < index_row.length; j++) {
                        if (enable_row[j] == 1) {
                            HikamSensor hikamSensor = new HikamSensor();
                            hikamSensor.setGroup(i + 1);
                            hikamSensor.setItem(j);
                            hikamSensor.setPresetIndex(index_row[j]);
                            String preset_name = SharedPreferencesManager.getInstance().getHikamPresetName(mContext, Utils.showShortDevID(devID), index_row[j]);
                            hikamSensor.setPresetName(preset_name);
                            sensorList.add(hikamSensor);
                        }
                    }
                }
                // Hands the adapter the same list instance so that later edits to sensorList show
                // up on refresh.
                adapter.setNewData(sensorList);
            }
        }
    };

    /**
     * Puts the devId and pwd extras that initData reads back.
     */
    public static void start(Context context, String devID, String pwd) {
        Intent intent = new Intent(context, AddSensorActivity.class);
        intent.putExtra("devId", devID);
        intent.putExtra("pwd", pwd);
        context.startActivity(intent);
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sensor);
        mContext = this;
        // The receiver is registered before initData sends the request so the reply is not missed.
        // The receiver runs on the main thread, so it cannot fire until onCreate returns, and by
        // then initView has created the adapter it uses.
        regFilter();
        initData();
        initView();
    }

    private void initData() {

        devID = getIntent().getStringExtra("devId");
        pwd = getIntent().getStringExtra("pwd");

        // Asks the device for its sensor list; the answer comes back as the RET_GET_SENSOR
        // broadcast handled by mReceiver.
        P2pJni.P2PClientSdkGetSensor(devID, pwd, 74845);

        presetList = new ArrayList<>();

        // Fills names for presets 0 to 7 in order, so a preset's index is its position in
        // presetList.
        for (int i = 0; i < 8; i++) {
            String preset_name = SharedPreferencesManager.getInstance().getHikamPresetName(mContext, Utils.showShortDevID(devID), i);
            presetList.add(preset_name);
        }

    }

    private void initView() {

        back_btn = findViewById(R.id.back_btn);
        btn_add = findViewById(R.id.btn_add);

        back_btn.setOnClickListener(this);
        btn_add.setOnClickListener(this);

        recycler = findViewById(R.id.recycler);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(linearLayoutManager);

        adapter = new SensorListAdapter(R.layout.item_item_sensor, sensorList, devID);
        recycler.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_delete:
                        // Asks for confirmation first; nothing is sent or removed unless OK is
                        // tapped.
                        NormalDialog normalDialog = new NormalDialog(mContext, getResources().getString(R.string.delete), getResources().getString(R.string.are_you_delete_this), getResources().getString(R.string.delete), getResources().getString(R.string.cancel));
                        normalDialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
                            @Override
                            public void onClick() {
                                // The sensor is read at the clicked position when OK is tapped. It
                                // is removed locally right after the DELETE request is sent,
                                // without waiting for any reply from the device.
                                HikamSensor hikamSensor = sensorList.get(position);
                                P2pJni.P2PClientSdkSetSensor(devID, pwd, hikamSensor.getGroup(), hikamSensor.getItem(), hikamSensor.getPresetIndex(), SensorOperType.DELETE.value, 74844);

                                sensorList.remove(position);
                                adapter.notifyDataSetChanged();
                            }
                        });
                        normalDialog.showNormalDialog();
                        break;
                }
            }
        });

        // Shown by the adapter while sensorList is empty; the header below sits above the rows.
        View emptyView = getLayoutInflater().inflate(R.layout.item_empty_sensor, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adapter.setEmptyView(emptyView);

        View headerView = getLayoutInflater().inflate(R.layout.item_header_sensor, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter.addHeaderView(headerView);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_add:
                // The back button stays disabled while the add dialog is open; closeSensor enables
                // it again.
                back_btn.setClickable(false);
                // The dialog is built once and reused, so setListData runs only on the first open.
                // The listener is set again after each show.
                if (addSensorDialog == null) {
                    addSensorDialog = new AddSensorDialog();
                    addSensorDialog.setListData(mContext, presetList, sensorList);
                }
                addSensorDialog.show(getSupportFragmentManager(), "");
                addSensorDialog.setSelectSensorListener(this);
                break;
        }
    }

    @Override
    public void saveSensor(int group, int select_item_index, int preset_index) {
        String preset_name = SharedPreferencesManager.getInstance().getHikamPresetName(mContext, Utils.showShortDevID(devID), preset_index);
        HikamSensor hikamSensor = new HikamSensor();
        hikamSensor.setGroup(group);
        hikamSensor.setItem(select_item_index);
        hikamSensor.setPresetIndex(preset_index);
        hikamSensor.setPresetName(preset_name);

        sensorList.add(hikamSensor);
        adapter.notifyDataSetChanged();

        P2pJni.P2PClientSdkSetSensor(devID, pwd, group, select_item_index, preset_index, SensorOperType.SET.value, 74844);
    }

    @Override
    public void closeSensor() {
        back_btn.setClickable(true);
    }

    public void regFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.hikam.pro.RET_GET_SENSOR");
        // From API 33 the not-exported flag is passed, so broadcasts from other apps do not reach
        // this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, intentFilter);
        }
        this.isRegFilter = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.isRegFilter) {
            mContext.unregisterReceiver(mReceiver);
            this.isRegFilter = false;
        }
    }

    @Override
    public int getActivityInfo_2() {
        return 138;
    }

    /**
     * Operation codes passed as the set-sensor call's operation argument: SET is 1 and DELETE is
     * 2.
     */
    enum SensorOperType {

        SET(1),
        DELETE(2);

        int value;

        SensorOperType(int value) {
            this.value = value;
        }

        /**
         * Reverse lookup from the numeric code; any value other than 1 or 2 gives null.
         */
        public static SensorOperType valueOf(int value) {
            switch (value) {
                case 1:
                    return SET;
                case 2:
                    return DELETE;
                default:
                    return null;
            }
        }
    }
}
