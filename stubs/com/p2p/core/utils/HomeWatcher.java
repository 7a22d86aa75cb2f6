package com.p2p.core.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Stand-in for the P2P library com.p2p.core, which no registry serves: reports the home key
 * (a press, or the recent apps on a long press) from the system's close-dialogs broadcast.
 */
public class HomeWatcher {
    private final Context context;
    private OnHomePressedListener listener;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");
            if (listener == null || reason == null) {
                return;
            }
            if (reason.equals("homekey")) {
                listener.onHomePressed();
            } else if (reason.equals("recentapps")) {
                listener.onHomeLongPressed();
            }
        }
    };

    public HomeWatcher(Context context) {
        this.context = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        this.listener = listener;
    }

    public void startWatch() {
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void stopWatch() {
        context.unregisterReceiver(receiver);
    }
}
