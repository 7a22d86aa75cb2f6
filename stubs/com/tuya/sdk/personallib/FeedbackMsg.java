package com.tuya.sdk.personallib;

import android.os.Looper;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaFeedbackMag;
import com.tuya.smart.sdk.bean.feedback.FeedbackMsgBean;

import java.util.List;

/**
 * The SDK's feedback conversation of this package, missing from the tree: written from its caller
 * (FeedbackFactory.getFeedbackMsg) over the tree's FeedbackSyncModel of the same conversation (hdId, hdType).
 */
public class FeedbackMsg implements ITuyaFeedbackMag {
    private final FeedbackSyncModel model;

    public FeedbackMsg(String hdId, int hdType) {
        model = new FeedbackSyncModel(TuyaSmartSdk.getApplication(), new SafeHandler(Looper.getMainLooper()), hdId, hdType);
    }

    @Override
    public void getMsgList(ITuyaDataCallback<List<FeedbackMsgBean>> callback) {
        model.fetchMessages(callback);
    }

    @Override
    public void addMsg(String content, String type, ITuyaDataCallback<FeedbackMsgBean> callback) {
        model.addFeedback(content, type, callback);
    }
}
