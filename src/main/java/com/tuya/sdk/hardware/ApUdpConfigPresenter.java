/*
 * Runs AP-mode activation over UDP through ApSearcher. start() tags the config type, gives the
 * searcher any state and tracer set beforehand, hands it the token and begins the search.
 * Device-connect events from the searcher reach the listener only while running is true. cancel()
 * only mutes those events and leaves the searcher alone; onDestroy also destroys the searcher.
 */
package com.tuya.sdk.hardware;

import com.fenrofen.sdk.SdkHelper;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.api.config.IApConnectListener;
import com.tuya.smart.home.sdk.api.config.IConfig;
import com.tuya.smart.interior.config.bean.ActiveTokenBean;

import java.util.HashMap;

public class ApUdpConfigPresenter implements IConfig {
    public static final String TAG = "ApConfigUDP";
    public ConfigState configState;
    public IApConnectListener connectListener;
    /**
     * Volatile so the write in cancel() is seen by the connect callback on whichever thread runs
     * it.
     */
    public volatile boolean running = false;
    public ActiveTokenBean tokenBean;
    public ConfigStepCallback tracer;
    public ApSearcher udpSearcher;

    public ApUdpConfigPresenter(ApConfigHost apConfigHost) {
        this.tokenBean = new ActiveTokenBean(apConfigHost.getToken());
        this.connectListener = apConfigHost.getConnectListener();
        ApSearcher apSearcher = new ApSearcher(apConfigHost);
        this.udpSearcher = apSearcher;
        apSearcher.setDeviceConnectListener(new ActivatorBaseHandler.OnDeviceConnectListener() {
            @Override
            public void onDeviceConnect(String str) {
                if (ApUdpConfigPresenter.this.running && ApUdpConfigPresenter.this.connectListener != null) {
                    ApUdpConfigPresenter.this.connectListener.onDeviceConnect(str);
                }
            }
        });
    }

    @Override
    public void cancel() {
        this.running = false;
    }

    @Override
    public void onDestroy() {
        this.running = false;
        this.udpSearcher.onDestroy();
    }

    @Override
    public void start() {
        L.d(TAG, "APConfigUDP start");
        ConfigState state = this.configState;
        if (state != null) {
            state.getTypeParams().put("type", "wifi_config_ap_3");
            this.udpSearcher.setConfigState(this.configState);
        }
        ConfigStepCallback configStepCallback = this.tracer;
        if (configStepCallback != null) {
            HashMap mapNewSingletonMap = SdkHelper.newSingletonMap("type", "wifi_config_ap_3");
            this.tracer.report(mapNewSingletonMap, null);
            this.udpSearcher.setTokenCallback(this.tracer);
        }
        // Set before the search begins, so connect events from this search are not dropped.
        this.running = true;
        this.udpSearcher.setActiveToken(this.tokenBean);
        this.udpSearcher.startSearch();
    }

    public void setConfigState(ConfigState configState) {
        this.configState = configState;
    }

    public void setTracer(ConfigStepCallback configStepCallback) {
        this.tracer = configStepCallback;
    }
}
