package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.VoiceMailInfo;
import java.util.ArrayList;

/**
 * Result of reading the visitor messages of a doorbell.
 */
public interface IVisitorMessageCallback {

    void onSuccess(ArrayList<VoiceMailInfo> messages);

    void onError(int errorCode, String errorMsg);
}
