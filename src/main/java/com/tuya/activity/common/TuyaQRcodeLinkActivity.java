/*
 * Builds a camera activator from the Wi-Fi name, password and token, shows the QR code it creates,
 * then waits for the camera to activate. onCreate reads the three values from the intent, binds
 * the views and builds the activator, whose QR code result reaches QRCodeActivatorListener and is
 * drawn into qrcodeImage. Pressing the hear button shows a wait dialog, starts the activator and
 * arms a timeout on myhandler. Activation success or the timeout then updates the screen through
 * the listener or QRCodeTimeoutRunnable, which read this activity's package-private fields.
 */
package com.tuya.activity.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.utils.CacheActivity;
import com.landalia.widget.NormalDialog;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;

public class TuyaQRcodeLinkActivity extends BaseActivity implements View.OnClickListener {
    ImageView qrcodeImage;
    ImageView backImage;
    Button hearButton;
    Button noHearButton;
    Button helpButton;
    private String wifipwd;
    private String ssidname;
    Context mContext;
    private String mToken;
    private ITuyaCameraDevActivator mTuyaActivator;
    NormalDialog waitDialog;
    /**
     * Bound to the thread that creates the activity; it holds the delayed timeout posted from
     * onClick.
     */
    Handler myhandler = new Handler();

    private void initData() {
        // The extra keys are "ssidname", "wifiPwd" and "token"; a missing extra leaves its field
        // null.
        ssidname = getIntent().getStringExtra("ssidname");
        wifipwd = getIntent().getStringExtra("wifiPwd");
        mToken = getIntent().getStringExtra("token");
    }

    private void initQRImg() {
        TuyaCameraActivatorBuilder builder = new TuyaCameraActivatorBuilder()
                .setContext(mContext)
                .setSsid(ssidname)
                .setPassword(wifipwd)
                .setToken(mToken)
                .setTimeOut(120L)
                .setListener(new QRCodeActivatorListener(this));
        // Kept in mTuyaActivator so that onClick can start it and onDestroy can release it.
        ITuyaCameraDevActivator rebootActivator = TuyaHomeSdk.getActivatorInstance().newCameraDevActivator(builder);
        mTuyaActivator = rebootActivator;
        // The result comes back through the listener's onQRCodeSuccess or onError.
        rebootActivator.createQRCode();

    }

  // Shows the connection timeout if activation has not finished in time
  public   Runnable mrunnable = new QRCodeTimeoutRunnable(this);
  
  private void initView() {
        qrcodeImage = (ImageView) findViewById(R.id.img_qrcode);
        backImage = (ImageView) findViewById(R.id.img_back);
        hearButton = (Button) findViewById(R.id.bt_hear);
        noHearButton = (Button) findViewById(R.id.bt_no_hear);
        helpButton = (Button) findViewById(R.id.bt_help);

        backImage.setOnClickListener(this);
        hearButton.setOnClickListener(this);
        noHearButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);

    }

    @Override
    public int getActivityInfo_2() {
        return 140;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.bt_hear:
                // A new dialog is made on each press and stored so the listener and the timeout
                // can dismiss it.
                waitDialog = new NormalDialog(mContext);
                waitDialog.showWaitConnectionDialog();
                mTuyaActivator.start();
               // This 60 second UI timeout is shorter than the 120 second activator timeout, so
               // the user sees the timeout message first. It is removed in onActiveSuccess and onDestroy.
               myhandler.postDelayed(mrunnable, 60000L);
                break;
            case R.id.bt_no_hear:
                finish();
                break;
            case R.id.bt_help:
                new NormalDialog(mContext).showQRcodehelp();
                break;
            default:
                break;
        }
    }

    @Override
    protected final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_creat_qr_code);
        // mContext must be set before initQRImg, which passes it to the builder.
        mContext = this;
        CacheActivity.addActivity(this);
        initData();
        // initView runs before initQRImg so qrcodeImage is bound before the listener can draw into
        // it.
        initView();
        initQRImg();
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        CacheActivity.delActivity(this);
        myhandler.removeCallbacks(mrunnable);
        // Releases the activator that initQRImg created during onCreate.
        mTuyaActivator.onDestroy();
    }
}
