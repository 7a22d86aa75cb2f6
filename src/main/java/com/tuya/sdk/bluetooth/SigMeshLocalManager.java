/*
 * Process-wide holder of local mesh state: the provisioned node, key hex strings, sequence number,
 * IV index bytes, segment size and the expected source address. The two init methods configure the
 * shared MeshCallback store and register a listener on it. That listener drops incoming control
 * messages from any other source and answers the rest with an acknowledgement, sent through one of
 * the two private send helpers.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.sdk.sigmesh.bean.ControlMessage;
import com.tuya.sdk.sigmesh.bean.NetworkKey;
import com.tuya.sdk.sigmesh.bean.ProvisionedMeshNode;

import java.nio.ByteBuffer;

public class SigMeshLocalManager {
    public static final String TAG = "SigMeshLocalManager";
    public int sequence;
    public byte[] ivIndexBytes;
    /**
     * Created in the constructor from the SDK config and reused by every send. The init methods
     * cast it to MeshMessageDispatcher, so a replacement set through setStore must be one.
     */
    public MeshCallback store;
    public String networkKeyHex;
    public String appKeyHex;
    public ProxyCommandAction currentRequest;
    public ProvisionedMeshNode provisionedNode;
    /**
     * The default is stored as is, while setSegmentSize subtracts 3 from what it is given.
     */
    public int segmentSize = 20;

    public SigMeshLocalManager() {
        store = new MeshCallback(MeshSdkConfigurator.getConfig());
    }

    /**
     * The single shared instance; the listeners and send helpers read state through it, not
     * through this.
     */
    public static final SigMeshLocalManager INSTANCE = new SigMeshLocalManager();


    public static SigMeshLocalManager getInstance() {
        return INSTANCE;
    }

    public int getSequence() {
        return sequence;
    }

    public byte[] getIvIndexBytes() {
        // Lazily defaults to four zero bytes, and a clone is returned so callers cannot alter the
        // stored array.
        if (ivIndexBytes == null) {
            ivIndexBytes = ByteBuffer.allocate(4).putInt(0).array();
        }
        return ivIndexBytes.clone();
    }

    public String getAppKeyHex() {
        return appKeyHex;
    }

    public MeshCallback getStore() {
        return store;
    }

    public String getNetworkKeyHex() {
        return networkKeyHex;
    }

    public ProxyCommandAction getCurrentRequest() {
        return currentRequest;
    }

    public int getSegmentSize() {
        return segmentSize;
    }

    public ProvisionedMeshNode getProvisionedNode() {
        return provisionedNode;
    }

    public byte[] getMagicBytes() {
        // Returns a copy, or an empty array if setMagicBytes stored null, so callers never get
        // null.
        if (magicBytes != null) {
            return magicBytes.clone();
        } else {
            return new byte[0];
        }
    }

    // expected source address of incoming control messages
    public byte[] magicBytes = {0x00, (byte) 0xaa};


    public void setSequence(int sequence) {
        this.sequence = sequence;
        // Keeps the local copy and MeshSequenceManager in step.
        MeshSequenceManager.getInstance().setSequence(sequence);
    }

    public void setIvIndex(int ivIndex) {
        // ByteBuffer writes big-endian, so an ivIndex of 1 becomes {0, 0, 0, 1}.
        this.ivIndexBytes = ByteBuffer.allocate(4).putInt(ivIndex).array();
    }

    public void setCurrentRequest(ProxyCommandAction currentRequest) {
        this.currentRequest = currentRequest;
    }

    public int refreshSequence() {
        MeshSequenceManager sequenceManager = MeshSequenceManager.getInstance();
        // The next number comes from MeshSequenceManager and is then cached here, so getSequence
        // reflects the last one handed out.
        int sequenceNumber = sequenceManager.nextSequence();
        this.sequence = sequenceNumber;
        return sequenceNumber;
    }

    public void setProvisionedNode(ProvisionedMeshNode provisionedNode) {
        this.provisionedNode = provisionedNode;
    }

    public void setMagicBytes(byte[] magicBytes) {
        // Stores the caller's array without copying, unlike the init methods, which clone it.
        this.magicBytes = magicBytes;
    }

    public void setSegmentSize(int segmentSize) {
        // 3 bytes are reserved for the header
        this.segmentSize = segmentSize - 3;
    }


    public void setStore(MeshCallback store) {
        this.store = store;
    }

    public void setNetworkKeyHex(String networkKeyHex) {
        this.networkKeyHex = networkKeyHex;
    }

    public void setAppKeyHex(String appKeyHex) {
        this.appKeyHex = appKeyHex;
    }

    public void initSigMeshLocalManager(ProvisionedMeshNode node, String appKeyHex, String networkpkeyhex, byte[] magicBytes, MessageListener messageListener) {
        this.provisionedNode = node;
        this.appKeyHex = appKeyHex;
        this.networkKeyHex = networkpkeyhex;
        // The IV index given to the store is always four zero bytes here, whatever setIvIndex
        // stored, and the network key always gets index 0.
        byte[] currentIvIndexLittle = ByteBuffer.allocate(4).putInt(0).array();
        byte[] appkeyByte = ByteReader.hexToBytes(appKeyHex);
        // Cloning means a null magicBytes throws NullPointerException before the store is
        // configured.
        this.magicBytes = magicBytes.clone();
        MeshLog.debug(TAG, "initSigMeshLocalManager");
        NetworkKey networkKeyG1 = new NetworkKey(0, ByteReader.hexToBytes(networkKeyHex));
        store.configure(networkKeyG1, provisionedNode, currentIvIndexLittle, appkeyByte);
        //监听返回数据
        ((MeshMessageDispatcher) store).addListener(new MessageListener() {
            @Override
            public byte[] filter(byte[] payload) {
                return messageListener.filter(payload);
            }

            @Override
            public void onMessage(ControlMessage message) {
                MeshLog.debug(TAG, "sendSegmentAcknowledgementMessage ");

                SigMeshLocalManager.getInstance().getMagicBytes();
                String s = ByteReader.toAddressString(message.getSrc(), false);
                String rx = ByteReader.toAddressString(SigMeshLocalManager.getInstance().getMagicBytes(), false);
                // Source addresses are compared as strings, so only messages from the address in
                // magicBytes get past this point.
                if (!s.equals(rx)) {
                    MeshLog.error(TAG, "not target src skip");
                    return;
                }
                // getShort reads the first two destination bytes big-endian, and the mask clears
                // the low three bits, e.g. 0x0C05 becomes 0x0C00. The caller's filter then decides
                // whether to acknowledge.
                int daress = (ByteBuffer.wrap(message.getDst()).getShort() & 0xfff8);
                byte[] targetDst = MeshAddressUtils.addressBytes(daress);
                if (messageListener.filter(targetDst) != null) {//filter rsp
                    ControlMessage ack = store.createAcknowledgement(message);
                    sendMessage(ack);
                }
            }
        });

    }

    /**
     * Same setup as initSigMeshLocalManager, but its listener acknowledges every message from the
     * expected source without the destination filter and sends through MeshSegmentedMessage.
     */
    public void initSigMeshFastLocalManager(ProvisionedMeshNode node, String appKeyHex, String networkpkeyhex, byte[] magicBytes, MessageListener messageListener) {
        this.provisionedNode = node;
        this.appKeyHex = appKeyHex;
        this.networkKeyHex = networkpkeyhex;
        byte[] currentIvIndexLittle = ByteBuffer.allocate(4).putInt(0).array();
        byte[] appkeyByte = ByteReader.hexToBytes(appKeyHex);
        this.magicBytes = magicBytes.clone();
        MeshLog.debug(TAG, "initSigMeshFastLocalManager");
        NetworkKey networkKeyG1 = new NetworkKey(0, ByteReader.hexToBytes(networkKeyHex));
        store.configure(networkKeyG1, provisionedNode, currentIvIndexLittle, appkeyByte);
        //监听返回数据
        ((MeshMessageDispatcher) store).addListener(new MessageListener() {
            @Override
            public byte[] filter(byte[] payload) {
                return messageListener.filter(payload);
            }

            @Override
            public void onMessage(ControlMessage message) {
                MeshLog.debug(TAG, "sendSegmentAcknowledgementMessage ");
                String s = ByteReader.toAddressString(message.getSrc(), false);
                String rx = ByteReader.toAddressString(SigMeshLocalManager.getInstance().getMagicBytes(), false);
                if (!s.equals(rx)) {
                    MeshLog.error(TAG, "not target src skip");
                    return;
                }
                ControlMessage ack = store.createAcknowledgement(message);
                sendSegmentedMessage(ack);
            }
        });

    }

    private void sendSegmentedMessage(ControlMessage message) {
        // Does nothing when no node is provisioned, since the node's MAC is the only address used
        // for sending.
        ProvisionedMeshNode node = SigMeshLocalManager.getInstance().getProvisionedNode();
        if (node == null) {
            return;
        }
        // Both callbacks are empty, so the outcome of sending the acknowledgement is not reported
        // anywhere.
        ProxyCommandAction request = new MeshSegmentedMessage(node.getNodeMac(), new BaseAction.Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }
        }, store);
        request.setMessage(message);
        request.send();

    }

    private void sendMessage(ControlMessage message) {
        ProvisionedMeshNode node = SigMeshLocalManager.getInstance().getProvisionedNode();
        if (node == null) {
            return;
        }
        // Plain ProxyCommandAction rather than MeshSegmentedMessage; otherwise the same steps as
        // sendSegmentedMessage, with the result likewise ignored.
        ProxyCommandAction request = new ProxyCommandAction(node.getNodeMac(), new BaseAction.Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }
        }, store);
        request.setMessage(message);
        request.send();
    }
}
