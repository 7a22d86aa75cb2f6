package com.tuya.smart.android.mvp.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in the tree call. */
public abstract class BaseModel {
    protected Context mContext;
    protected SafeHandler mHandler;

    public BaseModel(Context context) {
        mContext = context;
    }

    public BaseModel(Context context, SafeHandler handler) {
        mContext = context;
        mHandler = handler;
    }

    public abstract void onDestroy();
}
