/*
 * Sends a usage report for the activity's device at most once per successful day, on its own
 * thread started when the activity is destroyed. It checks a shared-preferences flag keyed by
 * device ID and today's date and, if unset, builds a CmdReportOperReq with the app account,
 * platform, locale language and region, device model and date, then posts it asynchronously.
 * ReportOperCallback sets the flag only after the server accepts the report.
 */
package com.landalia.activity.fenrofen;

import com.hikam.R;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.CmdReportOperReq;
import com.landalia.global.NpcCommon;
import com.landalia.net.CMD;
import com.landalia.net.HKHttpClient;

import java.util.Locale;

class ReportOperThread extends Thread {

    final FenrofenAlarmRecordActivity activity;

    ReportOperThread(FenrofenAlarmRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Day key in yyyy-MM-dd; the same string becomes oper_date and the callback's flag key.
        String dateTime = CMD.getDateTime("yyyy-MM-dd");
        boolean reported = SharedPreferencesManager.getInstance().getReportDeviceOperFlag(
                activity.mContext, activity.cameraInfo.getDeviceID(), dateTime);
        if (!reported) {
            // Language and country come from the app's current configuration locale, for example
            // en and US.
            Locale locale = activity.getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            String country = locale.getCountry();
            CmdReportOperReq req = new CmdReportOperReq();
            req.setService_token("SERVICE_TOKEN_PLACEHOLDER");
            // Request time to the millisecond, plus the current epoch milliseconds as the message
            // ID.
            req.setDate_time(CMD.getDateTime("yyyy-MM-dd HH:mm:ss:SSS"));
            req.setMessage_id(System.currentTimeMillis());
            req.setMessage_cmd("app_report_oper_req");
            CmdReportOperReq.CmdParamBean cmdParam = new CmdReportOperReq.CmdParamBean();
            cmdParam.setApp_account(NpcCommon.mThreeNum);
            cmdParam.setApp_type("Android");
            cmdParam.setApp_lang(language);
            cmdParam.setApp_region(country);

            String deviceModel;
            // Picks the model label: type 4 is D1, type 5 is R9 with PTZ or R8 without it, and any
            // other type is "Fenrofen".
            if (activity.cameraInfo.getDevTypeID() == 4) {
                deviceModel = activity.getString(R.string.d1);
            } else if (activity.cameraInfo.getDevTypeID() == 5) {
                if (activity.cameraInfo.getPtz() == 1) {
                    deviceModel = activity.getString(R.string.r9);
                } else {
                    deviceModel = activity.getString(R.string.r8);
                }
            } else {
                deviceModel = "Fenrofen";
            }
            cmdParam.setDevice_model(deviceModel);

            cmdParam.setSub_type(0);
            cmdParam.setDevice_id(activity.cameraInfo.getDeviceID());
            cmdParam.setOper_type(1);
            cmdParam.setOper_date(dateTime);
            req.setCmd_param(cmdParam);
            // asyncPost does not block, so the thread ends without waiting; the reply arrives in
            // ReportOperCallback.
            HKHttpClient.getInstance().asyncPost(req, CMD.URL_CLOUD_STORAGE,
                    new ReportOperCallback(this, dateTime));
        }
    }
}
