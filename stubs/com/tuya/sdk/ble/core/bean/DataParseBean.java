package com.tuya.sdk.ble.core.bean;

import java.util.List;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): what the data channel's records hold: the timed data points and how to read the next records. */
public class DataParseBean {
    public int timeDpId;
    public List<Integer> dpDesList;
    public List<BatchDps> batchDps;

    /** One timed report of data points, as the cloud's batch report takes it. */
    public static class BatchDps {
        private String dps;
        private String dpsTime;

        public String getDps() {
            return dps;
        }

        public void setDps(String dps) {
            this.dps = dps;
        }

        public String getDpsTime() {
            return dpsTime;
        }

        public void setDpsTime(String dpsTime) {
            this.dpsTime = dpsTime;
        }
    }
}
