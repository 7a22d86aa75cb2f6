/*
 * Each frame passes through onDataReceived. There, parseFrameHeader decodes a variable-length
 * index and, for index 0, the total length and a key/flag byte, then buffers the payload. The
 * counter fields carry state across calls, so the frames of one message must reach one instance in
 * rising index order. Once the buffered bytes exactly match the announced total, they are
 * decrypted with the key the flag selects and padded into a block.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.smart.android.common.utils.L;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Reassembles and decrypts data that arrives split over several BLE frames
public class V1PlusDataReceiver implements DataReceiver {

    public static final String TAG = "V1PlusDataReceiver";

    public SecretKeyProvider keyProvider;

    /**
     * These are the results of parseFrameHeader; onDataReceived handles statusContinue (more bytes
     * than announced) like an error.
     */
    public final int statusOk = 0;
    public final int statusWait = 1;
    public final int statusError = 2;
    public final int statusContinue = 3;

    public int lastIndex = 0;
    public int maxLength = 0;
    public int receivedLength = 0;
    public List<byte[]> frames = new ArrayList<>();
    public int keyIndex = 0;
    public int frameFlags = 0;

    public V1PlusDataReceiver(SecretKeyProvider keyProvider) {
        this.keyProvider = keyProvider;
    }

    @Override
    public byte[] getSessionKey() {
        // Always asks the provider for key slot 5, whatever keyIndex the frames carried.
        return keyProvider.getSecretKey(5);
    }

    public byte[] assembleFrames() {
        return ByteUtils3.concatByteList(frames);
    }

    private int parseFrameHeader(byte[] data) {
        if (data == null || data.length == 0) {
            return statusError;
        }
        int i = 0;
        int index = 0;
        //1.parse packet number (7 bits per byte, high bit means more bytes follow)
        for (; i < 4 && i < data.length; i++) {
            byte b = data[i];
            index |= (b & 0x7F) << (7 * i);
            if (((b >> 7) & 0x01) == 0) {
                break;
            }
        }
        // If all four bytes have the high bit set, the index is too wide and is rejected; 0x81
        // 0x01 gives 1 | 1<<7 = 129 and stops at i = 1.
        if (i == 4) {
            return statusError;
        }
        int offset = i + 1;
        //2.parse total data length, only present in the first frame
        if (index == 0) {
            // The length uses the same encoding right after the index. For the frame 00 14 51 ...,
            // the length is 20, the flag 0x51 gives keyIndex 5 and frameFlags 1, and the payload
            // starts at byte 3.
            int length = 0;
            for (; offset <= i + 4 && offset < data.length; offset++) {
                byte b = data[offset];
                length |= (b & 0x7F) << ((offset - 1 - i) * 7);
                if (((b >> 7) & 0x01) == 0) {
                    break;
                }
            }
            // The counters are reset before validation, so even a malformed first frame discards
            // an earlier message's progress.
            maxLength = length;
            receivedLength = 0;
            lastIndex = 0;
            // Fails if all four length bytes had the high bit set, or if no flag byte follows the
            // length.
            if (offset == i + 5 || data.length < offset + 2) {
                return statusError;
            }
            frames.clear();
            int flagOffset = offset + 1;
            byte flag = data[flagOffset];
            keyIndex = (flag >> 4) & 0x0f;
            frameFlags = flag & 0x0f;
            offset = flagOffset + 1;
        }
        //3. parse frame
        if (index != 0 && index <= lastIndex) {
            L.e(TAG, "unpack:  something wrong lastIndex = " + lastIndex + ", index = " + index);
            return statusError;
        }
        byte[] tempSrc = ByteUtils3.subArray(data, offset, data.length - offset);
        receivedLength += tempSrc.length;
        lastIndex = index;
        frames.add(tempSrc);
        L.i(TAG, "index = " + index + ",maxLength = " + maxLength + ", receLength = " + receivedLength + ",tempLength = "
                + tempSrc.length);
        if (receivedLength < maxLength) {
            return statusWait;

        } else if (receivedLength == maxLength) {
            return statusOk;

        } else {
            return statusContinue;
        }

    }

    @Override
    public byte[] onDataReceived(byte[] data) {
        int result = parseFrameHeader(data);
        if (result == statusOk) {
            L.w(TAG, "parseDataReceived: MTP_OK start parse");
            final byte[] tmpBytes = ByteUtils3.concatByteList(frames);
            final byte[] sessionKey = keyProvider.getSecretKey(keyIndex);
            final byte[] transportParam = Encryptor.decrypt(tmpBytes, sessionKey);
            // A failed decryption, or a result of four bytes or less, still returns a 260-byte
            // block of 0xff.
            if (transportParam == null || transportParam.length <= 4) {
                L.e(TAG, "parseDataReceived: decrypt error = " + ByteUtils2.toHexString(transportParam));
                byte[] returnBytes = new byte[260];
                java.util.Arrays.fill(returnBytes, (byte) 0xff);
                return returnBytes;
            } else {
                ByteBuffer buffer = ByteBuffer.wrap(transportParam);
                // skip the first two bytes, keep bytes 2 and 3 as the header
                buffer.get(new byte[2]);
                int headerHigh = buffer.get() & 0xff;
                int headerLow = buffer.get() & 0xff;
                byte[] header = new byte[]{(byte) headerHigh, (byte) headerLow};
                // Drops the plaintext's first two bytes, so 10 bytes become 8 plus 252 bytes of
                // padding; anything of 260 bytes or more gets none.
                final byte[] temp = ByteUtils3.concat2(header, ByteUtils3.subArray(transportParam, 4, transportParam.length - 4));
                // pad with 0xff up to 260 bytes
                byte[] padding = new byte[Math.max(0, 260 - temp.length)];
                Arrays.fill(padding, (byte) 0xff);
                return ByteUtils3.concat2(temp, padding);
            }
        } else if (result == statusWait) {
            L.d(TAG, "parseDataReceived: wait for next frame");
        } else {
            L.e(TAG, "parseDataReceived: something wrong");
        }
        return null;
    }

}
