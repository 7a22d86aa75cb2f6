/*
 * Runs off the main thread to send an operation report for the settings screen's device, unless
 * today's report is already confirmed. It builds today's date, reads the saved flag for that date
 * and device, and returns early if the flag is set. Otherwise it fills a request with locale,
 * account and device fields and posts it asynchronously. PushReportCallback sets the flag only
 * after the server confirms, so it is given the same date that was checked here.
 */
package com.tuya.activity.settings;

import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.CmdReportOperReq;
import com.landalia.global.NpcCommon;
import com.landalia.net.CMD;
import com.landalia.net.HKHttpClient;

import java.util.Locale;

class PushReportThread extends Thread {
    final TuyaSetActivity activity;

    PushReportThread(TuyaSetActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only the day part is used, so every run on the same day checks, and later sets, the same
        // flag.
        String push_date = CMD.getDateTime("yyyy-MM-dd");
        SharedPreferencesManager spManager = SharedPreferencesManager.getInstance();
        if (!spManager.getReportDeviceOperFlag(activity.mContext, activity.devId, push_date)) {
            // Language and country come from the activity's resource configuration, not from the
            // process default locale.
            Locale locale = activity.getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            String country = locale.getCountry();
            CmdReportOperReq cmdReportOperReq = new CmdReportOperReq();
            cmdReportOperReq.setService_token("<SERVICE_TOKEN>");
            // The timestamp keeps milliseconds, unlike the date key. The message id is the current
            // epoch time in milliseconds.
            cmdReportOperReq.setDate_time(CMD.getDateTime("yyyy-MM-dd HH:mm:ss:SSS"));
            cmdReportOperReq.setMessage_id(System.currentTimeMillis());
            cmdReportOperReq.setMessage_cmd("app_report_oper_req");
            CmdReportOperReq.CmdParamBean cmdParamBean = new CmdReportOperReq.CmdParamBean();
            cmdParamBean.setApp_account(NpcCommon.mThreeNum);
            cmdParamBean.setApp_type("Android");
            cmdParamBean.setApp_lang(language);
            cmdParamBean.setApp_region(country);
            cmdParamBean.setDevice_model("BabyCamera");
            cmdParamBean.setSub_type(0);
            cmdParamBean.setDevice_id(activity.devId);
            cmdParamBean.setOper_type(3);
            cmdParamBean.setOper_date(push_date);
            cmdReportOperReq.setCmd_param(cmdParamBean);
            HKHttpClient hkHttpClient = HKHttpClient.getInstance();
            // push_date is passed to the callback instead of a fresh date, so a reply that arrives
            // after midnight still flags the day that was checked.
            hkHttpClient.asyncPost(cmdReportOperReq, CMD.URL_CLOUD_STORAGE, new PushReportCallback(this, push_date));
        }
    }
}
