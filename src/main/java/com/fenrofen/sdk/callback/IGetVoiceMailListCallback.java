package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.VoiceMailInfo;
import java.util.ArrayList;

/**
 * Result of reading the voice mails of a doorbell.
 */
public interface IGetVoiceMailListCallback {

    void onSuccess(ArrayList<VoiceMailInfo> voiceMails);

    void onError(int errorCode, String errorMsg);
}
