package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.feedback.FeedbackBean;
import com.tuya.smart.sdk.bean.feedback.FeedbackMsgBean;
import com.tuya.smart.sdk.bean.feedback.FeedbackTypeRespBean;

import java.util.List;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that FeedbackManager implements. */
public interface ITuyaFeedbackManager {
    void getFeedbackType(ITuyaDataCallback<List<FeedbackTypeRespBean>> callback);

    void getFeedbackList(ITuyaDataCallback<List<FeedbackBean>> callback);

    void addFeedback(String content, String type, String hdId, int hdType, ITuyaDataCallback<FeedbackMsgBean> callback);
}
