package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.ShareUserInfo;
import java.util.ArrayList;

/**
 * Result of reading the users a device is shared with.
 */
public interface IShareUserListCallback {

    void onSuccess(ArrayList<ShareUserInfo> shareUserInfos);

    void onError(int errorCode, String errorMsg);
}
