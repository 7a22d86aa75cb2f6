/*
 * Lets the user view, add and save one motion zone for a device, stored on the device as DP 169 in
 * JSON. onCreate reads that JSON into num and the zones array and builds the views. Two seconds
 * later, handler message 0 loads those values into the ZoneView and the adapter's list. A save
 * hides the bottom buttons and sends the JSON from a background thread. The device's reply comes
 * back through sendDpSuccess or sendDpError, and the result is handled on the UI thread, where
 * savedZoneNum is updated; comparing savedZoneNum with the ZoneView's count decides whether adding
 * or leaving is allowed.
 */
package com.tuya.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.adapter.ZoneAdapter;
import com.landalia.utils.FileUtils;
import com.landalia.utils.T;
import com.landalia.widget.ListViewWrap;
import com.landalia.widget.ZoneView;
import com.tuya.bean.TuyaRegionBean;
import com.tuya.global.IDevControlMsgListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.utils.TuyaDevControlUtils;

import java.io.File;
import java.util.List;

public class TuyaMotionAreaActivity extends BaseActivity implements IDevControlMsgListener, View.OnClickListener, Handler.Callback {
    private Context mContext;
    private LinearLayout tips, loBottom;
    private TextView tvCancel, tvOK, tvAdd, tvSave;
    private ProgressBar pbBottom;
    private ImageView img_back, img_fresh;
    /**
     * Zone count read from DP 169. It stays -1 when the DP is missing or empty, and handleMessage
     * passes it unchanged to setZones.
     */
    private int num = -1;
    /**
     * Count of zones the device is known to hold. It starts at DP 169's num and changes only after
     * a confirmed save, so tvAdd and canSafeExit compare against the device state, not the screen.
     */
    private int savedZoneNum = 0;
    private RotateAnimation animation;
    private ListViewWrap zoneList;
    private ZoneView zoneView;
    private ZoneAdapter zoneAdapter;
    private int xLen, yLen, x, y;
    private DeviceBean mDevInfo;
    /**
     * region0's x, y, xlen and ylen in that order. It stays all zero when no region is stored.
     */
    private int[] zones = new int[4];
    /**
     * Uses the main looper with this activity as callback, so handleMessage runs on the UI thread
     * and may touch views.
     */
    private Handler timerHandler = new Handler(Looper.getMainLooper(),this);
    private String devId;
    private String areaValue;

    /**
     * Must run before initView, which needs devId. For example,
     * {"num":1,"region0":{"x":10,"y":20,"xlen":100,"ylen":50}} gives num=1, savedZoneNum=1 and
     * zones={10,20,100,50}. Only region0 is read, whatever num says.
     */
    private void initData() {
        devId = getIntent().getStringExtra("devId");
        this.mDevInfo = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // DP 169 holds the motion region as JSON
        areaValue = (String)mDevInfo.getDps().get("169");
        Log.i("RainTestTuya", "initData: " +areaValue);
        // On a missing or empty DP, num stays -1, savedZoneNum stays 0 and zones stays zeroed.
        if (null == areaValue || areaValue.equals("")) return;
        JSONObject json = (JSONObject) JSON.parseObject(areaValue);
        num = (int) json.get("num");
        savedZoneNum = num;
        // The JSON keys x, y, xlen and ylen map onto TuyaRegionBean's getters used below.
        TuyaRegionBean region0 = JSON.parseObject(json.getJSONObject("region0").toJSONString(),new TypeReference<TuyaRegionBean>() {});
        zones[0] = region0.getX();
        zones[1] = region0.getY();
        zones[2] = region0.getXlen();
        zones[3] = region0.getYlen();
    }

