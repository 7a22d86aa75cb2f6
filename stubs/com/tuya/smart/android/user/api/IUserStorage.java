package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in the tree call. */
public interface IUserStorage {
    User load();

    boolean store(User user);

    boolean remove();
}
