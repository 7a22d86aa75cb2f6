/*
 * Waits for a newly configured device to come online, then opens the next guide page. The options
 * extra picks one of two modes. When options is 1, a background thread fills a 60-step bar once a
 * second, and at the end the page tries a peer connection through P2pJni. Otherwise the page holds
 * a Wi-Fi multicast lock, listens for UDP replies on port 9988 and hands them to
 * WifiSetResultHandler. In that mode a 60-second timeout opens the failure page if deviceFound is
 * still false.
 */
package com.landalia.widget.guide;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.streamax.miotp.p2p.jni.P2pJni;

import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.data.Contact;
import com.landalia.utils.CacheActivity;
import com.landalia.utils.UDPHelper;

public class WaitForDevOnlinActivity extends BaseActivity implements View.OnClickListener{
    private ImageView back_btn;
    private ProgressBar progress_bar;

    /**
     * Written by the thread in start() and read by mHandler on the UI thread when each message is
     * handled.
     */
    private int proValue = 0;
    private final int MAX_VALUE = 60;
    private final int UPDATE_PROGRESS_VALUE = 0x01;
    private final int DEVICE_ON_LINE = 0x02;
    private final int DEVICE_OUT_LINE = 0x03;

    WifiManager.MulticastLock multicastLock;
    /**
     * Set only in the listening mode and null in the countdown mode, which is how onDestroy knows
     * whether there is a listener and lock to release.
     */
    public UDPHelper mHelper;
    private Contact mContact;
    Context mContext;
    private int subType = 0 ;
    private int options;
    /**
     * Listening-mode progress from 0 to 100, raised by the background thread in initData and shown
     * by childHandler.
     */
    private int status = 0;
    private long TimeOut;

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_for_dev_online);
        CacheActivity.addActivity(this);
        mContext = WaitForDevOnlinActivity.this;
        // initView must run first, because initData sets the maximum on progress_bar, which
        // initView looks up.
        initView();
        initData();
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        CacheActivity.delActivity(this);
        // frees port 9988 and the multicast lock for the next try of the guide, and drops the
        // timeout so a page left early opens no failure page
        myhandler.removeCallbacks(mrunnable);
        if (mHelper != null) {
            mHelper.StopListen();
            multicastLock.release();
        }
    }

    private void initData(){
        mContact = (Contact)getIntent().getSerializableExtra("contact");
        subType = getIntent().getIntExtra("subType",0);
        options = getIntent().getIntExtra("options",0);
        WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        multicastLock = manager.createMulticastLock("localWifi");
        if (options == 1){
            progress_bar.setMax(MAX_VALUE);
            start();
        } else {
            progress_bar.setMax(100);
            // The progress thread below sleeps TimeOut / 100 = 600 ms per step, so its 100 steps
            // span about the same 60 seconds as the timeout.
            TimeOut = 60*1000;
            multicastLock.acquire();
            mHelper = new UDPHelper(9988);
            // Replies from the device reach WifiSetResultHandler, which sets deviceFound and opens
            // the next page.
            mHelper.setCallBack(new WifiSetResultHandler(this));
            // Scheduled before listening starts, so it is already pending when a reply arrives; a
            // later deviceFound = true makes it do nothing.
            myhandler.postDelayed(mrunnable, TimeOut);
            mHelper.StartListen();
            // Created on the UI thread, so setProgress runs there while the thread below only
            // changes status and posts 0x111.
            final Handler childHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 0x111) {
                        progress_bar.setProgress(status);
                    }
                }
            };
            new Thread() {
                @Override
                public void run() {
                    while (status < 100) {
                        status += 1;
                        try {
                            Thread.sleep(TimeOut / 100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Message m = new Message();
                        m.what = 0x111;
                        childHandler.sendMessage(m);
                    }
                }
            }.start();
        }
    }

    public Handler myhandler = new Handler();
    // If no device answered before the timeout, the setup failed
    public Runnable mrunnable = () -> {
        if (!WaitForDevOnlinActivity.this.deviceFound) {
            // Passes a null contact, unlike the countdown path, which passes mContact to the same
            // page.
            AddFailActivity.start(WaitForDevOnlinActivity.this, null, subType, options);
            WaitForDevOnlinActivity.this.finish();
        }
    };
    /**
     * Written by WifiSetResultHandler and read by mrunnable, both on the main looper, since both
     * handlers are created on the UI thread.
     */
    boolean deviceFound = false;


    private void initView(){
        back_btn = (ImageView)findViewById(R.id.back_btn);
        progress_bar = (ProgressBar)findViewById(R.id.progress_bar);
        // Countdown-mode default; the listening mode replaces it with 100.
        progress_bar.setMax(MAX_VALUE);
        back_btn.setOnClickListener(this);
    }

    /**
     * options 1 selects the countdown mode, and any other value selects UDP listening.
     */
    public static void start(Context context, Contact contact ,int subType ,int options){
        Intent intent = new Intent(context,WaitForDevOnlinActivity.class);
        intent.putExtra("contact",contact);
        intent.putExtra("subType",subType);
        intent.putExtra("options",options);
        context.startActivity(intent);
    }

    @Override
    public int getActivityInfo_2() {
        return 134;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            // Finishing runs onDestroy's cleanup, and the isFinishing checks in mHandler stop the
            // countdown from opening another page afterwards.
            finish();
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == UPDATE_PROGRESS_VALUE) {
                progress_bar.setProgress(proValue);
                // Runs once, when the countdown thread posts its final value, unless the page was
                // left during the countdown.
                if (proValue == MAX_VALUE && !isFinishing()) {
                    // The connection calls block, so they run on their own thread; the next page
                    // opens on the UI thread, unless the page was left meanwhile.
                    new Thread(() -> {
                        // count runs from 1 to 4, so the peer is tried at most four times, back to
                        // back with no delay, before the failure page opens.
                        int count = 1;
                        do {
                            int i = P2pJni.P2pClientSdkConnectPeer(mContact.contactId);
                            // Success needs both a zero return from the connect call and a session
                            // status of 3.
                            if (i == 0 && P2pJni.P2pClientSdkGetSessionStatus(mContact.contactId) == 3) {
                                runOnUiThread(() -> {
                                    if (!isFinishing()) {
                                        AddCompleteActivity.start(WaitForDevOnlinActivity.this, mContact);
                                        finish();
                                    }
                                });
                                return;
                            }
                            count++;
                        } while (count != 5);
                        runOnUiThread(() -> {
                            if (!isFinishing()) {
                                AddFailActivity.start(WaitForDevOnlinActivity.this,mContact,subType,options);
                                finish();
                            }
                        });
                    }).start();
                }
            }
        }
    };

    private void start() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // Reset so each call starts a full countdown; each message is sent before its
                    // sleep, so step 60 arrives about 59 seconds after step 1.
                    proValue = 0;
                    while (proValue < MAX_VALUE) {
                        proValue += 1;
                        Message message = mHandler.obtainMessage();
                        message.what = UPDATE_PROGRESS_VALUE;
                        mHandler.sendMessage(message);
                        Thread.sleep(1000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }.start();
    }

}
