package com.landalia.net;

import android.content.Context;

import com.landalia.data.SharedPreferencesManager;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The app's cloud services and the common values of their requests. All services are reached
 * under one base address, the setting "cloud.base" (a system property), whose default is the
 * services' placeholder host.
 */
public class CMD {
    /**
     * Read once when the class loads. Every URL below is built from the value at that moment.
     */
    public static final String BASE_URL = System.getProperty("cloud.base", "https://api.cloud-service.example");

    public static final String URL_CLOUD_STORAGE = BASE_URL + "/cloud_storage";
    public static final String URL_S3_RESOURCES = BASE_URL + "/s3_resources";
    public static final String URL_ORDER_SERVICE = BASE_URL + "/order_service";
    public static final String URL_SELF_HELP = BASE_URL + "/SelfHelp/email-get-url";
    public static final String URL_TOKEN = BASE_URL + "/aws_token";
    public static final String URL_PUSH_SERVER = BASE_URL + "/push_server";
    /**
     * Ends in "/", so whatever is appended follows the slash.
     */
    public static final String URL_FORGET_PASSWORD = BASE_URL + "/pw/";

    public static String getDateTime() {
        return getDateTime("yyyy-MM-dd HH:mm:ss");
    }

    public static String getDateTime(String pattern) {
        // Locale.US keeps the digits Western whatever the phone's language, and the phone's time
        // zone applies. A new formatter is made on each call because SimpleDateFormat is not
        // thread-safe.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    // the token service is asked for the region that the camera's cloud is in
    public static int getAuthCode(int region) {
        return region;
    }

    public static String getLanguage(Context context) {
        // Only the language code, e.g. "de", with no country.
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    // minutes east of UTC, daylight saving left out
    public static int getTimeZoneOffset() {
        // e.g. UTC+5:30 gives 330 and UTC-8 gives -480.
        return TimeZone.getDefault().getRawOffset() / 60000;
    }

    // minutes of daylight saving in force now
    public static int getDST() {
        TimeZone timeZone = TimeZone.getDefault();
        // e.g. 60 during Central European summer time, and 0 in winter.
        return timeZone.inDaylightTime(new Date()) ? timeZone.getDSTSavings() / 60000 : 0;
    }

    // the push token of this phone
    public static String getToken() {
        return SharedPreferencesManager.getInstance().getFbPushToken(MyApp.app);
    }

    public static String getUserName() {
        return NpcCommon.mThreeNum;
    }
}
