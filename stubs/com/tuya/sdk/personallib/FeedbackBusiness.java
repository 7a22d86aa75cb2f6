package com.tuya.sdk.personallib;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.sdk.bean.feedback.FeedbackBean;
import com.tuya.smart.sdk.bean.feedback.FeedbackMsgBean;
import com.tuya.smart.sdk.bean.feedback.FeedbackMsgListBean;
import com.tuya.smart.sdk.bean.feedback.FeedbackTypeRespBean;

import java.util.ArrayList;

/**
 * Stand-in for the SDK's feedback requests of this package, missing from the tree: written from its callers
 * (FeedbackManager, FeedbackSyncModel). Like every Business of the stand-in it reaches no cloud (the API names are
 * this stand-in's own), so each listener hears that its request failed.
 */
public class FeedbackBusiness extends Business {
    public static final String API_TYPE_LIST = "feedback.type.list";
    public static final String API_LIST = "feedback.list";
    public static final String API_ADD = "feedback.add";
    public static final String API_MSG_LIST = "feedback.msg.list";

    public void getFeedbackType(ResultListener<ArrayList<FeedbackTypeRespBean>> listener) {
        asyncArrayList(new ApiParams(API_TYPE_LIST, "1.0"), FeedbackTypeRespBean.class, listener);
    }

    public void getFeedbackList(ResultListener<ArrayList<FeedbackBean>> listener) {
        asyncArrayList(new ApiParams(API_LIST, "1.0"), FeedbackBean.class, listener);
    }

    public void addFeedback(String content, String type, String hdId, int hdType, ResultListener<FeedbackMsgBean> listener) {
        ApiParams params = new ApiParams(API_ADD, "1.0");
        params.putPostData("content", content);
        params.putPostData("type", type);
        params.putPostData("hdId", hdId);
        params.putPostData("hdType", hdType);
        asyncRequest(params, FeedbackMsgBean.class, listener);
    }

    public void getMsgList(int lastTime, int pageSize, String hdId, int hdType, ResultListener<FeedbackMsgListBean> listener) {
        ApiParams params = new ApiParams(API_MSG_LIST, "1.0");
        params.putPostData("lastTime", lastTime);
        params.putPostData("pageSize", pageSize);
        params.putPostData("hdId", hdId);
        params.putPostData("hdType", hdType);
        asyncRequest(params, FeedbackMsgListBean.class, listener);
    }
}
