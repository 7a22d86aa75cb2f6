/*
 * Turns a CameraInfo from the "cameraInfo" extra into a FenrofenDeviceController, registers both
 * with the FenrofenUser singleton and shows a calling animation while it connects. On success, or
 * at once if the controller already reports a connection, it opens FenrofenLiveActivity with no
 * extras and finishes, so the singleton is the only hand-off of camera and controller shown here.
 * A failed connection just closes the screen, and hang-up or Back stops the attempt and closes it
 * too. In onCreate, initData must come first because initView and connect read the cameraInfo and
 * controller it sets.
 */
package com.landalia.activity.fenrofen;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.utils.FileUtils;
import com.landalia.utils.ImageUtils;
import com.landalia.widget.HeaderView;
import com.fenrofen.sdk.FenrofenDeviceController;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public class FenrofenCallActivity extends BaseActivity implements View.OnClickListener {
    Context mContext;
    private TextView title_text;
    private HeaderView header_img;
    CameraInfo cameraInfo;
    FenrofenDeviceController deviceController;
    private ImageView call_anim;
    private TextView top_text;
    private RelativeLayout reject;
    private RelativeLayout layout_accept;
    private TextView reject_text;


    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        mContext = this;
        initData();
        initView();
        connect();
    }

    private void connect() {

        if (!deviceController.isConnected()) {
            deviceController.startConnect(new FenrofenDeviceListener() {
                @Override
                public void onSuccess(String msg) {
                    FenrofenUser.getInstance().setCameraInfo(cameraInfo);
                    FenrofenUser.getInstance().setController(deviceController);
                    // Navigation is posted with runOnUiThread so it runs on the main thread
                    // whichever thread reports success.
                    FenrofenCallActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.setClass(mContext, FenrofenLiveActivity.class);
                            mContext.startActivity(intent);
                            FenrofenCallActivity.this.finish();
                        }
                    });

                }

                @Override
                public void onFailed(String msg) {
                    // Failure closes the screen without any message to the user.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            finish();
                        }

                    });
                }
            });
        } else {
            Intent intent = new Intent();
            intent.setClass(mContext, FenrofenLiveActivity.class);
            mContext.startActivity(intent);
            this.finish();
        }
    }


    /**
     * cameraInfo is required: initView reads its UUID and names, and the alarm popup supplies it
     * under the "cameraInfo" key.
     */
    private void initData() {
        if (getIntent().getExtras() != null) {
            cameraInfo = (CameraInfo) getIntent().getExtras().getSerializable("cameraInfo");
        }
        deviceController = new FenrofenDeviceController();
        deviceController.setCameraInfo(cameraInfo);
        FenrofenUser.getInstance().setCameraInfo(cameraInfo);
        FenrofenUser.getInstance().setController(deviceController);
    }

    private void initView() {
        call_anim = (ImageView) findViewById(R.id.call_anim);
        call_anim.setBackgroundResource(R.drawable.monitors);
        reject_text = (TextView) findViewById(R.id.reject_text);
        reject = (RelativeLayout) findViewById(R.id.reject);
        reject_text.setText(R.string.hungup);
        reject.setOnClickListener(this);
        layout_accept = (RelativeLayout) findViewById(R.id.layout_accept);
        // Only the hang-up control is offered; the accept button is hidden and the reject label
        // reads as hang-up.
        layout_accept.setVisibility(View.GONE);
        title_text = (TextView) findViewById(R.id.title_text);

        header_img = (HeaderView) findViewById(R.id.header_img);
        // A locally built cover for this device, if the path is non-null, becomes the header
        // image; otherwise the header keeps its default.
        String cover = FileUtils.buildShortAVCover(cameraInfo.getDeviceUUID());
        if (cover != null) {
            ImageUtils.setImage(cover, header_img);
        }

        top_text = (TextView) findViewById(R.id.top_text);
        top_text.setText(mContext.getResources().getString(R.string.connecting_to) + "......");
        // The title falls back to the device ID when the name is null or empty.
        if (cameraInfo.getDeviceName() != null && !cameraInfo.getDeviceName().equals("")) {
            title_text.setText(cameraInfo.getDeviceName());
        } else {
            title_text.setText(cameraInfo.getDeviceID());
        }
        final AnimationDrawable background = (AnimationDrawable) call_anim.getBackground();
        // AnimationDrawable.start is deferred to the pre-draw callback, when the view is attached
        // and about to draw; the listener stays registered and returns true so drawing proceeds.
        call_anim.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                background.start();
                return true;
            }
        });
    }


    @Override
    public int getActivityInfo_2() {
        return 133;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.reject) {
            stopConnect();
        }
    }

    private void stopConnect() {

        // The screen finishes right away without waiting for the stop result; both callbacks are
        // empty.
        deviceController.stopConnect(new FenrofenDeviceListener() {
            @Override
            public void onSuccess(String msg) {

            }

            @Override
            public void onFailed(String msg) {

            }
        });
        this.finish();
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed on key-up and routed to stopConnect; returning true keeps the default
        // Back handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            stopConnect();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
