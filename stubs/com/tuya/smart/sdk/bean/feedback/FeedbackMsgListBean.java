package com.tuya.smart.sdk.bean.feedback;

import java.util.ArrayList;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a page of a conversation's messages and the time it reaches. */
public class FeedbackMsgListBean {
    private ArrayList<FeedbackMsgBean> list;
    private int lastTime;

    public ArrayList<FeedbackMsgBean> getList() {
        return list;
    }

    public void setList(ArrayList<FeedbackMsgBean> list) {
        this.list = list;
    }

    public int getLastTime() {
        return lastTime;
    }

    public void setLastTime(int lastTime) {
        this.lastTime = lastTime;
    }
}
