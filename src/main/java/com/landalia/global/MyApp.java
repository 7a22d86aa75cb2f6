package com.landalia.global;

import android.app.Application;

public class MyApp extends Application {

    public static MyApp app;

    @Override
    public void onCreate() {
        // set first: static initialisers (GlobalSerialValue) and every screen read MyApp.app
        app = this;
        super.onCreate();
    }
}
