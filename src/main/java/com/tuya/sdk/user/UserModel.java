/*
 * Keeps the current user in memory, loading it from the injected IUserStorage on the first read
 * and writing through to that storage on save and remove. getSid and isLogin both go through
 * getUser, so either can trigger the load; being logged in needs a user with non-empty uid and
 * sid.
 */
package com.tuya.sdk.user;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.user.api.IUserStorage;
import com.tuya.smart.android.user.bean.User;

public class UserModel extends BaseModel implements IUserModel {

    public User mUser;
    public IUserStorage mUserStorage;

    public UserModel(Context context, IUserStorage storage) {
        super(context);
        mUserStorage = storage;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public String getSid() {
        if (mUser == null) {
            getUser();
        }

        // Gives an empty string, not null, when storage has no user either.
        return mUser == null ? "" : mUser.getSid();
    }

    @Override
    public User getUser() {
        if (mUser == null) {
            mUser = mUserStorage.load();
        }

        return mUser;
    }

    @Override
    public boolean saveUser(User user) {
        // The cached and stored user is whatever user.clone() returns, not the caller's instance.
        mUser = (User) user.clone();
        return mUserStorage.store(mUser);
    }

    @Override
    public boolean removeUser() {
        mUser = null;
        return mUserStorage.remove();
    }

    @Override
    public boolean isLogin() {
        getUser();
        return mUser != null && !TextUtils.isEmpty(mUser.getUid()) && !TextUtils.isEmpty(mUser.getSid());
    }

    @Override
    public void setStorage(IUserStorage storage) {
        mUserStorage = storage;
    }
}
