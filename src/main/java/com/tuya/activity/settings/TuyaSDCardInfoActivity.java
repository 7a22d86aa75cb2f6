/*
 * Displays the SD-card capacity and free space of a Tuya device and can start a format. Status
 * point "110" and storage point "109" come from the cached device bean at creation, and dpMsg then
 * takes reports from TuyaDevControlUtils. Confirming a format sends "111", shows a spinner and
 * starts a one-second poll in which task asks for "110". Each report of status 4 posts task again,
 * so polling lasts as long as formatting does. Status 1 asks for fresh "109" data, any reported
 * status other than 4 hides the spinner, and a non-empty "109" string is drawn on the UI thread.
 */
package com.tuya.activity.settings;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.utils.AppUtils;
import com.landalia.widget.NormalDialog;
import com.tuya.global.IDevControlMsgListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.utils.TuyaDevControlUtils;

import java.text.DecimalFormat;

public class TuyaSDCardInfoActivity extends BaseActivity implements IDevControlMsgListener, View.OnClickListener {

    private ImageView back_btn;
    private RelativeLayout sd_format;
    private ProgressBar progress_format;
    private ImageView format_icon;
    private TextView tv_sd_capacity, tv_sd_remainning_capacity;
    private RelativeLayout layout_title;
    private DeviceBean mDevInfo;
    /**
     * Card status from "110", read once at creation and set to 4 when a format is confirmed.
     */
    private int SDStatus = 0;
    private String SDStorage;
    private String devId;
    private Context mContext;
    /**
     * Created with the activity on the main thread, so posted tasks run on the main looper.
     */
    private Handler handler = new Handler();
    /**
     * Each run asks for a fresh "110" report; dpMsg posts it again while that report says 4.
     */
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            getFormatState();
        }
    };

    // Entry point for the UI-thread runnable posted by updateTextView
    public static void applyTextUpdate(TuyaSDCardInfoActivity activity, String text) {
        activity.onTextViewUpdate(text);
    }

    public static void start(Context ctx, String devId) {
        AppUtils.startActivityWithExtra(ctx, TuyaSDCardInfoActivity.class, "devId", devId);
    }
    private void initData(){
        devId = getIntent().getStringExtra("devId");
        // Registers in onResume, since onPause unregisters.
        mDevInfo = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // Expects the cached bean and its dps to exist, with an Integer under "110" and a string
        // under "109".
        SDStatus = (int) mDevInfo.getDps().get("110");
        SDStorage = (String) mDevInfo.getDps().get("109");
    }
    private void initView(){
        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        layout_title.setVisibility(View.VISIBLE);
        back_btn = (ImageView) findViewById(R.id.back_btn);
        sd_format = (RelativeLayout) findViewById(R.id.sd_format);
        progress_format = (ProgressBar) findViewById(R.id.progress_format);
        format_icon = (ImageView) findViewById(R.id.format_icon);

        progress_format.setVisibility(View.GONE);
        format_icon.setVisibility(View.VISIBLE);

        tv_sd_capacity = (TextView) findViewById(R.id.tv_sd_capacity);
        tv_sd_remainning_capacity = (TextView) findViewById(R.id.tv_sd_remainning_capacity);

        back_btn.setOnClickListener(this);
        sd_format.setOnClickListener(this);
        // Status 1 or 3 draws sizes from the cached storage string; values outside 1 to 5 leave
        // both texts as laid out.
        if (SDStatus == 1 || SDStatus == 3) {
            onTextViewUpdate(SDStorage);

        } else if (SDStatus == 2) {
            tv_sd_capacity.setText(R.string.sd_card_error);
            tv_sd_remainning_capacity.setText(R.string.sd_card_error);

        } else if (SDStatus == 4) {
            tv_sd_capacity.setText(R.string.sd_card_formatting);
            tv_sd_remainning_capacity.setText(R.string.sd_card_formatting);
        } else if (SDStatus == 5) {
            tv_sd_capacity.setText(R.string.sd_no_exist);
            tv_sd_remainning_capacity.setText(R.string.sd_no_exist);
        }
    }
    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_sd_card);
        mContext = this;
        initData();
        initView();
    }
    @Override
    public void dpMsg(String dpStr, String dpId) {
        // Example: a poll during formatting returns 110=4, which posts task again in one second. A
        // later 110=1 requests "109" and hides the spinner, and the "109" report that follows
        // redraws the sizes.
        JSONObject jsonObject = TuyaDevControlUtils.getInstance().getDpValueWithOutROMode(dpStr, dpId);
        // Reports of other points also arrive here; one without "110" counts as status 0.
        int status = jsonObject.getIntValue("110");
        if (status == 1) {
            TuyaDevControlUtils.getInstance().getDpByDpId("109");
        }else if (status == 4) {
            handler.postDelayed(task, 1000);
        }
        // containsKey keeps reports without "110", which read as 0 above, from hiding the spinner.
        if (jsonObject.containsKey("110") && status != 4) {
            hideFormatProgress();
        }
        String storage = (String) jsonObject.get("109");
        // Empty or missing strings are skipped, since onTextViewUpdate needs three '|'-separated
        // numbers.
        if (storage != null && !"".equals(storage)) {
            updateTextView(storage);
        }
    }

    private void getFormatState() {
        TuyaDevControlUtils.getInstance().getDpByDpId("110");
    }

    private void hideFormatProgress() {
        // Going through runOnUiThread lets dpMsg and sendDpError call this from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress_format.setVisibility(View.GONE);
                format_icon.setVisibility(View.VISIBLE);
            }
        });
    }

    private void updateTextView(String freeSize) {
        runOnUiThread(new TwoArgDispatchRunnable(7, this, freeSize));
    }

    private void onTextViewUpdate(String text){
        // Example: "62914560|0|1536000" gives 62914560 / 1048576 = 60 for capacity. Free space is
        // 1536000 / 1048576 ≈ 1.4648, shown as 1.46G. Field 1 is not read.
        String[] sdcartStrArray = text.split("\\|");
        Float allSize = Float.parseFloat(sdcartStrArray[0]) / (1024 * 1024f);
        Float freeSize = Float.parseFloat(sdcartStrArray[2]) / (1024 * 1024f);
        String allsdSize = new DecimalFormat("###,###,###.##").format(allSize);
        String freesdSize = new DecimalFormat("###,###,###.##").format(freeSize);
        tv_sd_capacity.setText(allsdSize + "G");
        tv_sd_remainning_capacity.setText(freesdSize + "G");
    }
    @Override
    public void getDpByDpIdSuccess() {
    }
    @Override
    public void getDpByDpIdError(String dpId, String errorMsg) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        TuyaDevControlUtils.getInstance().registerDevMsg(this);
        // A poll answered while paused was lost and ended the polling, so a format still shown
        // as running is asked for again.
        if (progress_format.getVisibility() == View.VISIBLE) {
            // Dropping any pending task first keeps a single polling loop running.
            handler.removeCallbacks(task);
            getFormatState();
        }
    }

    @Override
    protected final void onPause() {
        super.onPause();
        TuyaDevControlUtils.getInstance().unRegisterDevMsg();
    }
    @Override
    public void sendDpSuccess(String dpId) {

    }

    @Override
    public void sendDpError(String dpId, String errorCode, String errorMsg) {
        // A failed format write hides the spinner, while the formatting texts set on confirm stay.
        if ("111".equals(dpId)) {
            hideFormatProgress();
        }
    }

    @Override
    public int getActivityInfo_2() {
        return 149;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.sd_format:
                final NormalDialog dialog = new NormalDialog(mContext, mContext.getResources().getString(R.string.sd_formatting),
                        mContext.getResources().getString(R.string.delete_sd_remind),
                        mContext.getResources().getString(R.string.ensure), mContext.getResources().getString(R.string.cancel));
                dialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
                    @Override
                    public void onClick() {

                        // Formatting is flagged locally before any report arrives, and the first
                        // poll runs one second after the write is sent.
                        SDStatus = 4;
                        format_icon.setVisibility(View.GONE);
                        progress_format.setVisibility(View.VISIBLE);
                        tv_sd_capacity.setText(R.string.sd_card_formatting);
                        tv_sd_remainning_capacity.setText(R.string.sd_card_formatting);
                        TuyaDevControlUtils.getInstance().sendDp("111", true);
                        handler.postDelayed(task, 1000);
                    }
                });
                dialog.setOnButtonCancelListener(new NormalDialog.OnButtonCancelListener() {
                    @Override
                    public void onClick() {
                        dialog.dismiss();
                    }
                });
                dialog.showNormalDialog();
                dialog.setCanceledOnTouchOutside(false);
                break;
        }
    }
}
