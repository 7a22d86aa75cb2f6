package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.ShareMessage;
import java.util.ArrayList;

/**
 * Result of reading the share messages of the user.
 */
public interface IShareMessageCallback {

    void onSuccess(ArrayList<ShareMessage> shareMessages);

    void onError(int errorCode, String errorMsg);
}
