package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.ShareUserInfo;
import java.util.ArrayList;
/**
 * Result of reading the friends a device is shared with.
 */
public interface IQueryFriendListForDeviceCallback {

    void onSuccess(ArrayList<ShareUserInfo> shareUserInfos);

    void onError(int errorCode, String errorMsg);
}
