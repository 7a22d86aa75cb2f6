package com.tuya.sdk.bluetooth;

import com.tuya.smart.android.blemesh.bean.DpsParseBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/** The SDK's base of the mesh dp parsers of this package, missing from the tree: what SubDevDpsParser overrides. */
public abstract class BleDpsParser {
    public abstract List<DpsParseBean> getParseBeans();

    public abstract DpsParseBean parseSubDevBean(String devId);

    public abstract DpsParseBean parseGroupBean(String devId);

    public abstract String getStatusText(String devId);

    public abstract String handleOpcodeReport(String meshId, byte opcode, byte[] data, String nodeId);

    public abstract String[] getSupportedDpIds();

    public abstract String buildDpsJson(String meshId, DpsParseCallback callback, DeviceBean bleDevice);
}