    private void initView() {
        zoneView = findViewById(R.id.zoneView);
        img_back = findViewById(R.id.img_back);
        img_fresh = findViewById(R.id.img_fresh);
        img_fresh.setVisibility(View.GONE);
        pbBottom = findViewById(R.id.pb_bottom);
        loBottom = findViewById(R.id.lo_bottom);
        tips = findViewById(R.id.tips);
        tvAdd = findViewById(R.id.tv_add);
        tvAdd.setOnClickListener(this);
        tvSave = findViewById(R.id.tv_save);
        tvSave.setOnClickListener(this);
        tvOK = findViewById(R.id.tv_zone_ok);
        tvOK.setOnClickListener(this);
        tvCancel = findViewById(R.id.tv_zone_cancel);
        tvCancel.setOnClickListener(this);
        // A cover image cached on disk for this device becomes the zone background when it exists;
        // otherwise a bundled drawable is used.
        String imgPath = FileUtils.buildShortAVCover(devId) + ".png";
        File file = new File(imgPath);
        if (file.exists()) {
            zoneView.setImage(imgPath);
        } else {
            zoneView.setImage(R.drawable.heard_icon_1);
        }
        // Zones are loaded by handleMessage case 0 after two seconds; onStop removes this message
        // if it is still pending.
        timerHandler.sendEmptyMessageDelayed(0, 2000);
        img_back.setOnClickListener(this);
        zoneList =findViewById(R.id.zone_list);
        zoneAdapter = new ZoneAdapter(zoneView, mContext, 1);
        zoneList.setAdapter(zoneAdapter);

        // The list has a fixed height computed from its rows, so the adapter's callback recomputes
        // it whenever rows change.
        zoneAdapter.setOnFreshListHeightCallback(new ZoneAdapter.OnFreshListHeightCallback() {
            @Override
            public void onFreshHeight() {
                resetListHeight(zoneList);
            }
        });
        resetListHeight(zoneList);
    }

    // Entry point for the UI-thread runnable posted by updateZoneView
    public static void applyZoneViewUpdate(TuyaMotionAreaActivity activity, boolean success) {
        activity.handleZoneViewResult(success);
    }

    /**
     * On success, every zone leaves edit mode and savedZoneNum takes the ZoneView's count, so
     * canSafeExit then returns true until the next edit.
     */
    private void handleZoneViewResult(boolean success) {
        if (success) {
            for (ZoneView.MyZone zone : zoneView.getZoneList()) {
                zone.isEditMode = false;
            }
            zoneView.invalidate();
            zoneAdapter.notifyDataSetChanged();
            savedZoneNum = zoneView.getZoneCount();
            T.showShort(mContext, R.string.save_success);
        } else {
            T.showShort(mContext, R.string.save_zone_failed);
        }
        // Runs on both outcomes, so the buttons always return after a save reply.
        opOpen();
    }

