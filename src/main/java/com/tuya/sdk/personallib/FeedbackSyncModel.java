/*
 * Keeps one feedback conversation, identified by hdId and hdType, in step with the server by
 * fetching only messages newer than a stored time mark. fetchMessages asks FeedbackBusiness for
 * messages since lastTime. On a background thread it writes them to the local table through
 * FeedbackDao, saves the new mark in preferences and then hands the whole cached conversation to
 * the callback on the main thread. The marks for all conversations live in one JSON map under a
 * single preference key, indexed by cacheKey. onDestroy cancels requests still in flight.
 */
package com.tuya.sdk.personallib;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.feedback.FeedbackMsgBean;
import com.tuya.smart.sdk.bean.feedback.FeedbackMsgListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackSyncModel extends BaseModel {
    private static final String FEEDBACK_UPDATE_TIME_KEY = "feedback_update_time";

    public static final int PAGE_SIZE = 1000;

    public String hdId;
    public int hdType;
    /**
     * Server time mark of the last sync, loaded in the constructor; 0 means fetch from the start.
     */
    public int lastTime;
    public FeedbackBusiness business;
    /**
     * hdId followed by hdType with no separator; for example, "abc" and 1 give "abc1".
     */
    public String cacheKey;

    public FeedbackSyncModel(Context context, SafeHandler handler, String hdId, int hdType) {
        super(context, handler);
        this.hdId = hdId;
        this.hdType = hdType;
        this.cacheKey = this.hdId + this.hdType;
        loadLastTime();
        this.business = new FeedbackBusiness();
    }

    /**
     * Returns an empty map when nothing has been saved yet.
     */
    public static HashMap<String, Integer> loadUpdateTimeMap() {
        String updateTimeMapStr = PreferencesUtil.getString(FEEDBACK_UPDATE_TIME_KEY);
        if (!TextUtils.isEmpty(updateTimeMapStr)) {
            return (HashMap<String, Integer>) JSON.parseObject(updateTimeMapStr, Map.class);
        }
        return new HashMap<>();
    }

    /**
     * Falls back to 0 both when no map is stored and when this conversation has no entry in it.
     */
    private void loadLastTime() {
        String updateTimeMapStr = PreferencesUtil.getString(FEEDBACK_UPDATE_TIME_KEY);
        if (!TextUtils.isEmpty(updateTimeMapStr)) {
            HashMap<String, Integer> updateTimeMap = (HashMap<String, Integer>) JSON.parseObject(updateTimeMapStr, Map.class);
            Integer cacheLastTime = updateTimeMap.get(cacheKey);
            if (cacheLastTime != null) {
                lastTime = cacheLastTime;
            } else {
                lastTime = 0;
            }
        } else {
            lastTime = 0;
        }
    }

    /**
     * Reloads the whole map before changing one key, so the marks for other conversations are
     * kept. For example, {"abc1":100} saved with key "xyz0" and value 250 becomes
     * {"abc1":100,"xyz0":250}.
     */
    private void saveLastTime(int lastTime) {
        HashMap<String, Integer> updateTimeMap = loadUpdateTimeMap();
        updateTimeMap.put(cacheKey, lastTime);
        PreferencesUtil.set(FEEDBACK_UPDATE_TIME_KEY, JSON.toJSONString(updateTimeMap));
    }

    @Override
    public void onDestroy() {
        business.cancelAll();
    }

    public ArrayList<FeedbackMsgBean> queryCachedMessages() {
        return FeedbackDao.queryByHdId(hdId, hdType);
    }

    public void fetchMessages(final ITuyaDataCallback<List<FeedbackMsgBean>> dataCallback) {
        // Asks for at most PAGE_SIZE messages newer than lastTime in one call.
        business.getMsgList(lastTime, PAGE_SIZE, hdId, hdType, new Business.ResultListener<FeedbackMsgListBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, FeedbackMsgListBean result, String apiName) {
                if (dataCallback != null) {
                    dataCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, final FeedbackMsgListBean bean, String apiName) {
                // The database and preference writes run off the main thread, and the callback is
                // posted back to the main looper afterwards.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<FeedbackMsgBean> messages = bean.getList();
                        if (messages != null && messages.size() > 0) {
                            FeedbackDao.replaceAllForHdId(hdId, hdType, messages);
                        }
                        // The mark is advanced even when the reply holds no messages.
                        lastTime = bean.getLastTime();
                        saveLastTime(lastTime);
                        // The callback gets every cached message for this conversation, oldest
                        // first, not just the newly fetched ones.
                        final List<FeedbackMsgBean> feedbackMsgBeanList = queryCachedMessages();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (dataCallback != null) {
                                    dataCallback.onSuccess(feedbackMsgBeanList);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Sends a new message into this conversation. The result is passed on unchanged and is not
     * written to the local table here.
     */
    public void addFeedback(String content, String type, final ITuyaDataCallback<FeedbackMsgBean> callback) {
        business.addFeedback(content, type, hdId, hdType, new Business.ResultListener<FeedbackMsgBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, FeedbackMsgBean result, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, FeedbackMsgBean result, String apiName) {
                callback.onSuccess(result);
            }
        });
    }
}
