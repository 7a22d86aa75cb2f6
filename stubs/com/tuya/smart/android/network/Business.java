package com.tuya.smart.android.network;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.network.business.BusinessResult;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;
import java.util.Map;

/**
 * Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the app and the
 * SDK pieces in the tree call. The Tuya cloud is not rebuilt: a request of the SDK pieces reaches no cloud, and its
 * listener hears on the main thread, after the call returns, that it failed. cancelAll drops the answers still due.
 */
public class Business {
    public static final String ERROR_NO_CLOUD = "NO_CLOUD";

    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface ResultListener<T> {
        void onFailure(BusinessResponse response, T data, String apiName);

        void onSuccess(BusinessResponse response, T data, String apiName);
    }

    public <T> void asyncRequest(TuyaApiParams params, Class<T> type, ResultListener<T> listener) {
        noCloud(params, listener);
    }

    public void asyncRequestBoolean(TuyaApiParams params, ResultListener<Boolean> listener) {
        noCloud(params, listener);
    }

    public <T> void asyncArrayList(TuyaApiParams params, Class<T> type, ResultListener<ArrayList<T>> listener) {
        noCloud(params, listener);
    }

    public <T> void asyncHashMap(TuyaApiParams params, Class<T> type, ResultListener<Map<String, T>> listener) {
        noCloud(params, listener);
    }

    /** The answer would be read from the field key of the reply. */
    public <T> void asyncRequest(TuyaApiParams params, Class<T> type, String key, ResultListener<T> listener) {
        noCloud(params, listener);
    }

    /** A request whose answer no one hears. */
    public void asyncRequest(TuyaApiParams params) {
        noCloud(params, null);
    }

    /** The blocking request: its failure, at once. */
    public <T> BusinessResult<T> syncRequest(TuyaApiParams params, Class<T> type) {
        return new BusinessResult<>(new BusinessResponse(ERROR_NO_CLOUD, "no Tuya cloud for " + params.getApiName()), null);
    }

    public void cancelAll() {
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        cancelAll();
    }

    private <T> void noCloud(TuyaApiParams params, ResultListener<T> listener) {
        final String apiName = params.getApiName();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailure(new BusinessResponse(ERROR_NO_CLOUD, "no Tuya cloud for " + apiName), null, apiName);
                }
            }
        });
    }
}
