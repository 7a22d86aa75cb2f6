/*
 * Forwards feedback requests to the server through one FeedbackBusiness and turns its
 * ResultListener replies into ITuyaDataCallback calls. Each failure is passed on as the response's
 * error code and message, and each success as the parsed result. Nothing is stored locally here,
 * and getInstance returns one shared manager.
 */
package com.tuya.sdk.personallib;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaFeedbackManager;
import com.tuya.smart.sdk.bean.feedback.FeedbackBean;
import com.tuya.smart.sdk.bean.feedback.FeedbackMsgBean;
import com.tuya.smart.sdk.bean.feedback.FeedbackTypeRespBean;

import java.util.ArrayList;
import java.util.List;

public class FeedbackManager implements ITuyaFeedbackManager {
    public static volatile FeedbackManager instance;

    /**
     * Shared by every call on the singleton, so all requests from this manager go through the same
     * object.
     */
    public FeedbackBusiness business = new FeedbackBusiness();

    public static synchronized FeedbackManager getInstance() {
        if (instance == null) {
            synchronized (FeedbackManager.class) {
                if (instance == null) {
                    instance = new FeedbackManager();
                }
            }
        }
        return instance;
    }

    /**
     * The list the server returns is passed straight to the callback as its List type.
     */
    @Override
    public void getFeedbackType(final ITuyaDataCallback<List<FeedbackTypeRespBean>> callback) {
        business.getFeedbackType(new Business.ResultListener<ArrayList<FeedbackTypeRespBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<FeedbackTypeRespBean> result, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<FeedbackTypeRespBean> result, String apiName) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * Follows the same pattern as getFeedbackType, but for the feedback list.
     */
    @Override
    public void getFeedbackList(final ITuyaDataCallback<List<FeedbackBean>> callback) {
        business.getFeedbackList(new Business.ResultListener<ArrayList<FeedbackBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<FeedbackBean> result, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<FeedbackBean> result, String apiName) {
                callback.onSuccess(result);
            }
        });
    }

    @Override
    public void addFeedback(final String content, final String type, String hdId, int hdType, final ITuyaDataCallback<FeedbackMsgBean> callback) {
        business.addFeedback(content, type, hdId, hdType, new Business.ResultListener<FeedbackMsgBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, FeedbackMsgBean result, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, FeedbackMsgBean result, String apiName) {
                // The submitted text replaces whatever content the server's reply carries, so the
                // caller sees exactly what was sent.
                result.setContent(content);
                callback.onSuccess(result);
            }
        });
    }
}
