package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.ShareMessage;
import java.util.ArrayList;
/**
 * Result of reading the system messages.
 */
public interface ISystemMessageCallback {

    void onSuccess(ArrayList<ShareMessage> messages);

    void onError(int errorCode, String errorMsg);
}
