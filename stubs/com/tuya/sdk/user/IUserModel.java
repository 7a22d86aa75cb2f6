package com.tuya.sdk.user;

import com.tuya.smart.android.user.api.IUserStorage;
import com.tuya.smart.android.user.bean.User;

/** The SDK's interface of the user model, missing from the tree: the members that UserModel implements. */
public interface IUserModel {
    String getSid();

    User getUser();

    boolean saveUser(User user);

    boolean removeUser();

    boolean isLogin();

    void setStorage(IUserStorage storage);
}
