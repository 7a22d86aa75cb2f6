/*
 * Sends a mesh message as proxy writes and can resend chosen network PDUs of it. send registers
 * this action as the manager's current request. It then issues every network PDU of the message as
 * a segmented no-response write to the notify service pair, logging each one in hex. resend
 * rebuilds the requested PDUs through the segmenter and sends them one after another. The message
 * must be set through the setter or the field before send does anything.
 */
package com.tuya.sdk.bluetooth;

import com.fenrofen.sdk.SdkHelper;
import com.tuya.sdk.sigmesh.bean.Message;
import com.tuya.sdk.tuyamesh.bean.CommandBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProxyCommandAction extends BleWriteAction {

    public static final String TAG = "ProxyCommandAction";
    public Message message;
    public String macAddress;
    public Callback callback;
    public MeshCallback segmenter;

    public ProxyCommandAction(String macAddress, Callback callback, MeshCallback segmenter) {
        this.macAddress = macAddress;
        this.callback = callback;
        this.segmenter = segmenter;
    }

    public ProxyCommandAction() {

    }

    public Message getMessage() {
        return message;
    }

    @Override
    public void send() {
        if (message != null) {
            SigMeshLocalManager.getInstance().setCurrentRequest(this);
            // Writes are issued back to back, and the callback is attached only to the last PDU,
            // so it reports that write's outcome alone.
            for (int i = 0; i < message.getNetworkPdu().size(); i++) {
                CommandBean command = createProxyCommand(macAddress, message.getNetworkPdu().get(i), CommandBean.CommandType.WRITE_NO_RESPONSE);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("send:  ");
                SdkHelper.appendHexAndLog(message.getNetworkPdu().get(i), false, stringBuilder, "miio");
                sendSegmented(command, SigMeshLocalManager.getInstance().getSegmentSize(), i == message.getNetworkPdu().size() - 1 ? callback : null);

            }
        }
    }

    public CommandBean createProxyCommand(String macAddress, byte[] data, CommandBean.CommandType type) {
        return buildProxyCommand(macAddress, data, type);
    }

    public void resend(List<Integer> segments) {
        MeshLog.debug(TAG, "executeResend size " + segments.size());
        if (message.getNetworkPdu().size() > 0 && !segments.isEmpty()) {
            // The LinkedHashMap drops repeated indices while keeping first-seen order: [2, 0, 2]
            // resends 2, then 0. Each index must lie within the network PDU list, and message must
            // be non-null.
            Map<Integer, byte[]> map = new LinkedHashMap<>();
            for (int i = 0; i < segments.size(); i++) {
                int segment = segments.get(i);
                map.put(segment, message.getNetworkPdu().get(segment));
            }
            List<CommandBean> commands = new ArrayList<>();
            for (Map.Entry<Integer, byte[]> entry : map.entrySet()) {
                if (entry != null) {
                    byte[] value = entry.getValue();
                    int segment = entry.getKey();
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("Resending segment ");
                    stringBuilder.append(segment);
                    stringBuilder.append(" : ");
                    SdkHelper.appendHexAndLog(value, false, stringBuilder, TAG);
                    // The PDU stored in the map is used only for the log line; the bytes sent come
                    // from the message the segmenter rebuilds for that index.
                    Message message1 = segmenter.rebuildSegment(message, segment);
                    CommandBean command = buildProxyCommand(macAddress, message1.getNetworkPdu().get(segment), CommandBean.CommandType.WRITE_NO_RESPONSE);
                    commands.add(command);
                }
            }
            sendSequence(commands, 0);
        }

    }

    /**
     * Walks the list one command at a time, starting the next only from the previous command's
     * callback, however it ended; completion is reported only by a log line.
     */
    private void sendSequence(final List<CommandBean> commands, final int index) {
        if (index >= commands.size()) {
            MeshLog.debug(TAG, "send finish");
            return;
        }
        CommandBean command = commands.get(index);
        sendSegmented(command, SigMeshLocalManager.getInstance().getSegmentSize(), new Callback() {
            @Override
            public void onSuccess() {
                sendSequence(commands, index + 1);
            }

            @Override
            public void onFailure(String code, String msg) {
                //执行下一条命令
                sendSequence(commands, index + 1);
            }

        });

    }

    public void setMessage(Message message) {
        this.message = message;
    }
}
