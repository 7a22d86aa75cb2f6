/*
 * Keeps the app's settings in one private SharedPreferences file, reached through a lazily created
 * singleton that holds no state of its own. Values that belong to one device or day are stored
 * under a fixed prefix joined with the device id, and with the preset number or date, so each
 * device gets its own key. Every getter returns a default when nothing was stored, and every write
 * uses apply(), which updates the in-memory copy at once and writes to disk later. getData and
 * putData instead use whatever file name the caller passes.
 */
package com.landalia.data;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesManager {
    private static final String SP_FILE_NAME = "app_settings";
    private static final String KEY_IS_FIRST_INSTALL = "is_first_install";
    private static final String KEY_CLOUD_MASTER = "cloud_master_";
    private static final String KEY_CLOUD_REGION = "cloud_region_";
    private static final String KEY_DEV_SN_NUM = "dev_sn_num_";
    private static final String KEY_PRESET_NAME = "preset_name_";
    private static final String KEY_REPORT_OPER = "report_oper_";
    private static final String KEY_TUYA_HOME_ID = "tuya_home_id";
    private static final String KEY_A_MUTE = "a_mute";
    private static final String KEY_A_VIBRATE = "a_vibrate";
    private static final String KEY_A_OPEN_VIDEO = "a_open_video";
    private static final String KEY_FB_PUSH_TOKEN = "fb_push_token";

    /**
     * Created on first use by getInstance and never replaced after that.
     */
    private static SharedPreferencesManager manager;

    /**
     * Synchronized so that two threads calling this for the first time cannot create two
     * instances.
     */
    public static synchronized SharedPreferencesManager getInstance() {
        if (manager == null) {
            manager = new SharedPreferencesManager();
        }
        return manager;
    }

    /**
     * Every accessor looks the file up by name here, so all of them read and write the same
     * "app_settings" store.
     */
    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
    }

    public boolean getIsFirstInstall(Context context) {
        // The default of true means a fresh install reads true until setIsFirstInstall runs.
        return sp(context).getBoolean(KEY_IS_FIRST_INSTALL, true);
    }

    public void setIsFirstInstall(Context context) {
        // Only ever writes false, so nothing in this class sets the flag back to true.
        sp(context).edit().putBoolean(KEY_IS_FIRST_INSTALL, false).apply();
    }

    public String getData(Context context, String fileName, String key) {
        // Reads from a file chosen by the caller rather than "app_settings", and gives "" for a
        // missing key.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
    }

    public void putData(Context context, String fileName, String key, String value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public String getCloudMaster(Context context, String key) {
        // The key is the prefix plus the caller's key, so key "ABC" is stored as
        // "cloud_master_ABC".
        return sp(context).getString(KEY_CLOUD_MASTER + key, "");
    }

    public void setCloudMaster(Context context, String key, String master) {
        sp(context).edit().putString(KEY_CLOUD_MASTER + key, master).apply();
    }

    // -1: the region is not known yet
    public int getCloudRegion(Context context, String devId) {
        return sp(context).getInt(KEY_CLOUD_REGION + devId, -1);
    }

    public void setCloudRegion(Context context, String devId, int region) {
        sp(context).edit().putInt(KEY_CLOUD_REGION + devId, region).apply();
    }

    public String getDevSnNum(Context context, String uuid) {
        return sp(context).getString(KEY_DEV_SN_NUM + uuid, "");
    }

    public void setDevSnNum(Context context, String uuid, String name) {
        sp(context).edit().putString(KEY_DEV_SN_NUM + uuid, name).apply();
    }

    public String getHikamPresetName(Context context, String shortDevId, int preset) {
        // Preset 2 of short id "1234" is read from the key "preset_name_1234_2", and "" means no
        // name is stored.
        return sp(context).getString(KEY_PRESET_NAME + shortDevId + "_" + preset, "");
    }

    // one flag per device and day: the day's operation report was accepted
    public boolean getReportDeviceOperFlag(Context context, String devId, String date) {
        // Each new date string gives a fresh key that reads false, so one flag builds up per
        // device and day.
        return sp(context).getBoolean(KEY_REPORT_OPER + devId + "_" + date, false);
    }

    public void setReportDeviceOperFlag(Context context, String devId, String date, boolean flag) {
        sp(context).edit().putBoolean(KEY_REPORT_OPER + devId + "_" + date, flag).apply();
    }

    public Long getTuyaHomeId(Context context) {
        // getLong returns a long that is boxed to Long here, and it is 0 when no home id has been
        // stored.
        return sp(context).getLong(KEY_TUYA_HOME_ID, 0);
    }

    public void setTuyaHomeId(Context context, long homeId) {
        sp(context).edit().putLong(KEY_TUYA_HOME_ID, homeId).apply();
    }

    // alarm prompt: 1 plays the alarm sound
    public int getAMuteState(Context context) {
        // With nothing stored this reads 1, so the sound is on by default.
        return sp(context).getInt(KEY_A_MUTE, 1);
    }

    // alarm prompt: 1 vibrates
    public int getAVibrateState(Context context) {
        // With nothing stored this reads 1, so vibration is on by default.
        return sp(context).getInt(KEY_A_VIBRATE, 1);
    }

    // alarm prompt: 1 opens the live view by itself
    public int getAOpenVideoState(Context context) {
        // With nothing stored this reads 0, so the live view is not opened by default.
        return sp(context).getInt(KEY_A_OPEN_VIDEO, 0);
    }

    public String getFbPushToken(Context context) {
        return sp(context).getString(KEY_FB_PUSH_TOKEN, "");
    }

    public void setFbPushToken(Context context, String token) {
        sp(context).edit().putString(KEY_FB_PUSH_TOKEN, token).apply();
    }
}
