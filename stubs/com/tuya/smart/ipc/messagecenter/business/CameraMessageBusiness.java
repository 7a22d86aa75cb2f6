package com.tuya.smart.ipc.messagecenter.business;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standin.TuyaCloud;

/**
 * Stand-in for the Tuya IPC SDK's camera message service (the SDK is on no registry here): the
 * members that the app calls. It asks the stand-in cloud (stubs/standin/TuyaCloud) for the
 * signed-in user's alarm messages, or deletes them, and answers on the main thread.
 */
public class CameraMessageBusiness extends Business {
    private static final String API = "tuya.m.ipc.msg.list";

    /**
     * params: JSON with msgSrcId (the device), startTime and endTime (seconds), msgType, offset and
     * limit; the answer holds "datas", the messages newest first, and "totalCount".
     */
    public void getAlarmDetectionMessageList(String params, ResultListener<JSONObject> listener) {
        JSONObject query = JSONObject.parseObject(params);
        User user = TuyaHomeSdk.getUserInstance().getUser();
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONArray datas = new JSONArray();
            try {
                for (TuyaCloud.MessageRecord message : TuyaCloud.get().messages(user == null ? null : user.getUid(),
                        query.getString("msgSrcId"), query.getLongValue("startTime"), query.getLongValue("endTime"),
                        query.getIntValue("offset"), query.getIntValue("limit"))) {
                    JSONObject data = new JSONObject();
                    data.put("id", message.id);
                    data.put("time", message.time);
                    data.put("dateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(message.time * 1000)));
                    data.put("attachPics", message.attachPics);
                    data.put("msgCode", message.msgCode);
                    // In this stub every message takes the msgType of the query, where the Tuya
                    // service reports each message's own type.
                    data.put("msgType", query.getIntValue("msgType"));
                    datas.add(data);
                }
            } catch (TuyaCloud.Refused e) {
                JSONObject error = new JSONObject();
                error.put("errorCode", e.code);
                listener.onFailure(new BusinessResponse(), error, API);
                return;
            }
            JSONObject answer = new JSONObject();
            answer.put("datas", datas);
            // In this stub totalCount is only the size of this page, where the Tuya service counts
            // every message that matches.
            answer.put("totalCount", datas.size());
            listener.onSuccess(new BusinessResponse(), answer, API);
        });
    }

    /** ids: the ids of the messages to delete, comma-separated; the answer is true */
    public void deleteAlarmDetectionMessageList(String ids, ResultListener<Boolean> listener) {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        new Handler(Looper.getMainLooper()).post(() -> {
            List<Integer> list = new ArrayList<>();
            try {
                for (String id : ids.split(",")) {
                    if (!id.isEmpty()) {
                        list.add(Integer.valueOf(id));
                    }
                }
                TuyaCloud.get().deleteMessages(user == null ? null : user.getUid(), list);
            } catch (TuyaCloud.Refused | NumberFormatException e) {
                listener.onFailure(new BusinessResponse(), false, "tuya.m.ipc.msg.delete");
                return;
            }
            listener.onSuccess(new BusinessResponse(), true, "tuya.m.ipc.msg.delete");
        });
    }
}
