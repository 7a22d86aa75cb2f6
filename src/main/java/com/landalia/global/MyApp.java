package com.landalia.global;

import android.app.Application;

import cn.com.streamax.miotp.p2p.jni.P2pJni;

import com.p2p.core.P2PHandler;

public class MyApp extends Application {

    public static MyApp app;

    @Override
    public void onCreate() {
        // set first: static initialisers (GlobalSerialValue) and every screen read MyApp.app
        app = this;
        super.onCreate();
        // the P2P library hands its answers to the listeners, which broadcast them to the screens
        P2PHandler.getInstance().p2pInit(this, new SettingListener());
        P2pJni.P2pClientSdkSetCallback(new P2pJniListener());
    }
}
