/*
 * A broadcast receiver that writes two error-level banner lines to the log for each intent it
 * receives and reads nothing from the intent.
 */
package com.landalia.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class FenrofenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("tag","*********************MeariReceiver***************************");
        Log.e("tag","**********************MeariReceiver**************************");
    }
}
