package com.tuya.sdk.hardware;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;

/**
 * The SDK's base of a device search of this package, missing from the tree: written from its subclass (ApSearcher)
 * and its caller (ApUdpConfigPresenter). Its handler on the main looper passes each message to handleMessage; the
 * listeners are those that the search's owner set.
 */
public abstract class ActivatorBaseHandler implements Handler.Callback {
    public final SafeHandler handler = new SafeHandler(Looper.getMainLooper(), this);
    public OnGwBindListener gwBindListener;
    public OnDeviceConnectListener deviceConnectListener;

    public interface OnDeviceConnectListener {
        void onDeviceConnect(String devId);
    }

    /** a gateway that joined is to be bound to the account */
    public interface OnGwBindListener {
        void onGwBind(String gwId);
    }

    public ActivatorBaseHandler(Context context) {
    }

    public abstract void startSearch();

    public abstract void stopSearch();

    public void setDeviceConnectListener(OnDeviceConnectListener listener) {
        this.deviceConnectListener = listener;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public void onDestroy() {
        handler.destroy();
    }
}
