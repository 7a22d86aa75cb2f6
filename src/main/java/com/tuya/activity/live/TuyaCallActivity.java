/*
 * Shows a calling screen while a connection to one camera is set up through TuyaCameraP2PManage,
 * then hands over to the live view. onCreate registers a broadcast receiver, looks up the device
 * by the id in the intent and initialises the connection manager for it. It then fills in the
 * cover image, name and animation. The outcome arrives as a broadcast: success opens
 * TuyaLiveActivity, failure shows a toast, and both finish this screen. The hang-up button and the
 * back key release the connection manager and finish.
 */
package com.tuya.activity.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.utils.FileUtils;
import com.landalia.utils.ImageUtils;
import com.landalia.utils.T;
import com.landalia.widget.HeaderView;
import com.tuya.global.TuyaCameraP2PManage;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.File;

public class TuyaCallActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private String devId;
    private DeviceBean deviceBean;
    private RelativeLayout reject;
    private TextView reject_text;
    private HeaderView header_img;
    private TextView title_text;
    private RelativeLayout layout_accept;
    private TextView top_text;
    private ImageView call_anim;
    /**
     * Tracks whether connectReceiver is registered, so onResume does not register it twice and
     * unRegFilter only unregisters a registered receiver.
     */
    private boolean isRegFilter = false;

    @Override
    public int getActivityInfo_2() {
        return 143;
    }

    @Override
    protected final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_call);
        this.mContext = this;
        // Registering here sets isRegFilter, so the first onResume skips its own registration.
        regFilter();
        // initData must run before initView, which reads deviceBean.
        initData();
        initView();


    }

    private void initData() {
        this.devId = getIntent().getStringExtra("devId");
        this.deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(this.devId);
        TuyaCameraP2PManage.getInstance().init(this.devId);
    }


    private void initView() {
        call_anim = (ImageView) findViewById(R.id.call_anim);
        call_anim.setBackgroundResource(R.drawable.monitors);
        reject_text = (TextView) findViewById(R.id.reject_text);
        reject = (RelativeLayout) findViewById(R.id.reject);
        reject_text.setText(R.string.hungup);
        reject.setOnClickListener(this);
        layout_accept = (RelativeLayout) findViewById(R.id.layout_accept);
        layout_accept.setVisibility(View.GONE);
        title_text = (TextView) findViewById(R.id.title_text);
        header_img = (HeaderView) findViewById(R.id.header_img);
        // The cover file is the path from buildShortAVCover plus ".png"; if that file is absent,
        // the default header icon is shown instead.
        String shortAVCover = FileUtils.buildShortAVCover(deviceBean.getDevId());
        String path = shortAVCover + ".png";
        File imageFile = new File(path);
        if (imageFile.exists()) {
            ImageUtils.setImage(path, header_img);
        } else {
            header_img.setImageResource(R.drawable.heard_icon_1);
        }

        top_text = (TextView) findViewById(R.id.top_text);
        top_text.setText(mContext.getResources().getString(R.string.connecting_to) + "......");
        // A null or empty device name falls back to the device id as the title.
        if (deviceBean.getName() != null && !deviceBean.getName().equals("")) {
            title_text.setText(deviceBean.getName());
        } else {
            title_text.setText(deviceBean.getDevId());
        }

        // The cast relies on the background having been set to R.drawable.monitors above;
        // CallAnimPreDrawListener starts the drawable later.
        AnimationDrawable drawable = (AnimationDrawable) this.call_anim.getBackground();
        this.call_anim.getViewTreeObserver().addOnPreDrawListener(new CallAnimPreDrawListener(drawable));


    }

    public static void start(Context mContext, String devId) {
        Intent intent = new Intent(mContext, TuyaCallActivity.class);
        // "devId" is the extra key that initData reads.
        intent.putExtra("devId", devId);
        mContext.startActivity(intent);
    }


    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.reject) {
            // Releases the connection manager before leaving, as the back key does.
            TuyaCameraP2PManage.getInstance().release();
            finish();
        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the up action of the back key is consumed; other keys and actions go to the
            // superclass.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                TuyaCameraP2PManage.getInstance().release();
                finish();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected final void onResume() {
        super.onResume();
        if (!isRegFilter) {
            regFilter();
        }
    }

    @Override
    protected final void onPause() {
        super.onPause();
        // The receiver is unregistered on pause and registered again on resume.
        unRegFilter();
    }

    public void unRegFilter() {
        if ((this.connectReceiver != null) && (this.isRegFilter)) {
            this.mContext.unregisterReceiver(this.connectReceiver);
            this.isRegFilter = false;
        }
    }

    public void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.hikam.pro.TUYA_CONNECT_SUCCESS");
        filter.addAction("com.hikam.pro.TUYA_CONNECT_FAIL");
        if (this.mContext != null) {
            this.mContext.registerReceiver(this.connectReceiver, filter);
        }
        this.isRegFilter = true;
    }

    /**
     * Assigned when the activity is constructed, so it is non-null by the time onCreate calls
     * regFilter.
     */
    BroadcastReceiver connectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            // Success opens the live view for the same device id and closes this screen; failure
            // shows the connection-failed toast and closes it.
            if (intent.getAction().equals("com.hikam.pro.TUYA_CONNECT_SUCCESS")) {
                TuyaLiveActivity.start(mContext, devId);
                finish();
            } else if (intent.getAction().equals("com.hikam.pro.TUYA_CONNECT_FAIL")) {
                T.showShort(mContext, R.string.conn_fail);
                finish();
            }
        }
    };

}
