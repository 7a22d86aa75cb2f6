package com.landalia.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.fenrofen.sdk.utils.Md5;
import com.landalia.widget.NormalDialog;
import com.p2p.shake.ShakeThread;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    // the Wi-Fi address in dotted form, "0.0.0.0" when there is none
    public static String getLocalIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifiManager == null ? 0 : wifiManager.getConnectionInfo().getIpAddress();
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    // the short form of a P2P licence id: "ABC-123456-ABCDE" is shown as "C123456"
    public static String showShortDevID(String did) {
        return ShakeThread.showShortDevID(did);
    }

    // 32 lower-case hex digits
    public static String MD5(String text) {
        // String.valueOf turns null into the four letters "null", which are then hashed.
        return Md5.getInstance().md5_32(String.valueOf(text));
    }

    // the app speaks German: plans are offered and dates read day.month.year
    public static boolean isDe(Context context) {
        return "de".equals(context.getResources().getConfiguration().locale.getLanguage());
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean checkEmail(String email) {
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}");
    }

    // a device password holds letters and digits, at least one of each
    public static boolean checkDevicePwd(String pwd) {
        // "abc1" passes; "abc", "123", "ab-1" and the empty string fail.
        return pwd != null && pwd.matches("[A-Za-z0-9]+") && pwd.matches(".*[A-Za-z].*") && pwd.matches(".*[0-9].*");
    }

    // a time in milliseconds, as text, shown as date and time; other text is shown as it is
    public static String getFormatTellDate(Context context, String time) {
        try {
            long millis = Long.parseLong(time);
            // Shown in the device's time zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
        } catch (NumberFormatException e) {
            return time;
        }
    }

    public static void sleepThread(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    // a prompt with one button that closes it
    public static void showPromptDialog(Context context, int titleRes, int contentRes) {
        new NormalDialog(context, context.getString(titleRes), context.getString(contentRes), "", "")
                .showPromptDialog();
    }
}
