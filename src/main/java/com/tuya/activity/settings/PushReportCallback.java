/*
 * Handles the server's reply to the daily operation report that PushReportThread posts. Only an
 * HTTP 200 reply whose JSON parses to a result code of 0 stores a flag under the context, device
 * id and report date, and PushReportThread checks that flag before sending. Network failures,
 * other status codes, unreadable bodies and non-zero codes leave the flag unset, so a later run on
 * the same date sends the report again.
 */
package com.tuya.activity.settings;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.CmdReportOperResp;
import com.landalia.net.HKHttpClient;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class PushReportCallback implements HKHttpClient.HKCallback {
    final PushReportThread thread;
    /**
     * Day string (yyyy-MM-dd) that the flag is stored under. It must be the same value
     * PushReportThread checked, or the confirmed day would not match its key.
     */
    final String dateTime;

    PushReportCallback(PushReportThread thread, String dateTime) {
        this.thread = thread;
        this.dateTime = dateTime;
    }

    @Override
    public void onFailure(Call call, IOException e) {

    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.code() == 200) {
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                try {
                    String body = responseBody.string();
                    if (body != null) {
                        CmdReportOperResp resp = new Gson().fromJson(body, CmdReportOperResp.class);
                        // A parsed response with any other result code counts as not reported.
                        if (resp != null && resp.getResult_code() == 0) {
                            SharedPreferencesManager.getInstance().setReportDeviceOperFlag(
                                    thread.activity.mContext, thread.activity.devId, dateTime, true);
                        }
                    }
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
