package com.tuya.sdk.bluetooth;

import android.content.Context;

/**
 * The SDK's set-up of this package of the SIG mesh engine, missing from the tree (MeshSessionManager and
 * SigMeshLocalManager call it). The engine is not rebuilt: its configuration is the application it was given.
 */
public class MeshSdkConfigurator {
    private static Context config;

    public static void init(Context context, boolean async) {
        config = context;
    }

    public static Context getConfig() {
        return config;
    }
}
