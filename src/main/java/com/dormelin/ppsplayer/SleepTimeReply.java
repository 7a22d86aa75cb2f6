/*
 * Turns a player reply into the camera's sleep times for a callback. The reply is parsed as a JSON
 * object, and its sleep_time array is converted by JsonUtil.getSleepTimeInfos and delivered to
 * onSleepTimes. Player errors are passed on unchanged.
 */
package com.dormelin.ppsplayer;

import sdk.player.callback.SleepTimeListener;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;

import org.json.JSONException;

class SleepTimeReply implements CameraPlayerListener {
    final SleepTimeListener sleepListener;

    SleepTimeReply(SleepTimeListener sleepTimeListener) {
        this.sleepListener = sleepTimeListener;
    }

    /**
     * RequiresApi only asks lint to flag callers below API level 17; it adds no check when the
     * code runs.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void PPSuccessHandler(String str) {
        // A JSON parse error here is logged and passed to the listener as a failure.
        try {
            // The array is read with optBaseJSONArray, so a missing sleep_time key does not throw
            // here.
            this.sleepListener.onSleepTimes(JsonUtil.getSleepTimeInfos(new BaseJSONObject(str).optBaseJSONArray("sleep_time")));
        } catch (JSONException e) {
            Logger.e("PPSPlayer", e.getMessage());
            this.sleepListener.PPFailureError(e.getMessage());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void PPFailureError(String str) {
        this.sleepListener.PPFailureError(str);
    }
}
