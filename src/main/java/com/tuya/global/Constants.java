package com.tuya.global;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.landalia.global.MyApp;

/**
 * Process-wide Tuya state, and the permissions that the live view asks for.
 */
public class Constants {
    /** whether the account gets alarm pushes; read from the SDK after the device list loads */
    public static boolean PUSH_STATUS = false;

    /** to save snapshots and recordings */
    public static boolean hasStoragePermission() {
        // The check uses the application context, so it works without an activity.
        return ContextCompat.checkSelfPermission(MyApp.app, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /** to talk to the camera */
    public static boolean hasRecordPermission() {
        return ContextCompat.checkSelfPermission(MyApp.app, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks the user for the permission; the answer comes to the activity's
     * onRequestPermissionsResult with requestCode. name: what it is asked for, for the log.
     */
    public static void requestPermission(Context context, String permission, int requestCode, String name) {
        Log.i("Constants", "requestPermission: " + name);
        // context must be an Activity or the cast throws. The answer goes to that activity's
        // onRequestPermissionsResult, so requestCode must be one it handles there.
        ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
    }
}
