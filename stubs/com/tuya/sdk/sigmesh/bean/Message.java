package com.tuya.sdk.sigmesh.bean;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a SIG mesh message as the network PDUs that carry it. */
public class Message {
    private final List<byte[]> networkPdu = new ArrayList<>();

    public List<byte[]> getNetworkPdu() {
        return networkPdu;
    }
}
