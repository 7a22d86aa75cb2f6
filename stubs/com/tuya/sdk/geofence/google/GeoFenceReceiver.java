package com.tuya.sdk.geofence.google;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Tuya SDK's receiver of geofence transitions (the SDK is on no registry here), which
 * GeoFenceManager hands to Play services: what the SDK does on a transition is not rebuilt, a transition is dropped.
 */
public class GeoFenceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
