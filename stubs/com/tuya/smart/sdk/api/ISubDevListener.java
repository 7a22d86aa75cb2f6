package com.tuya.smart.sdk.api;

import java.util.List;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in the tree call. */
public interface ISubDevListener {
    void onSubDevAdded(String subDevId);

    void onSubDevRemoved(String subDevId);

    void onSubDevInfoUpdate(String devId);

    void onSubDevStatusChanged(List<String> onlineSubDeviceIds, List<String> offlineSubDeviceIds);

    void onSubDevDpUpdate(String devId, String dps);
}
