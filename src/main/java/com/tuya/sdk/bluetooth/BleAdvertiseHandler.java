/*
 * Plays a batch of byte packets out as BLE advertisements, one at a time, on the main thread.
 * enqueueData replaces whatever is queued, cancels pending messages and posts the first step.
 * handleMessage then polls one packet per message and advertises it through the shared
 * BleAdvertiser. It then chains either the next step after 1.5 s or a stop after 5 s, so all
 * timing lives in messages on the main-looper Handler.
 */
package com.tuya.sdk.bluetooth;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;

import androidx.annotation.NonNull;

import com.tuya.smart.android.common.utils.L;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

public class BleAdvertiseHandler implements Handler.Callback {
    public static final String TAG = "TuyaBleAdvertiseService";
    public static final int MSG_ADVERTISE_SINGLE = 0x01;
    public static final int MSG_ADVERTISE_NEXT = 0x02;
    public static final int MSG_STOP = 0x03;

    /**
     * Taken by enqueueData around the queue swap and by startAdvertising around each advertise
     * call; handleMessage polls the queue without it.
     */
    public final ReentrantLock lock = new ReentrantLock();
    /**
     * Bound to the main looper with this class as callback, so every step runs on the UI thread
     * and one removeCallbacksAndMessages call can cancel a whole pending chain.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), this);
    public BleAdvertiser advertiser = new BleAdvertiser();
    public final Queue<byte[]> dataQueue = new LinkedBlockingQueue<>();

    public static final int MSG_ADVERTISE_SINGLE_DELAY_MS = 5000;

    public static final int NEXT_DELAY_MS = 1500;

    public static class SingletonHolder {
        public static final BleAdvertiseHandler INSTANCE = new BleAdvertiseHandler();

        public static BleAdvertiseHandler getInstance() {
            return INSTANCE;
        }
    }

    public static BleAdvertiseHandler getInstance() {
        return BleAdvertiseHandler.SingletonHolder.getInstance();
    }

    public BleAdvertiseHandler() {
    }

    /**
     * With three packets the first is advertised at once, the second at 1.5 s and the third at 3
     * s, then the stop fires at 8 s. A null or empty list returns early and leaves the running
     * batch untouched.
     */
    public void enqueueData(List<byte[]> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        lock.lock();
        try {
            dataQueue.clear();
            dataQueue.addAll(dataList);
            // Drops pending NEXT or STOP messages from an earlier batch so two chains never
            // interleave on the same queue.
            handler.removeCallbacksAndMessages(null);
            if (dataQueue.size() == 1) {
                handler.sendEmptyMessage(MSG_ADVERTISE_SINGLE);
            } else {
                handler.sendEmptyMessage(MSG_ADVERTISE_NEXT);
            }
        } finally {
            lock.unlock();
        }
    }


    @Override
    public boolean handleMessage(@NonNull Message msg) {
        byte[] data;
        switch (msg.what) {
            case MSG_ADVERTISE_SINGLE:
                data = dataQueue.poll();
                if (data != null) {
                    startAdvertising(data);
                    handler.sendEmptyMessageDelayed(MSG_STOP, MSG_ADVERTISE_SINGLE_DELAY_MS);
                }
                break;
            case MSG_ADVERTISE_NEXT:
                data = dataQueue.poll();
                if (data != null) {
                    startAdvertising(data);
                    if (dataQueue.isEmpty()) {
                        handler.sendEmptyMessageDelayed(MSG_STOP, MSG_ADVERTISE_SINGLE_DELAY_MS);
                    } else {
                        handler.sendEmptyMessageDelayed(MSG_ADVERTISE_NEXT, NEXT_DELAY_MS);
                    }
                }
                break;
            case MSG_STOP:
                advertiser.stop();
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well after this callback.
        return false;
    }

    private void startAdvertising(byte[] data) {
        lock.lock();
        try {
            L.d(TAG, "startAdvertising,   data = " + ByteParser.formatBytes(data));
            // data must hold at least 28 bytes, or arraycopy throws. Bytes 2 to 9 become the
            // string passed as the second advertise argument, decoded with the platform default
            // charset. Bytes 12 to 27 become the UUID through ByteParser.
            byte[] uuidByte = new byte[8];
            System.arraycopy(data, 2, uuidByte, 0, 8);
            byte[] macByte = new byte[16];
            System.arraycopy(data, 12, macByte, 0, 16);
            ParcelUuid uuid = ParcelUuid.fromString(ByteParser.toUuidString(macByte).toLowerCase());
            String macString = new String(uuidByte);
            advertiser.advertise(uuid, macString);
        } finally {
            lock.unlock();
        }
    }
}
