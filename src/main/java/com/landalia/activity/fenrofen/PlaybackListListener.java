package com.landalia.activity.fenrofen;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hikam.R;
import com.landalia.utils.T;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.utils.FenrofenDeviceUtil;
import com.dormelin.ppsplayer.VideoTimeRecord;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Finds the SD-card recording that starts in the same minute as the alarm and opens playback for
 * it.
 */
class PlaybackListListener implements FenrofenDeviceListener {
    private void closeLoadDialogNow() {
        this.activity.closeLoadDialog();
    }

    private void showFailureMessageNow(final String reason) {
        JSONObject jsonObject = null;
        // The failure reason is read as JSON; HTTP code 500 shows the missing-SD-card message. Any
        // other failure only closes the dialog.
        jsonObject = JSON.parseObject(reason);
        if (jsonObject != null) {
            Integer code = jsonObject.getInteger("http_code");
            if (code != null && code == 500) {
                T.showLong(activity.mContext, R.string.sd_no_exist);
            }
        }

        this.activity.closeLoadDialog();
    }

    @Override
    public void onFailed(String reason) {
        activity.runOnUiThread(() -> showFailureMessageNow(reason));
    }

    @Override
    public void onSuccess(String result) {
        ArrayList<VideoTimeRecord> recordList = FenrofenDeviceUtil.getSDCardVideoRecords(result);
        for (int i = 0; i < recordList.size(); i++) {
            VideoTimeRecord videoTimeRecord = recordList.get(i);
            // Builds the same "yyyyMMddHHmm" form as timeKey, e.g. 2023,5,1,8,7 gives
            // "202305010807".
            String timeStr = String.format(Locale.CHINA,"%04d%02d%02d%02d%02d", year, month, day, videoTimeRecord.StartHour, videoTimeRecord.StartMinute);
            if (timeStr.equals(timeKey)) {
                FenrofenRecord fenrofenRecord = new FenrofenRecord(year, month, day, videoTimeRecord.StartHour, videoTimeRecord.StartMinute, videoTimeRecord.StartSecond, videoTimeRecord.EndHour, videoTimeRecord.EndMinute, videoTimeRecord.EndSecond, videoTimeRecord.bHasVideo, videoTimeRecord.bInit, videoTimeRecord.recordType);
                // Every record whose start minute matches opens a playback screen, and this runs
                // on the SDK callback thread.
                // FenrofenAlarmPlaybackActivity.start, by the screen's name: the player screens are not
                // built until issue 8
                Intent intent = new Intent().setClassName(activity.mContext, "com.landalia.activity.fenrofen.FenrofenAlarmPlaybackActivity");
                intent.putExtra("record", fenrofenRecord);
                activity.mContext.startActivity(intent);
            }
        }

        // The dialog is closed whether or not a recording matched, and nothing tells the user when
        // none did.
        activity.runOnUiThread(() -> closeLoadDialogNow());
    }

    final int year;
    final int month;
    final int day;
    final String timeKey;
    final FenrofenAlarmRecordActivity activity;

    PlaybackListListener(FenrofenAlarmRecordActivity activity, int year, int month, int day,
                         String timeKey) {
        this.activity = activity;
        this.year = year;
        this.month = month;
        this.day = day;
        this.timeKey = timeKey;
    }
}
