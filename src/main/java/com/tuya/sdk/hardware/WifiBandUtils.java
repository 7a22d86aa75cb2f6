/*
 * Reports whether the current Wi-Fi connection is on the 5 GHz band, judged by its frequency in
 * MHz. A missing context, service or connection info yields false.
 */
package com.tuya.sdk.hardware;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class WifiBandUtils {
    public static boolean is5GhzConnected(Context context) {
        if (context == null) {
            return false;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService("wifi");
        if (wifiManager == null) {
            return false;
        }
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        if (connectionInfo != null) {
            int i = connectionInfo.getFrequency();
            // The frequency must lie strictly between 4900 and 5900 MHz; for example, 5180 gives
            // true and 2437 gives false.
            return i > 4900 && i < 5900;
        }
        return false;
    }
}
