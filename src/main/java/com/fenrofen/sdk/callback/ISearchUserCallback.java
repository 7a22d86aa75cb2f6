package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.ShareUserInfo;

/**
 * Result of searching a user by account.
 */
public interface ISearchUserCallback {

    void onSuccess(ShareUserInfo shareUserInfo);

    void onError(int errorCode, String errorMsg);
}
