package com.tuya.sdk.bluetooth;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;

/** The SDK's mesh scan callback of this package, missing from the tree: what BlueMeshSearch overrides. */
public interface SearchCallback {
    void onSearchStarted();

    void onSearchCanceled();

    void onDeviceFound(SearchDeviceBean device);
}
