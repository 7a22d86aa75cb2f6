package com.tuya.sdk.sigmesh.bean;

import com.tuya.smart.sdk.bean.SigMeshBean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a SIG mesh with its provisioned node, as MeshBeanConverter builds it. */
public class TuyaSigMeshBean {
    private final SigMeshBean sigMeshBean;
    private final ProvisionedMeshNode meshNode;
    private String macAdress;
    private int status;

    public TuyaSigMeshBean(SigMeshBean sigMeshBean, ProvisionedMeshNode meshNode) {
        this.sigMeshBean = sigMeshBean;
        this.meshNode = meshNode;
    }

    public void setMacAdress(String macAdress) {
        this.macAdress = macAdress;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
