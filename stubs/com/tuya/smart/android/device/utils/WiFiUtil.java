package com.tuya.smart.android.device.utils;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the phone's Wi-Fi, through WifiManager. */
public class WiFiUtil {
    /** the name of the Wi-Fi that the phone is on, without quotes, or null */
    public static String getCurrentSSID(Context context) {
        WifiInfo info = wifiManager(context).getConnectionInfo();
        return info == null ? null : info.getSSID().replace("\"", "");
    }

    /** the phone joins the Wi-Fi of that name again, if it has it saved */
    public static void enableNetwork(Context context, String ssid) {
        WifiManager wifiManager = wifiManager(context);
        for (WifiConfiguration config : wifiManager.getConfiguredNetworks()) {
            if (("\"" + ssid + "\"").equals(config.SSID)) {
                wifiManager.enableNetwork(config.networkId, true);
            }
        }
    }

    private static WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
