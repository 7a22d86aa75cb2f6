package com.tuya.smart.android.mvp.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;

/**
 * Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in
 * the tree call; its handler on the main looper passes each message to handleMessage.
 */
public class BasePresenter implements Handler.Callback {
    protected final SafeHandler handler = new SafeHandler(Looper.getMainLooper(), this);

    public BasePresenter() {
    }

    public BasePresenter(Context context) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public void onDestroy() {
        handler.destroy();
    }
}
