/*
 * Hands out the feedback entry points from one shared factory: a single FeedbackManager for
 * general feedback calls, and a FeedbackMsg for each hdId and hdType requested.
 */
package com.tuya.sdk.personallib;

import com.tuya.smart.sdk.api.ITuyaFeedback;
import com.tuya.smart.sdk.api.ITuyaFeedbackMag;
import com.tuya.smart.sdk.api.ITuyaFeedbackManager;

public class FeedbackFactory implements ITuyaFeedback {
    public static volatile FeedbackFactory instance;

    public static synchronized ITuyaFeedback getInstance() {
        if (instance == null) {
            synchronized (FeedbackFactory.class) {
                if (instance == null) {
                    instance = new FeedbackFactory();
                }
            }
        }
        return instance;
    }

    @Override
    public ITuyaFeedbackManager getFeedbackManager() {
        return FeedbackManager.getInstance();
    }

    /**
     * A new object is created on every call, so two requests for the same conversation share
     * nothing.
     */
    @Override
    public ITuyaFeedbackMag getFeedbackMsg(String hdId, int hdType) {
        return new FeedbackMsg(hdId, hdType);
    }
}