    /**
     * Posts to the UI thread because it is called from the background save thread in onClick.
     */
    private void opClose() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loBottom.setVisibility(View.GONE);
                pbBottom.setVisibility(View.VISIBLE);
            }
        });
    }

    private void opOpen() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loBottom.setVisibility(View.VISIBLE);
                pbBottom.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Example: three rows measuring 60 px each with a 2 px divider give 180 + 2 × 2 = 184 px.
     */
    public void resetListHeight(ListView listView) {
        // 获取到listview对应的adapter
        Adapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // i:测量出来的listview的高度，初始值为0
        int i = 0;
        for (int j = 0; j < listAdapter.getCount() ; j++) {
            // 得到每一个item
            View view = listAdapter.getView(j, null, listView);
            // 对view进行整体的测量
            view.measure(0, 0);
            // 把每一个item的高度加到i里面
            i += view.getMeasuredHeight();
        }
        // 得到listview对应的参数
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // 调整listview的参数高度为真实i加上分割线总高度
        params.height = i + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // 把改完的参数设置给 listview
        listView.setLayoutParams(params);
    }

    /**
     * Only the first zone is written, and num is fixed at 1. A zone at 10,20 sized 100×50 gives
     * {"num":1,"region0":{"x":10,"y":20,"xlen":100,"ylen":50}}. With no zones, nothing is appended
     * and DP 169 is sent with no JSON. The outcome arrives later through sendDpSuccess or
     * sendDpError.
     */
    private void saveZones() {
        List<ZoneView.MyZone> zones = zoneView.getZoneList();
        StringBuilder sb = new StringBuilder();
        if (zones.size() > 0){
            sb.append("{\"num\":1,\"region0\":{\"x\":"+zones.get(0).getX()+",\"y\":"+zones.get(0).getY()+",\"xlen\":"+zones.get(0).getWidth()+",\"ylen\":"+zones.get(0).getHeight()+"}}");
        }
        TuyaDevControlUtils.getInstance().sendDp("169",sb.toString());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops the pending load message so handleMessage does not update views after the activity
        // stops.
        timerHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                // Compares the saved count, not the ZoneView's current count, so the limit applies
                // once a zone has been saved.
                if(savedZoneNum >= 1){
                    T.showShort(TuyaMotionAreaActivity.this, "Only one can be added!");
                    return;
                }
                zoneAdapter.addZone();
                break;
            case R.id.tv_save:
                // opClose posts its own UI work, so this thread only needs to start the send.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        opClose();
                        saveZones();
                    }
                }).start();
                break;

            case R.id.img_back:
                // Leaving with unsaved changes shows the tips panel with its OK and Cancel choices
                // instead.
                if (canSafeExit()) {
                    finish();
                } else {
                    tips.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.tv_zone_ok:
                // OK waits up to one second for saveZones to return, then finishes without waiting
                // for the device's reply.
                Thread thread= new Thread(new Runnable() {
                    @Override
                    public void run() {
                        saveZones();
                    }
                });
                thread.start();
                try {
                    thread.join(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                this.finish();
                break;

            case R.id.tv_zone_cancel:
                this.finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // A visible tips panel is hidden first, so a back press with pending changes never exits
        // directly.
        if (tips.getVisibility() == View.VISIBLE) {
            tips.setVisibility(View.GONE);
        } else {
            if (canSafeExit()){
                finish();
            }
            else {
                tips.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns false if any zone is still being edited or the zone count differs from the saved
     * one. For example, with savedZoneNum 1 and the zone deleted, 0 ≠ 1 gives false.
     */
    public boolean canSafeExit() {
        List<ZoneView.MyZone> zones = zoneView.getZoneList();
        for (ZoneView.MyZone zone : zones) {
            if (zone.isEditMode) {
                return false;
            }
        }
        if (savedZoneNum != zoneView.getZoneCount()) {
            return false;
        }
        return true;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 0:
                // Pushes the zones and num parsed in initData into the ZoneView, then refreshes
                // the list and shows the buttons.
                zoneView.setZones(zones, num);
                zoneAdapter.notifyDataSetChanged();
                opOpen();
                break;
        }
        return false;
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuya_area);
        mContext = this;
        initData();
        initView();
    }

    @Override
    protected final void onPause() {
        super.onPause();
        // Paired with registerDevMsg in onResume, so this activity is registered for DP replies
        // only between resume and pause.
        TuyaDevControlUtils.getInstance().unRegisterDevMsg();
    }

    @Override
    protected final void onResume() {
        super.onResume();
        TuyaDevControlUtils.getInstance().registerDevMsg( this);
    }

    @Override
    public void dpMsg(String type, String dpStr) {
        Log.i("RainTestTuya","dpStr: "+dpStr);
    }

    @Override
    public void getDpByDpIdError(String dpId, String error) {

    }

    @Override
    public void getDpByDpIdSuccess() {

    }

    @Override
    public void sendDpError(String dpId, String errCode, String errMsg) {
        // Only replies for DP 169 affect this screen; all other DP ids are ignored.
        if (dpId.equals("169")) {
            updateZoneView(false);
        }
    }

    @Override
    public void sendDpSuccess(String dpId) {
        if (dpId.equals("169")) {
            updateZoneView(true);
        }
    }

    private void updateZoneView(boolean success) {
        // The result is handed to the UI thread through runOnUiThread before any view is touched.
        runOnUiThread(new ActivityBoolRunnable(TuyaMotionAreaActivity.this, success, 3));
    }

    @Override
    public int getActivityInfo_2() {
        return 160;
    }

    /**
     * The devId extra is what initData reads back.
     */
    public static void start(Context ctx, String devId) {
        Intent intent = new Intent(ctx, TuyaMotionAreaActivity.class);
        intent.putExtra("devId",devId);
        ctx.startActivity(intent);
    }
}
