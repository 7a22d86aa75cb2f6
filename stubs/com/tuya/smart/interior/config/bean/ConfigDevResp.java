package com.tuya.smart.interior.config.bean;

import com.tuya.smart.interior.device.bean.GwDevResp;

import java.util.List;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the devices that joined with a pairing token. */
public class ConfigDevResp {
    private List<GwDevResp> successDevices;

    public List<GwDevResp> getSuccessDevices() {
        return successDevices;
    }
}
