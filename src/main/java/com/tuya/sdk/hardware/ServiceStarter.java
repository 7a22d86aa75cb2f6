/*
 * Starts a service in the way the Android version allows. From API 26 on, it uses
 * ContextCompat.startForegroundService, but only when ServiceConfigProvider has a notification
 * configured; otherwise it logs and returns false. Older versions use a plain startService.
 */
package com.tuya.sdk.hardware;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.tuya.smart.android.common.utils.L;

public class ServiceStarter {

    public static final String TAG = "ServiceUtil";

    public static boolean startServiceCompat(Context context, Intent service) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = ServiceConfigProvider.getInstance().getNotification();
            // The notification is only checked for presence here; it is not handed to the service.
            if (notification != null) {
                ContextCompat.startForegroundService(context, service);
                return true;
            } else {
                L.e(TAG, "startForegroundService failure with not config notification");
                return false;
            }
        } else {
            context.startService(service);
            return true;
        }
    }
}
