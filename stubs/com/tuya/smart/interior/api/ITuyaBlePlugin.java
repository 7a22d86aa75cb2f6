package com.tuya.smart.interior.api;

import com.tuya.smart.android.ble.ITuyaBleController;
import com.tuya.smart.android.ble.ITuyaBleManager;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in the tree call. */
public interface ITuyaBlePlugin {
    ITuyaBleManager getTuyaBleManager();

    ITuyaBleController getTuyaBleController();
}
