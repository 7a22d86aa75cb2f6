/*
 * Runs BLE writes one at a time on a single background thread. Callers enqueue XRequests with
 * addRequest, and run takes them in turn, packs each with the current sequence, and writes its
 * packets in order through the BleFrameWriter. After each accepted write the thread sleeps up to
 * WRITE_DELAY_MS. Only abortWrite(true) from another thread moves it on to the next packet. A wait
 * that runs out, a rejected write or abortWrite(false) fails the request. While the level is
 * BLOCK, only BLOCK requests get into the queue, until resetSequence or setLevel changes the
 * level.
 */
package com.tuya.sdk.bluetooth;

import android.annotation.SuppressLint;

import com.fenrofen.sdk.SdkHelper;
import com.tuya.sdk.ble.core.exception.BleConnectionException;
import com.tuya.sdk.ble.core.exception.BleLevelException;
import com.tuya.sdk.ble.core.exception.BleWriteException;
import com.tuya.smart.android.ble.connect.request.XRequest;
import com.tuya.smart.android.common.utils.L;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * ble write thread
 */


@SuppressLint("TuyaThreadUsage")
public class WriteWorkerThread extends Thread {

    public static final long WRITE_DELAY_MS = TimeUnit.SECONDS.toMillis(8);
    public static final String LOG_TAG = "tyble_" + "WorkerThread";

    /**
     * Bounded to 40 entries; add throws IllegalStateException when the queue is full.
     */
    public final BlockingQueue<XRequest> requestQueue = new ArrayBlockingQueue<>(40);
    public XRequest currentRequest;
    public boolean running = true;
    public boolean abortRequested = false;
    public boolean writing = false;
    public DeviceInfoBean packHelper = new DeviceInfoBean();
    public XRequest.Level level = XRequest.Level.NORMAL;
    public BleFrameWriter callback;

    public WriteWorkerThread(BleFrameWriter callback) {
        super("write_worker");
        this.callback = callback;
    }

    /**
     * Writes one packet and waits until abortWrite interrupts the wait;
     * the result is the flag passed to abortWrite, false if never interrupted.
     */
    private boolean writePacket(byte[] data) {
        writing = true;
        try {
            if (currentRequest.isWriteNoRsp()) {
                if (callback.writeNoRsp(currentRequest.getServiceUuid(), currentRequest.getCharacterUuid(), data)) {
                    // The sleep is a wait for the interrupt from abortWrite; sleeping the full 8
                    // seconds counts as a failure.
                    Thread.sleep(WRITE_DELAY_MS);
                }
            } else if (callback.write(currentRequest.getServiceUuid(), currentRequest.getCharacterUuid(), data)) {
                Thread.sleep(WRITE_DELAY_MS);
            }
        } catch (InterruptedException e) {
            writing = false;
            // An interrupt returns whatever abortRequested holds: true goes on to the next packet,
            // and false aborts.
            return abortRequested;
        }
        writing = false;
        return false;
    }

    /**
     * quit thread
     */
    public void quit() {
        running = false;
        // The interrupt wakes take(). Its InterruptedException goes to the general catch, which
        // fails all queued requests before the loop sees running false.
        interrupt();
    }

    public void resetSequence() {
        packHelper.resetSequence();
        setLevel(XRequest.Level.NORMAL);
    }

    @Override
    public void run() {
        while (running) {
            try {
                // Cleared before take() so an interrupt while waiting does not deliver an error to
                // the previous request.
                currentRequest = null;
                currentRequest = requestQueue.take();
                L.d(LOG_TAG, "run: request = " + currentRequest);
                currentRequest.pack(packHelper.getSequence());
                callback.prepareWrite();

                byte[][] command = currentRequest.getCommand();

                boolean abort = false;
                for (int i = 0; i < command.length && running; i++) {
                    if (!writePacket(command[i])) {
                        abort = true;
                        break;
                    }
                }

                if (!abort) {
                    currentRequest.deliverSuccess();
                    currentRequest = null;
                } else {
                    // A failed packet fails only the current request; queued requests stay queued.
                    throw new BleWriteException("ble write failure assume ble connection break");
                }
            } catch (BleWriteException e) {
                L.e(LOG_TAG, "run: " + e.getMessage());
                if (null != currentRequest) {
                    currentRequest.deliverError(e);
                }
            } catch (Exception e) {
                SdkHelper.logExceptionMessage(e, new StringBuilder("run2: "), LOG_TAG);
                if (null != currentRequest) {
                    currentRequest.deliverError(e);
                }
                BleConnectionException exception = new BleConnectionException("ble connection break");
                // Any other exception is treated as a lost connection, so every request still
                // queued fails too.
                while ((currentRequest = requestQueue.poll()) != null) {
                    currentRequest.deliverError(exception);
                }
            }
        }
    }

    public void abortWrite(boolean b) {
        // Interrupting only while a write is in progress keeps an abort from hitting the wait in
        // take().
        if (writing) {
            abortRequested = b;
            this.interrupt();
        }
    }

    public void setLevel(XRequest.Level level) {
        this.level = level;
    }

    public boolean addRequest(XRequest request) {
        L.i(LOG_TAG, "addRequest: request=  " + request);

        boolean allow = true;
        // Under the BLOCK level, non-BLOCK requests are refused with a BleLevelException and the
        // method returns false.
        if (level == XRequest.Level.BLOCK && request.getLevel() != XRequest.Level.BLOCK) {
            allow = false;
        }
        if (allow) {
            return requestQueue.add(request);
        } else {
            request.deliverError(new BleLevelException("request are not allowed to execute"));
            L.e(LOG_TAG, "addRequest: request are not allowed " + request);
        }
        return false;
    }

    public XRequest getCurrentRequest(){
        return currentRequest;
    }

}
