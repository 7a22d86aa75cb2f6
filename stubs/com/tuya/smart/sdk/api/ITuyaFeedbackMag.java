package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.feedback.FeedbackMsgBean;

import java.util.List;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): one feedback conversation's messages. */
public interface ITuyaFeedbackMag {
    void getMsgList(ITuyaDataCallback<List<FeedbackMsgBean>> callback);

    void addMsg(String content, String type, ITuyaDataCallback<FeedbackMsgBean> callback);
}
