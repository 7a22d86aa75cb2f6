/*
 * Queries a remote service for recorded alarm video clips in a chosen time window and hands
 * results to the rest of the app through broadcast Intents rather than return values. A caller
 * picks the window with searchIndex (a preset start, ending three days past now) or
 * searchNextPager (explicit dates). Both go through getS3RecordFiles, which builds a JSON request,
 * posts it asynchronously and, on a good reply, broadcasts parallel arrays of file names and
 * stream properties. getStartTimeByIndex maps a preset code to a start date, and
 * getDataByTimeString recovers a minute-precision date from a clip file name.
 */
package com.landalia.widget.playback;

import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.CmdGetS3RecordList;
import com.landalia.entity.CmdGetS3RecordListRes;
import com.landalia.global.MyApp;
import com.landalia.net.CMD;
import com.landalia.net.HKHttpClient;
import com.landalia.utils.Utils;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CloudPlayBackManager {
    /**
     * Minute-precision formatter used only by getDataByTimeString to parse the date string it
     * rebuilds.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Preset window codes for getStartTimeByIndex: ONE_DAY and THREE_DAY match their day counts,
     * ONE_MONTH steps back one calendar month, and CUSTOM has no case there, so it yields a null
     * start.
     */
    public static final int PLAYBACK_CUSTOM = 0x000;
    public static final int PLAYBACK_ONE_DAY = 0x001;
    public static final int PLAYBACK_THREE_DAY = 0x003;
    public static final int PLAYBACK_ONE_MONTH = 30;

    /**
     * Created eagerly at class load; with the private constructor this is the only instance.
     */
    private static CloudPlayBackManager instance = new CloudPlayBackManager();

    private CloudPlayBackManager() {

    }

    public static CloudPlayBackManager getInstance() {
        return instance;
    }

    /**
     * 从servce server 获取s3报警录像文件
     *
     * @param master
     * @param cmdID
     * @param password
     */
    private void getS3RecordFiles(String master, String cmdID, String password, Date st, Date et, String slave) {
        // Both bounds are sent at minute precision, so seconds in st and et are dropped.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String startDate = df.format(st);
        String endDate = df.format(et);

        // The password that gets hashed and sent comes from this stored preference value, not from
        // a method parameter.
        String alarmPassword = SharedPreferencesManager.getInstance().getData(MyApp.app, "gwell", "recentPass_email");
        CmdGetS3RecordList jsonEntity = new CmdGetS3RecordList();
        // Current Unix time in seconds narrowed to int, so two requests made in the same second
        // carry the same id.
        int cmdPacketID = (int) (System.currentTimeMillis() / 1000);//时间戳
        String dataTime = CMD.getDateTime("yyyy-MM-dd HH:mm:ss");
        String magicNumber = "YOUR_MAGIC_NUMBER";
        String msgCmd = "getS3RecordList";
        jsonEntity.setMessage_id(cmdPacketID);
        jsonEntity.setDate_time(dataTime);
        jsonEntity.setMagic_number(magicNumber);
        jsonEntity.setMessage_cmd(msgCmd);
        CmdGetS3RecordList.CmdParamBean param = new CmdGetS3RecordList.CmdParamBean();
        // The last argument fills the request's master name, and the slave name is sent empty.
        param.setMasterName(slave);
        param.setSlaveName("");
        param.setSlavePassword(Utils.MD5(alarmPassword));
        param.setCameraID(Utils.showShortDevID(cmdID));
        param.setStartTime(startDate);
        param.setEndTime(endDate);
        // Only page 1 is requested, with up to 1000 entries.
        param.setNow_page("1");
        param.setPage_size("1000");
        jsonEntity.setCmd_param(param);
        HKHttpClient.getInstance().asyncPost(jsonEntity, CMD.URL_S3_RESOURCES, new HKHttpClient.HKCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure broadcasts a bare action with no extras.
                Intent intent = new Intent("com.hikam.pro.RET_LOW_WARNING");
                MyApp.app.sendBroadcast(intent);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-200 status or a null body ends here with no broadcast, so listeners get
                // neither a result nor a failure.
                if (response.code() == 200) {
                    ResponseBody response_body = response.body();
                    if (response_body != null) {
                        try {
                            String json = response_body.string();
                            if (json != null) {
                                CmdGetS3RecordListRes res = new Gson().fromJson(json, CmdGetS3RecordListRes.class);
                                int numPlaybackFiles = res.getTotal_num();
                                // A negative total skips the broadcast; zero still broadcasts five
                                // empty arrays.
                                if (numPlaybackFiles >= 0) {
                                    List<CmdGetS3RecordListRes.AlarmListBean.ListBean> items =
                                            res.getAlarm_list() != null ? res.getAlarm_list().getList() : null;
                                    int available = items != null ? items.size() : 0;
                                    // The count is capped by the list actually returned, e.g. a
                                    // total of 25 with 10 items builds arrays of length 10, which
                                    // keeps items.get(i) in range.
                                    if (numPlaybackFiles > available) {
                                        numPlaybackFiles = available;
                                    }
                                    String[] filesList = new String[numPlaybackFiles];
                                    int[] rateList = new int[numPlaybackFiles];
                                    int[] sampleList = new int[numPlaybackFiles];
                                    int[] solutionList = new int[numPlaybackFiles];
                                    int[] videoMIMEList = new int[numPlaybackFiles];

                                    // All five arrays are filled at the same index, so entry i of
                                    // each describes the same clip.
                                    for (int i = 0; i < numPlaybackFiles; i++) {
                                        CmdGetS3RecordListRes.AlarmListBean.ListBean listItem = items.get(i);
                                        filesList[i] = listItem.getFile_name();
                                        rateList[i] = listItem.getFrame_rate();
                                        sampleList[i] = listItem.getAudio_sample_rate();
                                        solutionList[i] = listItem.getStream_type();
                                        videoMIMEList[i] = listItem.getVideo_enc_type();
                                    }
                                    Intent intent = new Intent();
                                    intent.setAction("com.hikam.pro.RET_GET_S3_PLAYBACK_FILES");
                                    intent.putExtra("recordList", filesList);
                                    intent.putExtra("rateList", rateList);
                                    intent.putExtra("sampleList", sampleList);
                                    intent.putExtra("solutionList", solutionList);
                                    intent.putExtra("videoMIMEList", videoMIMEList);
                                    MyApp.app.sendBroadcast(intent);
                                }
                            }
                        } catch (IOException e) {
                            // A failed body read is only logged; no broadcast follows.
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }


    /**
     * 根据文件名 输出时间
     * 2017-10-13 14:05
     *
     * @param filename
     * @return
     */
    public Date getDataByTimeString(String filename) {
        // Takes characters 9 to 20 of the name, e.g. "171013_14.05" becomes "171013 14:05"; names
        // shorter than 21 characters make substring throw.
        String datetime = filename.substring(9, 21).replace("_", " ").replace(".", ":");
        StringBuilder sb = new StringBuilder("20");
        // Splits the two-digit year, month and day and the builder prefixes "20", so the example
        // becomes "2017-10-13 14:05".
        String date = datetime.substring(0, 2) + "-" + datetime.substring(2, 4) + "-" + datetime.substring(4, datetime.length());
        sb.append(date);
        try {
            Date da = sdf.parse(sb.toString());
            return da;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Reached only when the rebuilt string does not match the minute pattern.
        return null;
    }


    public Date getStartTimeByIndex(int index) {
        Date st = null;
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // ONE_DAY steps back one day, THREE_DAY three days and ONE_MONTH one calendar month from
        // now; any other code, CUSTOM included, leaves st null.
        switch (index) {
            case PLAYBACK_ONE_DAY:
                calendar.add(Calendar.YEAR, 0);
                calendar.add(Calendar.MONTH, 0);
                calendar.add(calendar.DAY_OF_MONTH, -1);
                Log.e("few", "----------------------------1");
                st = calendar.getTime();
                break;
            case PLAYBACK_THREE_DAY:
                calendar.add(Calendar.YEAR, 0);
                calendar.add(Calendar.MONTH, 0);
                calendar.add(calendar.DAY_OF_MONTH, -3);
                st = calendar.getTime();
                break;
            case PLAYBACK_ONE_MONTH:
                calendar.add(Calendar.YEAR, 0);
                calendar.add(Calendar.MONTH, -1);
                calendar.add(calendar.DAY_OF_MONTH, 0);
                st = calendar.getTime();
                break;
            default:
                break;
        }
        if (st == null) {
            return null;
        }
        // Formatting then parsing cuts the start to the whole minute, e.g. 14:05:37.412 becomes
        // 14:05:00.
        try {
            String endTime = dfs.format(st);
            st = dfs.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return st;
    }

    public Date getOneDayEndDate() {
        return null;
    }

    public Date getThreeDayEndDate() {
        return null;
    }

    public void searchIndex(int index, Contact mCurrentContact, String masterName) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The end bound is taken from now and then moved three days ahead.
        Date et = new Date(System.currentTimeMillis());
        String endTime = df.format(et);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(et);
        calendar.add(Calendar.DAY_OF_MONTH, 3);//日期加3天
        try {
            // The same format-and-parse round trip trims the shifted end to the minute, e.g. now
            // 14:05:37 on the 10th gives 14:05:00 on the 13th.
            et = df.parse(df.format(calendar.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The start comes from the preset code; for ONE_DAY the window runs from one day ago to
        // three days ahead.
        Date st = getStartTimeByIndex(index);
        String startTime = df.format(st);
        getS3RecordFiles(mCurrentContact.contactModel, mCurrentContact.contactId, mCurrentContact.contactPassword, st, et, masterName);
    }

    /**
     * Sends the caller's bounds as given, apart from the minute precision applied in
     * getS3RecordFiles, and reports back by the same broadcasts.
     */
    public void searchNextPager(Date st, Date et, Contact mCurrentContact, String masterName) {
        getS3RecordFiles(mCurrentContact.contactModel, mCurrentContact.contactId, mCurrentContact.contactPassword, st, et, masterName);
    }
}
