/*
 * Handles the HTTP reply to the daily usage report. Only a 200 response whose body parses into
 * CmdReportOperResp with result code 0 marks the report as done in shared preferences for this
 * device and date. Network failures, other status codes and parse errors leave the flag unset, so
 * ReportOperThread sends the report again the next time it runs that day.
 */
package com.landalia.activity.fenrofen;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.CmdReportOperResp;
import com.landalia.net.HKHttpClient;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

class ReportOperCallback implements HKHttpClient.HKCallback {
    final ReportOperThread thread;
    /**
     * The yyyy-MM-dd key that the thread checked; storing the flag under the same key lets later
     * checks on that day see it.
     */
    final String dateTime;

    ReportOperCallback(ReportOperThread thread, String dateTime) {
        this.thread = thread;
        this.dateTime = dateTime;
    }

    @Override
    public void onFailure(Call call, IOException e) {

    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.code() == 200) {
            if (response.body() != null) {
                try {
                    // The body can be read only once; IOException and JsonParseException are
                    // logged and leave the flag unset.
                    String respStr = response.body().string();
                    if (respStr != null) {
                        CmdReportOperResp resp = new Gson().fromJson(respStr,
                                CmdReportOperResp.class);
                        if (resp != null && resp.getResult_code() == 0) {
                            SharedPreferencesManager.getInstance().setReportDeviceOperFlag(
                                    thread.activity.mContext,
                                    thread.activity.cameraInfo.getDeviceID(), dateTime, true);
                        }
                    }
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
