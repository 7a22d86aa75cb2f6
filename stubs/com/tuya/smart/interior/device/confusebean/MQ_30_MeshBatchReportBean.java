package com.tuya.smart.interior.device.confusebean;

import java.util.List;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): MQTT message 30, a mesh's batch report. */
public class MQ_30_MeshBatchReportBean {
    private String topicId;
    private List<Object> blueMeshBatchReportBeen;

    public String getTopicId() {
        return topicId;
    }

    public List<Object> getBlueMeshBatchReportBeen() {
        return blueMeshBatchReportBeen;
    }
}
