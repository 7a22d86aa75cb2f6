/*
 * Runs a timed Bluetooth mesh search through a BlueScanner, reports each newly seen device to the
 * listener once, and signals the end through a delayed Handler message. startSearch starts the
 * scan and arms the timeout. stopSearch sets a stop flag, halts the scanner, drops the listener
 * and cancels the pending timeout, so a stopped search never restarts.
 */
package com.tuya.sdk.bluetooth;

import android.os.Handler;
import android.os.Message;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshSearch;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshSearchListener;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.builder.SearchBuilder;
import com.tuya.smart.sdk.TuyaBaseSdk;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BlueMeshSearch implements ITuyaBlueMeshSearch {
    public ITuyaBlueMeshSearchListener mITuyaSearchDeviceListener;
    public final BlueScanner search;
    public final UUID[] serviceUUIDs;
    public final int timeout;
    public final String mMeshName;
    /**
     * Set only by stopSearch and never cleared, so every later startSearch call returns at once.
     */
    public boolean mStop;
    public static final int WHAT_TIME_OUT = 1001;

    // Reports the end of the search once the timeout has elapsed
    public Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == WHAT_TIME_OUT) {
                if(mITuyaSearchDeviceListener != null){
                    mITuyaSearchDeviceListener.onSearchFinish();
                }
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    // Devices already reported, keyed by MAC address
    public Map<String, SearchDeviceBean> map;

    public BlueMeshSearch(SearchBuilder mSearchBuilder) {
        map = new HashMap<>();
        this.search = new BlueScanner(TuyaBaseSdk.getApplication());
        this.mMeshName = mSearchBuilder.getMeshName();
        this.serviceUUIDs = mSearchBuilder.getServiceUUIDs();
        this.mITuyaSearchDeviceListener = mSearchBuilder.getTuyaBlueMeshSearchListener();
        this.timeout = mSearchBuilder.getTimeOut();
    }

    @Override
    public void startSearch() {
        if(mStop){
            return;
        }
        search.startScan(mMeshName, serviceUUIDs, timeout, new SearchCallback() {
            @Override
            public void onSearchStarted() {

            }

            @Override
            public void onSearchCanceled() {

            }

            @Override
            public void onDeviceFound(SearchDeviceBean device) {
                // A null lookup means this MAC has not been seen yet; repeat sightings of the same
                // MAC are ignored.
                if (map.get(device.getMacAdress()) == null) {
                    // 扫描到一个新的设备
                    if (mITuyaSearchDeviceListener != null) {
                        mITuyaSearchDeviceListener.onSearched(device);
                    }
                    map.put(device.getMacAdress(), device);
                }
            }
        });
        // sendEmptyMessageDelayed reads timeout as milliseconds, and the same value is also handed
        // to the scanner.
        mHandler.sendEmptyMessageDelayed(WHAT_TIME_OUT, timeout);
    }

    @Override
    public void stopSearch() {
        mStop = true;
        search.stopScan();
        // With the listener cleared, late onDeviceFound callbacks still fill the map but report
        // nothing.
        mITuyaSearchDeviceListener = null;
        mHandler.removeMessages(WHAT_TIME_OUT);
    }
}
