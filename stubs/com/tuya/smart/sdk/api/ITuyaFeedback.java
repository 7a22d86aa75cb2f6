package com.tuya.smart.sdk.api;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that FeedbackFactory implements. */
public interface ITuyaFeedback {
    ITuyaFeedbackManager getFeedbackManager();

    ITuyaFeedbackMag getFeedbackMsg(String hdId, int hdType);
}
