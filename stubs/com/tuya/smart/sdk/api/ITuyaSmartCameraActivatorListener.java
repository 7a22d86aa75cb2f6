package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.DeviceBean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the app calls. */
public interface ITuyaSmartCameraActivatorListener {
    /** the content of the pairing code, to be shown as a QR code */
    void onQRCodeSuccess(String qrcodeUrl);

    void onError(String errorCode, String errorMsg);

    /** the camera has joined the account */
    void onActiveSuccess(DeviceBean devResp);
}
