/*
 * Sends beacon requests as BLE advertisement packets and matches beacon replies found by scanning
 * to those requests. sendBeacon gives a request its sn and keeps it in pendingRequests under its
 * device id. It posts a retry or timeout runnable on a main-looper handler, restarts the shared
 * scan when due, and queues the packets to BleAdvertiseHandler. onDeviceFounded parses and
 * validates each scan result against the pending requests and BeaconStore's sn.
 * handleBeaconMessage then routes it: sn errors trigger a resend, type 6 goes to the dp upload
 * listener, and other types go to the request's callback, which can end the request by returning
 * true.
 */
package com.tuya.sdk.bluetooth;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tuya.sdk.blescan.FilterTypeEnum;
import com.tuya.sdk.blescan.LeScanResponse;
import com.tuya.sdk.blescan.ScanLeBean;
import com.tuya.sdk.blescan.ScanRequest;
import com.tuya.sdk.blescan.TuyaBleScanner;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.sdk.TuyaBaseSdk;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BeaconConnector implements LeScanResponse, Handler.Callback {
    public static final String LOG_TAG = "tyble_TuyaBeaconConnector";
    public static final String BEACON_MAC_PREFIX = "FFFFFFFFFF";
    /**
     * A scan lasts 30 s. sendBeacon adds it again once 20 s have passed, so the scan is renewed
     * before it expires.
     */
    public static final long SCAN_DURATION_MS = 30 * 1000;
    public static final long RETRY_INTERVAL_MS = 10 * 1000;
    /**
     * handleMessage handles nothing, so the handler is used only to run retry runnables on the
     * main thread.
     */
    public final Handler handler = new SafeHandler(Looper.getMainLooper(),this);
    /**
     * Both maps are keyed by the request's device id, while scan results look requests up by the
     * message's mac.
     */
    public Map<String, Runnable> retryTasks = new ConcurrentHashMap<>();
    public Map<String, BeaconRequest> pendingRequests = new ConcurrentHashMap<>();
    /**
     * Zero means no running scan is known. onScanStop and onScanCancel reset it so that the next
     * sendBeacon starts a scan at once.
     */
    public long lastScanTime;
    public ScanRequest scanRequest;
    public DpUploadListener dpUploadListener;
    public PongListener pongListener;
    private Runnable createRetryTask(final BeaconRequest request) {
        return new Runnable() {
            @Override
            public void run() {
                // Each firing uses up one retry. For example, starting at 2, the request is sent
                // two more times, and the third firing removes it and reports a timeout through
                // its callback.
                int retriesLeft = request.getRetriesLeft();
                if (retriesLeft <= 0) {
                    retryTasks.remove(request.getDevId());
                    pendingRequests.remove(request.getDevId());
                    notifyError(request, "error", "receive beacon timeout");
                } else {
                    L.i(LOG_TAG, "retry to send beacon request :" + request);
                    retriesLeft--;
                    request.setRetriesLeft(retriesLeft);
                    // Resending replaces this task with a new one posted after the request's
                    // delay.
                    sendBeacon(request);
                }
            }
        };
    }

    private ScanRequest buildScanRequest() {
        // Built once and reused, so removeScan passes the same object that addScan registered.
        if (scanRequest == null) {
            scanRequest = new ScanRequest.Builder()
                    .setType(FilterTypeEnum.ADD)
                    .setDuration(SCAN_DURATION_MS)
                    .setTag("BeaconScanner")
                    .setResponse(this)
                    .build();
        }
        return scanRequest;
    }

    private void removeScan() {
        TuyaBleScanner.newInstance(TuyaBaseSdk.getApplication()).removeScanRequest(buildScanRequest());
    }

    private void addScan() {
        TuyaBleScanner.newInstance(TuyaBaseSdk.getApplication()).addScanRequest(buildScanRequest());
    }

    public boolean hasConnectingRequest() {
        for (BeaconRequest request : pendingRequests.values()) {
            // Type 2 is the activation key request, which sendBeacon sends with sn 0.
            if (request.getType() == 2) {
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // messages are not handled
        return false;
    }

    @Override
    public void onDeviceFounded(ScanLeBean device) {
        BeaconMessage beaconMessage = BeaconPacketParser.parse(device.scanRecord);
        // Scan records that do not parse as a beacon message are ignored.
        if (beaconMessage == null) {
            return;
        }
        BeaconRequest request = pendingRequests.get(beaconMessage.getMac());
        if (request != null && !TextUtils.isEmpty(request.getLocalKey())) {
            // The pending request's local key is applied before validation, so isValidBeacon
            // checks the message after that step.
            BeaconPacketParser.applyKey(beaconMessage, request.getLocalKey());
        }
        if (!isValidBeacon(beaconMessage)) {
            return;
        }
        L.i(LOG_TAG, "onReceiveBeacon , valid beacon = " + beaconMessage);
        // The stored sn advances only for messages that passed validation.
        BeaconStore.getInstance().updateSn(beaconMessage.getMac(), beaconMessage.getSn());
        handleBeaconMessage(beaconMessage);
    }

    @Override
    public void onScanCancel() {
        lastScanTime = 0;
        L.d(LOG_TAG, "onScanCancel() called");
    }

    @Override
    public void onScanStart() {
        L.d(LOG_TAG, "onScanStart() called");
    }

    @Override
    public void onScanStop() {
        lastScanTime = 0;
        L.d(LOG_TAG, "onScanStop() called");
    }

    private synchronized void handleBeaconMessage(BeaconMessage beaconMessage) {
        int type = beaconMessage.getType();
        byte[] data = beaconMessage.getData();
        BeaconFrame frame = new BeaconFrame(data);
        BeaconRequest request = pendingRequests.get(beaconMessage.getMac());
        // Any valid message with a pending request counts as a pong, whatever its type.
        if (pongListener != null && request != null) {
            pongListener.onPongReceived(beaconMessage.getMac(), request.getUuid());
        }
        if (request != null) {
            // A type 4 status 2 reply cancels the request without calling its callback.
            if (type == 4 && frame.getStatus() == 2) {
                cancelRequest(request.getDevId());
                return;
            }
        }
        if (type == 4 && frame.getStatus() == 0) {
            byte[] payload = frame.getPayload();
            // Status 0 reports an sn error, with the device's sn in the payload from offset 1. If
            // the stored last sn is lower (for example 480 against a reported 500), the stored sn
            // becomes 501 before a resend.
            long sn = ByteParser.readUnsigned(payload, 1, 3);
            L.i(LOG_TAG, "SN ERROR :  mac = " + beaconMessage.getMac() + "    sn = " + sn);
            if (BeaconStore.getInstance().getLastSn(beaconMessage.getMac()) < sn) {
                //sn error, retry
                BeaconStore.getInstance().setSn(beaconMessage.getMac(), sn + 1);
                // Each sn-error resend uses up one of the request's retries, which are counted
                // separately from the timeout retries.
                if (request != null && request.getRetries() > 0) {
                    request.setRetries(request.getRetries() - 1);
                    sendBeacon(request);
                }
            }
        } else if (type == 6) {
            // Dp uploads pass the request's uuid and sn with the raw data, and the request stays
            // pending.
            if (dpUploadListener != null && request != null) {
                dpUploadListener.onDpUpload(request.getUuid(), request.getSn(), data);
            }
        } else {
            // Type 4 replies with status 1 or 3 also reach this branch and go to the callback.
            L.i(LOG_TAG,"handleBeaconMessage beacon =  " + beaconMessage);
            BeaconRequest localRequest = pendingRequests.get(beaconMessage.getMac());
            if (localRequest == null || localRequest.getCallback() == null) {
                return;
            }
            boolean result = localRequest.getCallback().onBeaconMessage(type, frame);
            L.i(LOG_TAG, "handleBeaconMessage result =  " + result);
            if (result) {
                cancelRequest(beaconMessage.getMac());
            }
        }
    }

    public void stop() {
        // Only the scan is removed; pending requests and retry tasks stay in place.
        removeScan();
    }

    private boolean isBeaconMac(String devId) {
        if (devId == null) {
            return false;
        }
        return devId.startsWith(BEACON_MAC_PREFIX);
    }

    private boolean isValidBeacon(BeaconMessage beaconMessage) {
        if (beaconMessage == null) {
            return false;
        }
        // A message passes only if its type is positive and not 1, a request is pending for its
        // mac, its sn is above BeaconStore's value, and its data is non-empty.
        return beaconMessage.getType() != 1
                && beaconMessage.getType() > 0
                && pendingRequests.containsKey(beaconMessage.getMac())
                && BeaconStore.getInstance().getSn(beaconMessage.getMac()) < beaconMessage.getSn()
                && beaconMessage.getData() != null
                && beaconMessage.getData().length != 0;
    }

    /**
     * set listener to receive upload dp event
     */
    public void setDpUploadListener(DpUploadListener dpUploadListener) {
        this.dpUploadListener = dpUploadListener;
    }

    /**
     * set listener to receive the response of ping
     */
    public void setPongListener(PongListener pongListener) {
        this.pongListener = pongListener;
    }


    /**
     * send beacon with sn.
     */
    public synchronized void sendBeacon(BeaconRequest request) {
        // Also reached with a null request; notifyError tolerates null and reports nothing then.
        if (request == null || TextUtils.isEmpty(request.getDevId()) || TextUtils.isEmpty(request.getLocalKey())) {
            notifyError(request, "error", "invalid request");
            return;
        }
        // Three sn cases. Type 2 uses 0. A device id with the beacon-mac prefix uses the current
        // time modulo 0xffffff, a value from 0 to 16777214. Any other id takes the store's next
        // sn.
        if (request.getType() == 2) {
            // activator no need sn
            request.setSn(0);
        } else if (isBeaconMac(request.getDevId())) {
            request.setSn(System.currentTimeMillis() % 0xffffff);
            // This drops every other pending request and retry task before the new request is
            // stored.
            clearAll();
        } else {
            request.setSn(BeaconStore.getInstance().getNextSn(request.getDevId()));
        }

        long time = System.currentTimeMillis();
        // Restarts the scan when more than 20 s have passed since the last start. For example, a
        // send 25 s after the last start calls addScan, while one at 15 s does not; with
        // lastScanTime at 0 it always restarts.
        if (time - lastScanTime > SCAN_DURATION_MS - 10000) {
            lastScanTime = time;
            addScan();
        }

        L.d(LOG_TAG, "sendBeacon:  request  = " + request);
        // Replaces any earlier request for the same device id and cancels its retry task.
        cancelRequest(request.getDevId());
        pendingRequests.put(request.getDevId(), request);
        // Without a callback no retry task is posted, so the request stays pending until it is
        // cancelled or cleared.
        if (request.getCallback() != null) {
            Runnable timeoutTask = createRetryTask(request);
            retryTasks.put(request.getDevId(), timeoutTask);
            handler.postDelayed(timeoutTask, request.getDelay());
        }

        List<byte[]> packets = BeaconPacketParser.buildPackets(request.getType(), request.getDevId(),
                request.getSn(), request.getVersion(), request.getLocalKey());
        BleAdvertiseHandler.getInstance().enqueueData(packets);
    }

    /**
     * cancel beacon request.
     */
    public synchronized void cancelRequest(String devId) {
        // Removes the request and its retry task; an unknown id does nothing.
        pendingRequests.remove(devId);
        Runnable task = retryTasks.remove(devId);
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }

    /**
     * clear all request.
     */
    public synchronized void clearAll() {
        pendingRequests.clear();
        retryTasks.clear();
        // Passing null removes every runnable and message posted on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    private void notifyError(BeaconRequest request, String code, String msg) {
        L.i(LOG_TAG, msg + ",  request = " + request);
        if (request != null && request.getCallback() != null) {
            request.getCallback().onError(code, msg);
        }
    }


    public interface BeaconCallback {
        /**
         *  receive beacon response and need stop the request when returns true.
         * @return  return true if you want to cancel beacon request else return false.
         */
        boolean onBeaconMessage(int type, BeaconFrame frame);
        void onError(String code, String msg);
    }

    public interface DpUploadListener {
        /**
         * Called with the pending request's uuid and sn and the raw data of a type 6 message.
         */
        void onDpUpload(String mac, long sn, byte[] content);
    }

    public interface PongListener {
        /**
         * Called with the message's mac and the pending request's uuid.
         */
        void onPongReceived(String mac, String uuid);
    }
}
