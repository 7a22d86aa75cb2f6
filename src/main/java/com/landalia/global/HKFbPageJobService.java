package com.landalia.global;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.Nullable;

/**
 * Started by LogoActivity when the app is opened from a tapped alarm notification:
 * "isGooglePush" 1 carries no payload, 2 carries the notification's "data" strings.
 */
public class HKFbPageJobService extends IntentService {
    private static final String TAG = "HKFbPageJobService";
    public static final String ACTION_PUSH = "com.landalia.global.HKFbPageJobService.push";

    public HKFbPageJobService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent == null || !ACTION_PUSH.equals(intent.getAction())) {
            return;
        }
        int isGooglePush = intent.getIntExtra("isGooglePush", 0);
        String[] data = intent.getStringArrayExtra("data");
        Log.i(TAG, "push page: " + isGooglePush + ", data: " + (data == null ? 0 : data.length));
    }
}
