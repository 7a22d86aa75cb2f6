package com.tuya.sdk.bluetooth;

/** The SDK's firmware upgrade callback of this package, missing from the tree: BaseProtocolDelegate tells it the upgrade's course. */
public interface OtaCallback {
    void onSuccess(int fileType);

    void onFailure(int code, String msg);

    void onProgress(int percent);
}
