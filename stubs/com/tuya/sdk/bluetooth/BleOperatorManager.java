package com.tuya.sdk.bluetooth;

/** The SDK's holder of this package of the BLE operator, missing from the tree (BleWifiController): the operator is BleClient. */
public class BleOperatorManager {
    private static final BleOperatorManager INSTANCE = new BleOperatorManager();

    public static BleOperatorManager getInstance() {
        return INSTANCE;
    }

    public BleClient getBleOperator() {
        return BleClient.getInstance();
    }
}
