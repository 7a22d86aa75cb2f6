package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.CloudServiceInfo;

/**
 * Result of reading the cloud storage service of a device.
 */
public interface ICloudServiceCallback {

    void onSuccess(CloudServiceInfo cloudServiceInfo);

    void onError(int errorCode, String errorMsg);
}
