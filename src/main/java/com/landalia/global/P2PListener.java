package com.landalia.global;

import android.content.Intent;

import com.p2p.core.IP2P;

/**
 * Receives the P2P library's reports of a call (the playback of a recording) and hands them to
 * the screens as broadcasts: P2P_ACCEPT / P2P_READY for a recording of the camera's SD card,
 * CLOUD_ACCEPT / CLOUD_READY for one from the cloud, P2P_REJECT when the call ends.
 */
public class P2PListener implements IP2P {

    @Override
    public void onAccept(String deviceId, int type) {
        // type 2 is a cloud recording, and any other type is the camera's SD card. deviceId is not
        // put in the broadcast.
        MyApp.app.sendBroadcast(new Intent(type == 2 ? "com.hikam.pro.CLOUD_ACCEPT" : "com.hikam.pro.P2P_ACCEPT"));
    }

    @Override
    public void onReady(String deviceId, int type) {
        MyApp.app.sendBroadcast(new Intent(type == 2 ? "com.hikam.pro.CLOUD_READY" : "com.hikam.pro.P2P_READY"));
    }

    @Override
    public void onReject(String deviceId, int type, int reason) {
        // Both kinds of call end with the same REJECT action, and only the reason goes along.
        MyApp.app.sendBroadcast(new Intent("com.hikam.pro.P2P_REJECT")
                .putExtra("reason", reason));
    }
}
