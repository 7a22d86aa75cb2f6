package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.FenrofenFriend;
import java.util.List;

/**
 * Result of reading the friend list.
 */
public interface IGetFriendCallback {

    void onSuccess(List<FenrofenFriend> friends);

    void onError(int errorCode, String errorMsg);
}
