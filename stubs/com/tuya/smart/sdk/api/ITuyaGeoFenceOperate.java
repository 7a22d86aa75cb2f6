package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.LocationInfo;
import com.tuya.smart.sdk.bean.TuyaGeoFence;

import java.util.List;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that GeoFenceManager implements. */
public interface ITuyaGeoFenceOperate {
    void addAllGeoFence(List<TuyaGeoFence> list);

    void addGeoFence(int transitionType, LocationInfo locationInfo, OnTuyaGeoFenceStatusListener listener);

    int getGeoFenceCount();

    void removeAllGeoFence(OnTuyaGeoFenceStatusListener callback);

    void removeGeoFence(String geofenceId, OnTuyaGeoFenceStatusListener callback);
}
