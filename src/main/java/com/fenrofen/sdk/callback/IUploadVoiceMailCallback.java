package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.VoiceMailInfo;
/**
 * Result of uploading a voice mail.
 */
public interface IUploadVoiceMailCallback {

    void onSuccess(VoiceMailInfo voiceMail);

    void onError(int errorCode, String errorMsg);
}
