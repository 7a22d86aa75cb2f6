package com.tuya.sdk.bluetooth;

import com.tuya.sdk.ble.core.bean.DataParseBean;

import java.util.List;

/**
 * The SDK's parser of this package for what a device sends over the data channel (records of timed data points),
 * missing from the tree: written from its callers (DataChannelController, P4SecurityProtocolDelegate). The record format
 * is not in the tree: nothing is parsed, which the callers take as a parse failure.
 */
public class DataParser {
    public static DataParseBean parse(String devId, byte[] data) {
        return null;
    }

    public static DataParseBean parse(String nodeId, String devId, byte[] data) {
        return null;
    }

    public static DataParseBean parseFirstPackage(String devId, byte[] data) {
        return null;
    }

    public static List<DataParseBean.BatchDps> parseBatchDps(String devId, byte[] data, int timeDpId, List<Integer> dpDesList) {
        return null;
    }
}
