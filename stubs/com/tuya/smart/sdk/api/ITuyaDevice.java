package com.tuya.smart.sdk.api;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the app calls. */
public interface ITuyaDevice {
    void registerDevListener(IDevListener listener);

    void unRegisterDevListener();

    /** dps: a JSON object of data point id to value, e.g. {"103":true} */
    void publishDps(String dps, IResultCallback callback);

    /** asks the device for one data point; its value comes to the listener as a report */
    void getDp(String dpId, IResultCallback callback);

    void renameDevice(String name, IResultCallback callback);

    void removeDevice(IResultCallback callback);

    void requestWifiSignal(WifiSignalListener listener);

    void onDestroy();
}
