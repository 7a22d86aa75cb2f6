package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): hears the devices a mesh search finds, and its end. */
public interface ITuyaBlueMeshSearchListener {
    void onSearched(SearchDeviceBean device);

    void onSearchFinish();
}
