/*
 * Builds BLE write commands aimed at one of three service and characteristic pairs, and sends
 * their data, splitting anything longer than the configured segment size into separate writes.
 * sendSegmented first rewrites the data with segment, which inserts a header byte before each
 * later chunk. It then hands the data to sendData, which cuts it back into segment-size writes and
 * folds their results into one callback. Each write goes through writeNoResponse or write,
 * depending on the command type. The callback may be null; when given, it hears either success or
 * failure code "11005".
 */
package com.tuya.sdk.bluetooth;

import com.tuya.sdk.blelib.connect.response.BleWriteResponse;
import com.tuya.sdk.tuyamesh.bean.CommandBean;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class BleWriteAction extends BaseAction {

    /**
     * Replaces command.data in place, so the command carries the segmented bytes afterwards. When
     * segmentSize equals the manager's segment size, sendData splits on the same boundaries: 31
     * segmented bytes at size 20 go out as writes of 20 and 11 bytes, and the second write starts
     * with the inserted header.
     */
    public void sendSegmented(CommandBean command, int segmentSize, Callback callback) {
        command.data = segment(segmentSize, command.data);
        sendData(command, callback);
    }

    /**
     * Targets the write service pair; buildProxyCommand and buildCommand differ from this only in
     * the UUID pair they set.
     */
    public CommandBean buildDataCommand(String macAddress, byte[] data, CommandBean.CommandType type) {
        CommandBean command = CommandBean.newInstance();
        command.type = type;
        command.serviceUUID = SigMeshUuids.WRITE_SERVICE_UUID;
        command.macAddress = macAddress;
        command.characteristicUUID = SigMeshUuids.WRITE_CHARACTERISTIC_UUID;
        command.data = data;
        return command;
    }

    public CommandBean buildProxyCommand(String macAddress, byte[] data, CommandBean.CommandType type) {
        CommandBean command = CommandBean.newInstance();
        command.type = type;
        command.serviceUUID = SigMeshUuids.NOTIFY_SERVICE_UUID;
        command.macAddress = macAddress;
        command.characteristicUUID = SigMeshUuids.NOTIFY_CHARACTERISTIC_UUID;
        command.data = data;
        return command;
    }


    /**
     * Splits a buffer into segmentSize chunks. Only the first chunk keeps the original byte 0;
     * every later chunk gets a new header byte. Each chunk therefore holds segmentSize - 1 data
     * bytes. With size 20 and 30 bytes, segments = (30 + 19 - 2) / 19 = 2, and the output is 31 bytes:
     * bytes 0-19, then a header at 20 and data at 21-30. An empty buffer throws on buffer[0].
     */
    public byte[] segment(int segmentSize, byte[] buffer) {
        final int MAX_UNSEGMENTED_SIZE = segmentSize ;
        final int partialSegmentSize = MAX_UNSEGMENTED_SIZE - 1;
        final int segments = (buffer.length + partialSegmentSize - 2) / partialSegmentSize;
        byte byte0 = buffer[0];
        if (segments > 1) {
            byte[] segmented = new byte[buffer.length + segments - 1];
            int srcOffset = 0;
            int dstOffset = 0;
            for (int i = 0; i < segments; i++) {
                int length = 0;
                if (i == 0) {
                    length = Math.min(buffer.length - srcOffset, MAX_UNSEGMENTED_SIZE);
                    System.arraycopy(buffer, srcOffset, segmented, dstOffset, length);
                    // Header flags are OR'd into the original byte 0: 0x40 on the first chunk,
                    // 0x80 on middle chunks and 0xC0 on the last. The last chunk also copies up to
                    // a full segmentSize of bytes after its header.
                    segmented[0] = (byte) (byte0 | ((byte) 0x40));
                } else if (i == segments - 1) {
                    length = Math.min(buffer.length - srcOffset, MAX_UNSEGMENTED_SIZE);
                    segmented[dstOffset] = (byte) (byte0 | ((byte) 0xC0));
                    System.arraycopy(buffer, srcOffset, segmented, dstOffset + 1, length);
                } else {
                    length = Math.min(buffer.length - srcOffset, partialSegmentSize);
                    segmented[dstOffset] = (byte) (byte0 | ((byte) 0x80));
                    System.arraycopy(buffer, srcOffset, segmented, dstOffset + 1, length);
                }
                srcOffset += length;
                // The destination always moves by a full segment size, while the source moves only
                // by the bytes copied: segmentSize for the first chunk and segmentSize - 1 for
                // middle chunks.
                dstOffset += MAX_UNSEGMENTED_SIZE;
            }
            return segmented;
        }
        // A buffer of at most segmentSize bytes comes back unchanged, as the same array; at size
        // 20, 20 bytes give (20 + 17) / 19 = 1 segment.
        return buffer;
    }

    public void sendData(CommandBean command, Callback callback) {
        // Used only on the single-write path; it maps write code 0 to success and any other code
        // to failure "11005".
        BleWriteResponse bleWriteResponse = new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (code == 0) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure("11005", "sendPdu fail " + code);
                    }

                }

            }
        };
        byte[] fullData = command.data;
        final int MAX_UNSEGMENTED_SIZE = SigMeshLocalManager.getInstance().getSegmentSize();
        int offset = 0;
        final int segmentLength = MAX_UNSEGMENTED_SIZE;
        // Ceiling of length over segment size: 41 bytes at size 20 gives (19 + 41) / 20 = 3 writes
        // of 20, 20 and 1 bytes. An empty array gives 0 and falls through to the single-write
        // branch.
        int segments = (MAX_UNSEGMENTED_SIZE - 1 + fullData.length) / MAX_UNSEGMENTED_SIZE;
        if (segments > 1) {
            // Shared by every chunk's response. The count reaches zero only after all writes
            // report code 0, and the flag keeps a failure from being reported twice or being
            // followed by success.
            final AtomicInteger pending = new AtomicInteger(segments);
            final AtomicBoolean failed = new AtomicBoolean(false);
            final BleWriteResponse chunkResponse = new BleWriteResponse() {
                @Override
                public void onResponse(int code) {
                    if (code != 0) {
                        if (failed.compareAndSet(false, true) && callback != null) {
                            callback.onFailure("11005", "sendPdu fail " + code);
                        }
                    } else if (pending.decrementAndGet() == 0 && !failed.get() && callback != null) {
                        callback.onSuccess();
                    }
                }
            };
            // The loop does not wait for a chunk's response before issuing the next write.
            for (int i = 0; i < segments; i++) {
                int length = Math.min(fullData.length - offset, segmentLength);

                byte[] data = new byte[length];
                System.arraycopy(fullData, offset, data, 0, length);
                offset += length;
                // Each chunk is a fresh bean that copies the target and type of the original; the
                // original command itself is never written on this path.
                final CommandBean commandBean = new CommandBean();
                commandBean.data = data;
                commandBean.characteristicUUID = command.characteristicUUID;
                commandBean.macAddress = command.macAddress;
                commandBean.serviceUUID = command.serviceUUID;
                commandBean.type = command.type;
                if (commandBean.type == CommandBean.CommandType.WRITE_NO_RESPONSE) {
                    // The results of the individual chunk writes are collected in chunkResponse.
                    writeNoResponse(commandBean, chunkResponse);
                } else {
                    write(commandBean, chunkResponse);
                }

            }
            // With more than one chunk, success is reported once every write has succeeded; the
            // first failed write reports failure, as code "11005".

        } else {
            if (command.type == CommandBean.CommandType.WRITE_NO_RESPONSE) {
                writeNoResponse(command, bleWriteResponse);
            } else {
                write(command, bleWriteResponse);
            }
        }

    }

    public CommandBean buildCommand(String macAddress, byte[] meshData, CommandBean.CommandType type) {
        CommandBean command = CommandBean.newInstance();
        command.type = type;
        command.serviceUUID = SigMeshUuids.PROXY_SERVICE_UUID;
        command.macAddress = macAddress;
        command.characteristicUUID = SigMeshUuids.PROXY_CHARACTERISTIC_UUID;
        command.data = meshData;
        return command;
    }
}
