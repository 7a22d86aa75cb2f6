/*
 * Manages the camera's SD card: it shows the card's state and capacity and formats it on request.
 * getSDCardInfo loads the status into sdState and the text views while a loading dialog is shown.
 * After the user confirms in a dialog, the format row starts startSDFormat and showSDProgress
 * locks the row. Once the SDK accepts the request, getFormatPercent polls once a second through
 * handler until the percent leaves 0..99, then reloads the card info and unlocks the row.
 */
package com.landalia.activity.fenrofen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.utils.T;
import com.landalia.widget.NormalDialog;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.SDCardInfo;
import com.fenrofen.sdk.callback.ISDCardFormatCallback;
import com.fenrofen.sdk.callback.ISDCardFormatPercentCallback;
import com.fenrofen.sdk.callback.ISDCardInfoCallback;

/**
 * SD卡管理页面
 */
public class SdCardActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout layout_title;
    SdCardActivity mContext;
    private ImageView back_btn;
    TextView tv_sd_card_tips, tv_sd_capacity, tv_sd_remainning_capacity;
    private ProgressBar progress_format;
    private RelativeLayout sd_format;
    NormalDialog loading;
    /**
     * Card status from the last successful read. It stays 0 until the first read succeeds, so the
     * format row does nothing before then.
     */
    int sdState;


    /**
     * The callback returns false and handles no messages. The handler is used only to post delayed
     * runnables, which run on the main thread where the activity creates it.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            return false;
        }
    });

    public static void start(Context context) {
        context.startActivity(new Intent(context, SdCardActivity.class));
    }


    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_sd_card);
        mContext = this;
        initComponent();
        intiData();
        //获取SD卡相关参数
        getSDCardInfo();
    }



    /**
     * Called from onCreate and again after a format completes. Each call opens a new loading
     * dialog, which either callback closes.
     */
    final void getSDCardInfo() {
        loading = new NormalDialog(this);
        loading.showLoadingDialog2();
        FenrofenUser.getInstance().getSDCardInfo(new ISDCardInfoCallback() {
            @Override
            public void onSuccess(SDCardInfo data) {
                runOnUiThread( ()-> {
                    if (loading != null && loading.isShowing()) {
                        loading.dismiss();
                        loading = null;
                    }
                    Log.i("tag", "onSuccess: " + data.getSdStatus() + "   " + data.getSdCapacity() + "   " + data.getSdRemainingCapacity());
                    // sdState is kept for onClick, which refuses to format when it is 0 or 3.
                    sdState = data.getSdStatus();
                    // Status 0 shows the no-card text in all three views. Status 1 shows the two
                    // capacities and leaves the tips text unchanged. Any other value shows the
                    // error texts.
                    if (sdState == 0) {
                        tv_sd_capacity.setText(R.string.sd_no_exist);
                        tv_sd_remainning_capacity.setText(R.string.sd_no_exist);
                        tv_sd_card_tips.setText(R.string.sd_no_exist_tips);
                    } else if (sdState == 1) {
                        tv_sd_capacity.setText(data.getSdCapacity());
                        tv_sd_remainning_capacity.setText(data.getSdRemainingCapacity());
                    } else {
                        tv_sd_capacity.setText(R.string.sd_card_error);
                        tv_sd_remainning_capacity.setText(R.string.sd_card_error);
                        tv_sd_card_tips.setText(R.string.sd_card_error_tips);
                    }
                } );
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                runOnUiThread(()->{
                    if (loading != null && loading.isShowing()) {
                        loading.dismiss();
                        loading = null;
                    }
                    // The local copy shadows the field and refers to the same activity instance.
                    Context mContext = SdCardActivity.this.mContext;
                    T.showShort(mContext,R.string.net_error_operator_fault);
                    Log.i("tag", "getSDCardInfo onFailed: " + errorMessage);
                });
            }
        });
    }

    private void initComponent() {
        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        layout_title = findViewById(R.id.layout_title);
        layout_title.setVisibility(View.VISIBLE);
        tv_sd_capacity = findViewById(R.id.tv_sd_capacity);
        tv_sd_remainning_capacity = findViewById(R.id.tv_sd_remainning_capacity);
        tv_sd_card_tips = findViewById(R.id.tv_sd_card_tips);
        progress_format = findViewById(R.id.progress_format);
        // The progress bar is hidden until a format starts.
        progress_format.setVisibility(View.GONE);
        sd_format = findViewById(R.id.sd_format);
        sd_format.setOnClickListener(this);
    }

    private void intiData() {
    }

    @Override
    public int getActivityInfo_2() {
        return 121;
    }

    /**
     * 显示SD卡格式化进度条
     */
    public void showSDProgress() {
        // Making the format row unclickable blocks a second format while one is running;
        // goneSDProgress reverses both changes.
        progress_format.setVisibility(View.VISIBLE);
        sd_format.setClickable(false);

    }

    /**
     * 隐藏SD卡格式化进度条
     */
    final void goneSDProgress() {
        progress_format.setVisibility(View.GONE);
        sd_format.setClickable(true);

    }

    /**
     * 开始格式化SD卡
     */
    private void startSDFormat() {
        // On success, the capacity views show the formatting text until the completion branch of
        // getFormatPercent reloads the card info. On failure, the row is unlocked again.
        FenrofenUser.getInstance().startSDCardFormat(new ISDCardFormatCallback() {

            @Override
            public void onSuccess() {
                runOnUiThread(() -> {
                    T.showShort(mContext, R.string.sd_card_formatting);
                    tv_sd_capacity.setText(R.string.sd_card_formatting);
                    tv_sd_remainning_capacity.setText(R.string.sd_card_formatting);
                    getFormatPercent();
                });
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                runOnUiThread(() -> {
                    T.showShort(mContext, R.string.net_error_operator_fault);
                    Log.i("tag", "startSDCardFormat onFailed: " + errorMessage);
                    goneSDProgress();
                });
            }
        });

    }

    final void getFormatPercent() {
        FenrofenUser.getInstance().getSDCardFormatPercent(new ISDCardFormatPercentCallback() {
            @Override
            public void onSuccess(int percent) {
                runOnUiThread(() -> {
                    // 格式化未完成时每秒查询一次进度
                    if (percent >= 0 && percent < 100) {
                        // Each poll schedules the next one only after its reply arrives, so no
                        // more than one request is in flight at a time. Polling ends once the
                        // activity finishes.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    getFormatPercent();
                                }
                            }
                        }, 1000L);
                    } else {
                        // Any percent outside 0..99 takes this branch, so both 100 and a negative
                        // value count as finished. For example, 45 schedules another poll after
                        // 1000 ms, while 100 shows the success toast, reloads the card info and
                        // unlocks the row.
                        T.showShort(mContext, R.string.sd_format_success);
                        getSDCardInfo();
                        goneSDProgress();
                    }
                });
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                // A failed poll only logs: no next poll is scheduled, and the progress bar and
                // locked row stay as they are.
                Log.i("tag", "getSDCardFormatPercent onFailed: " + errorMessage);
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.sd_format:
                // Formatting is offered for any status except 0 and 3, so statuses 1 and 2 open
                // the confirmation dialog; for 0 and 3 the tap does nothing.
                if(sdState!=0&&sdState!=3) {
                    NormalDialog dialog = new NormalDialog(mContext, mContext.getResources().getString(R.string.sd_formatting),
                            mContext.getResources().getString(R.string.delete_sd_remind),
                            mContext.getResources().getString(R.string.ensure),
                            mContext.getResources().getString(R.string.cancel));
                    dialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
                        @Override
                        public void onClick() {
                            // startSDFormat only issues the request, so showSDProgress runs at
                            // once. A failure callback later hides the progress bar again.
                            startSDFormat();
                            showSDProgress();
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

                }
        }
    }
}
