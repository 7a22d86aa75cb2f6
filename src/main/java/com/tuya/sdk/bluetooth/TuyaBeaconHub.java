/*
 * Sends Bluetooth beacon commands to single devices and to groups, and tracks whether beacon
 * devices still answer locally. Each public operation looks up a device or group bean, builds a
 * BeaconRequest from a type byte, a payload, a MAC and a local key, and hands it to one of two
 * BeaconConnector instances: mConnector for commands and pingConnector for status pings. Replies
 * come back through per-request callbacks or through the listener methods this class implements.
 * Data point uploads feed DpsCache, while pongs and failed pings update mDeviceLocalOnlineStatus
 * and post a device update event. Callers reach one shared instance through getInstance, and
 * status pings are queued on a main-looper handler.
 */
package com.tuya.sdk.bluetooth;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.fenrofen.sdk.SdkHelper;
import com.tuya.sdk.ble.core.bean.RequestPackage;
import com.tuya.sdk.ble.core.business.ModuleBusiness;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.ble.ITuyaBeaconManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.home.sdk.api.ITuyaHomeDataManager;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.event.DevUpdateEventModel;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the beacon manager, as the handler's callback and as the listener for uploads and pongs
 * from its connectors; handleMessage returns false, so the handler here only runs posted
 * runnables.
 */
public class TuyaBeaconHub implements ITuyaBeaconManager, Handler.Callback, BeaconConnector.DpUploadListener, BeaconConnector.PongListener {

    /**
     * Returns the one instance held by SingletonHolder, which is created when that holder class is
     * first loaded.
     */
    public static TuyaBeaconHub getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Bound to the main looper, so queued pings run on the main thread; queryDevicesStatus clears
     * every pending runnable on it before scheduling a new round.
     */
    public final SafeHandler mHandler;

    /**
     * Carries command requests such as data points, group add, delete and dismiss, and factory
     * reset; it also reports uploads and pongs back to this class.
     */
    public final BeaconConnector mConnector;
    /**
     * Kept apart from mConnector so that queryDevicesStatus can drop pending pings with clearAll
     * without touching command requests.
     */
    public final BeaconConnector pingConnector;
    public final DpsCache mDpsCache;
    public final DeviceCommandBusiness mBeaconBusiness;
    /**
     * Local online flag per device id. A missing entry reads as online and is then stored as true;
     * only a failed ping stores false.
     */
    public final HashMap<String, Boolean> mDeviceLocalOnlineStatus;

    /**
     * Prefix of the pseudo MAC that addresses a group; the group's local id is appended to it.
     */
    public static final String GROUP_MAC_PREFIX = "FFFFFFFFFF";

    public static final String TAG = "tyble_BeaconManager";

    public static class SingletonHolder {
        public static final TuyaBeaconHub instance = new TuyaBeaconHub();

        public static TuyaBeaconHub getInstance() {
            return instance;
        }
    }

    /**
     * mConnector reports both uploads and pongs, pingConnector only pongs. mBeaconBusiness is
     * built first because DpsCache takes it as an argument.
     */
    public TuyaBeaconHub() {
        mHandler = new SafeHandler(Looper.getMainLooper(), this);
        mConnector = new BeaconConnector();
        mConnector.setDpUploadListener(this);
        mConnector.setPongListener(this);

        pingConnector = new BeaconConnector();
        pingConnector.setPongListener(this);

        mBeaconBusiness = new DeviceCommandBusiness();
        mDpsCache = new DpsCache(mBeaconBusiness);
        mDeviceLocalOnlineStatus = new HashMap<>(16);

    }

    /**
     * getGroupBean returns null when the plugin service, its data manager or the group is missing;
     * the callback gets the same error for all three cases.
     */
    @Override
    public void addDevice(String devId, long groupId, IResultCallback callback) {
        final GroupBean groupBean = getGroupBean(groupId);
        if (groupBean == null) {
            if (callback != null) {
                callback.onError("error", "groupBean not found, groupId = " + groupId);
            }
            return;
        }
        sendAddRequest(devId, groupBean.getLocalId(), callback);
    }

    @Override
    public void deleteDevice(String devId, long groupId, IResultCallback callback) {
        // Same lookup as addDevice; removal itself is done by sendDeleteRequest with the group's
        // local id.
        final GroupBean groupBean = getGroupBean(groupId);
        if (groupBean == null) {
            if (callback != null) {
                callback.onError("error", "groupBean not found, groupId = " + groupId);
            }
            return;
        }
        sendDeleteRequest(devId, groupBean.getLocalId(), callback);
    }

    @Override
    public void dismissGroup(long groupId) {
        // A missing group is ignored silently, and the request carries no callback, so the outcome
        // of a dismiss is never reported.
        GroupBean groupBean = getGroupBean(groupId);
        if (groupBean == null) {
            return;
        }
        String localId = groupBean.getLocalId();
        final String childMac = getGroupMac(localId);
        // Type 8 with flag 1, the same body that sendDeleteRequest uses, but sent to the group's
        // pseudo MAC and keyed with the group key instead of one device's MAC and key.
        final BeaconRequest request = new BeaconRequest.BeaconRequestBuilder()
                .setType((byte) 8)
                .setData(generateParams((byte) 1, groupBean.getLocalId()))
                .setMac(childMac)
                .setLocalKey(groupBean.getGroupKey())
                .build();

        mConnector.sendBeacon(request);
    }

    /**
     * Each step is null-guarded, so a missing plugin, data manager or group all yield null.
     */
    private GroupBean getGroupBean(long groupId) {
        final ITuyaDevicePlugin service = PluginManager.service(ITuyaDevicePlugin.class);
        final ITuyaHomeDataManager dataInstance = service != null ? service.getDataInstance() : null;
        return dataInstance != null ? dataInstance.getGroupBean(groupId) : null;
    }

    public BeaconConnector getTuyaBeaconConnector(){
        return mConnector;
    }

    /**
     * Uploads from ids that ModuleBusiness does not know are dropped. For known ids, the MAC-to-id
     * mapping is stored before the payload is cached under its dp id.
     */
    @Override
    public void onDpUpload(String devId, long dpid, byte[] payload) {
        DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(devId);
        if (deviceBean != null) {
            mDpsCache.putMacDevId(deviceBean.getMac(), devId);
            mDpsCache.putDpData(dpid, payload);
        }
    }

    @Override
    public void publishGroupDps(long groupId, String dps, IResultCallback callback) {
        // Only the group's first device decides whether sending is supported, and its id goes into
        // the request.
        GroupBean groupBean = getGroupBean(groupId);
        if (groupBean == null) {
            if (callback != null) {
                callback.onError("error", "GroupBean not found");
            }
            return;
        }
        List<DeviceBean> deviceBeans = groupBean.getDeviceBeans();
        // A null or empty device list gives null, which is reported as a group with no device.
        DeviceBean deviceBean = deviceBeans == null || deviceBeans.size() <= 0 ? null : deviceBeans.get(0);
        if (deviceBean == null) {
            if (callback != null) {
                callback.onError("error", "GroupBean has not device");
            }
            return;
        }

        final String gMac = getGroupMac(groupBean.getLocalId());
        if (isSupportSend(deviceBean)) {
            sendDpBeacon(deviceBean.devId, gMac, groupBean.getGroupKey(), dps, callback);
        }
        // The dps are cached even when the first device does not support sending and even after
        // sendDpBeacon reported an error.
        GroupDpsCache.put(groupId, dps);
    }

    // A group is addressed by a pseudo MAC made of a fixed prefix and the group's local id
    private String getGroupMac(String localId) {
        // For example, local id "0a" gives the MAC "FFFFFFFFFF0a".
        return GROUP_MAC_PREFIX + localId;
    }

    @Override
    public void publishDps(String devId, String dps, IResultCallback callback) {
        L.i(TAG, "sendDps() called with: dps = [" + dps + "], iControlCallback = [" + callback + "]");
        // As with groups, the built request carries no callback, so the caller only hears about
        // lookup and validation errors. The dps are cached whether or not anything was sent.
        DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(devId);

        if (deviceBean == null) {
            if (callback != null) {
                callback.onError("error", "DeviceBean not found");
            }
            return;
        }

        if (isSupportSend(deviceBean)) {
            sendDpBeacon(devId, deviceBean.getMac(), deviceBean.getLocalKey(), dps, callback);
        }

        mDpsCache.putPublishedDps(devId, dps);
    }

    private void sendDpBeacon(final String devId, String mac, String localKey, String dps, IResultCallback callback) {
        // Splits the dps text into parallel lists of ids, types and packages, which must stay
        // aligned by index for buildDpPacket below.
        final DpRequestFactory.DpRequestBatch dpRequest = DpRequestFactory.parseDpRequest(2, devId, dps);
        // All three lists must be non-null and ids must be non-empty; otherwise the "no dps" error
        // is returned.
        if (dpRequest.ids != null && dpRequest.types != null && dpRequest.packages != null && dpRequest.ids.size() != 0) {
            final List<RequestPackage> packages = dpRequest.packages;

            for (RequestPackage aPackage : packages) {
                // One package longer than 6 bytes aborts the whole send before anything is built;
                // for example, package lengths 4 and 7 give "dps is illegal".
                if (aPackage.getLen() > 6) {
                    L.e(TAG, "sendDps dpIdList is illegal");
                    if (callback != null) {
                        callback.onError("error", "dps is illegal");
                    }
                    return;
                }
            }

            // Only a single data point is sent; a batch of two or more is reported to the callback
            // as unsupported.
            if (dpRequest.ids.size() == 1) {
                final byte[] params = BeaconPacketParser.buildDpPacket(dpRequest.ids.get(0), dpRequest.types.get(0), dpRequest.packages.get(0).getLen(), dpRequest.packages.get(0).getData());
                // If buildDpPacket returns null, nothing is sent and the callback is not told.
                if (params != null) {
                    // Type 0x07 data point request with one retry and a 2000 ms timeout; with no
                    // callback attached, the reply is not awaited here.
                    final BeaconRequest request = new BeaconRequest.BeaconRequestBuilder().setType((byte) 0x07)
                            .setData(params)
                            .setLocalKey(localKey)
                            .setMac(mac)
                            .setRetryCount(1)
                            .setTimeout(2000L)
                            .setDevId(devId)
                            .build();

                    mConnector.sendBeacon(request);
                }
            } else if (callback != null) {
                callback.onError("error", "only one dp can be sent at a time");
            }

        } else {
            L.e(TAG, "sendDps dpIdList is empty");
            if (callback != null) {
                callback.onError("error", "no dps or dps is invalid");
            }
        }

    }

    /**
     * Accepts only when the beaconData JSON in the device meta has a "pv" entry equal to the
     * string "00". Missing meta, beaconData or pv, or a pv parsed as a number, gives false.
     */
    private boolean isSupportSend(DeviceBean deviceBean) {

        Map<String, Object> meta = deviceBean.getMeta();
        if (meta == null) {
            return false;
        }
        final String beaconData = (String) meta.get("beaconData");
        if (beaconData != null) {
            Map beaconDataMap = (Map) JSON.parse(beaconData);
            if (beaconDataMap == null) {
                return false;
            }
            final Object pv = beaconDataMap.get("pv");
            return "00".equals(pv);
        }
        return false;
    }

    // A clear high bit in the beacon flag marks a device that can also receive commands
    private boolean isBothWay(DeviceBean deviceBean) {
        Map<String, Object> meta = deviceBean.getMeta();
        if (meta == null) {
            return false;
        }
        final String beaconData = (String) meta.get("beaconData");
        if (beaconData != null) {
            Map beaconDataMap = (Map) JSON.parse(beaconData);
            if (beaconDataMap == null) {
                return false;
            }
            final String flag1 = (String) beaconDataMap.get("flag");
            if (flag1 == null) {
                return false;
            }
            // The flag is hex text cut to its low 8 bits; for example "7f" gives 0x7f with the
            // high bit clear (true), while "80" gives 0x80 (false).
            byte flag = (byte) Integer.parseInt(flag1, 16);
            return (flag & 0x80) == 0;
        }
        return false;
    }

    @Override
    public void queryDevicesStatus(List<String> devIdList, IResultCallback callback) {
        // The callback is used only for this empty-list error; a query that proceeds never calls
        // it.
        if (devIdList == null || devIdList.isEmpty()) {
            if (callback != null) {
                callback.onError("error", "devIdList is empty");
            }
            return;
        }

        // While a command request is connecting, the whole query is skipped without notice.
        if (mConnector.hasConnectingRequest()) {
            return;
        }

        final ArrayList<DeviceBean> trustBeaconList = new ArrayList<>();

        for (int i = 0; i < devIdList.size(); i++) {
            String s = devIdList.get(i);
            DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(s);
            if (deviceBean != null) {
                // A device is pinged only if it is a beacon, two-way and supports sending. Ids
                // without a bean are logged and skipped.
                if (deviceBean.isBeacon() && isBothWay(deviceBean) && isSupportSend(deviceBean)) {
                    trustBeaconList.add(deviceBean);
                }
            } else {
                SdkHelper.logWithString("getDeviceBean fail, deviceBean not found, devId = ", s, TAG);
            }
        }

        // A new round replaces an earlier one by clearing pending pings and queued runnables. This
        // happens only when at least one device qualifies, so a query with none leaves an earlier
        // round running.
        if (trustBeaconList.size() > 0){
            pingConnector.clearAll();
            mHandler.removeCallbacksAndMessages(null);
        }

        // Pings are spread out so that the devices are not queried all at once
        for (int i = 0; i < trustBeaconList.size(); i++) {
            final DeviceBean deviceBean = trustBeaconList.get(i);
            // For example, three qualifying devices are pinged at 0, 2500 and 5000 ms.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pingBeaconDevice(deviceBean);
                }
            }, i * 2500);
        }
    }

    @Override
    public void resetFactoryLocal(DeviceBean deviceBean, IResultCallback callback) {
        // A null bean is the only case rejected here; MAC and key are taken from the bean as
        // given.
        if (deviceBean == null) {
            if (callback != null) {
                callback.onError("error", "deviceBean not found");
            }
            return;
        }

        // Type 3, subtype 3, sent to the device's own MAC with one retry and a 2000 ms timeout.
        final BeaconRequest request = new BeaconRequest.BeaconRequestBuilder()
                .setType((byte) 0x03)
                .setSubType((byte) 3)
                .setDevId(deviceBean.getDevId())
                .setMac(deviceBean.getMac())
                .setTimeout(2000L)
                .setRetryCount(1)
                .setLocalKey(deviceBean.getLocalKey())
                .setCallback(new BeaconConnector.BeaconCallback() {
                    @Override
                    public boolean onBeaconMessage(int requestType, BeaconFrame frame) {
                        // Success is reported only for a frame of type 5 on request type 4; other
                        // frames return false and leave the callback untouched.
                        if (requestType == 4 && frame.getType() == 5) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        if (callback != null) {
                            callback.onError(errorCode, errorMsg);
                        }
                    }
                }).build();
        mConnector.sendBeacon(request);
    }


    private void pingBeaconDevice(final DeviceBean deviceBean) {
        // Checked again when the delayed ping fires, which may be seconds after scheduling. If a
        // command is connecting, this ping is skipped and the stored status stays as it was.
        if (mConnector.hasConnectingRequest()) {
            return;
        }
        final BeaconRequest request = new BeaconRequest.BeaconRequestBuilder()
                .setType((byte) 0x03)
                .setSubType((byte) 2)
                .setMac(deviceBean.getMac())
                .setLocalKey(deviceBean.getLocalKey())
                .setDevId(deviceBean.getDevId())
                .setRetryCount(1)
                .setTimeout(1500L)
                .setCallback(new BeaconConnector.BeaconCallback() {
                    @Override
                    public boolean onBeaconMessage(int requestType, BeaconFrame frame) {
                        // A pong matching request type 4 and frame type 2 is only claimed here.
                        // Marking the device online happens in onPongReceived.
                        return requestType == 4 && frame.getType() == 2;
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // Any ping error marks the device offline and posts an update, even if it
                        // was already offline.
                        mDeviceLocalOnlineStatus.put(deviceBean.getDevId(), false);
                        notifyDevChanged(deviceBean.getDevId());
                    }
                }).build();

        pingConnector.sendBeacon(request);
    }

    private void notifyDevChanged(String devId) {
        // The device id fills both constructor arguments; the event goes to the SDK event bus.
        DevUpdateEventModel eventModel = new DevUpdateEventModel(devId, devId);
        TuyaSmartSdk.getEventBus().post(eventModel);
    }
    @Override
    public boolean isBeaconLocalOnline(String devId) {
        // Reading has a side effect: an unseen id is stored as true, so it counts as online until
        // a ping fails.
        Boolean isOnline = mDeviceLocalOnlineStatus.get(devId);
        if (isOnline == null) {
            mDeviceLocalOnlineStatus.put(devId, true);
            return true;
        }
        return isOnline;
    }


    @Override
    public void onPongReceived(String mac, String devId) {
        // An update is posted only on a change from offline to online. For an unseen id,
        // isBeaconLocalOnline stores true and returns true, so no event is posted.
        if (!isBeaconLocalOnline(devId)) {
            mDeviceLocalOnlineStatus.put(devId, true);
            notifyDevChanged(devId);
        }
        // Removes the pending ping for this MAC from pingConnector, even when the pong arrived
        // through mConnector.
        pingConnector.cancelRequest(mac);
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        return false;
    }

    final void sendAddRequest(final String devId, final String localId, final IResultCallback resultCallback) {
        DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(devId);
        if (deviceBean == null) {
            if (resultCallback != null) {
                resultCallback.onError("error", "deviceBean not found");
            }
            return;
        }
        // Only two-way devices may join a group, because success depends on reading the device's
        // reply.
        if (!isBothWay(deviceBean)) {
            if (resultCallback != null) {
                resultCallback.onError("error", "device not support");
            }
            return;
        }

        // Type 8 with flag 0 and the group's local id, sent to the device's own MAC. A reply with
        // request type 9 and frame type 2 carries the device's group list, which checkGroup
        // inspects.
        BeaconRequest request = new BeaconRequest.BeaconRequestBuilder().setType((byte) 0x08)
                .setData(generateParams((byte) 0, localId))
                .setMac(deviceBean.getMac())
                .setLocalKey(deviceBean.getLocalKey())
                .setDevId(deviceBean.getDevId())
                .setCallback(new BeaconConnector.BeaconCallback() {
                    @Override
                    public boolean onBeaconMessage(int requestType, BeaconFrame frame) {
                        if (requestType == 9 && frame.getType() == 2) {
                            checkGroup(devId, frame, localId, resultCallback);
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        if (resultCallback != null) {
                            resultCallback.onError(errorCode, errorMsg);
                        }
                    }
                }).build();

        mConnector.sendBeacon(request);
    }

    final void sendDeleteRequest(final String devId,
                           final String localId,
                           final IResultCallback resultCallback) {

        // Unlike adding, no two-way check is made, and any reply with request type 9 and frame
        // type 2 counts as success without reading its group list.
        final DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(devId);

        if (deviceBean == null) {
            if (resultCallback != null) {
                resultCallback.onError("error", "deviceBean not found, devId = " + devId);
            }
            return;
        }

        final BeaconRequest request = new BeaconRequest.BeaconRequestBuilder()
                .setType((byte) 0x08)
                .setData(generateParams((byte) 1, localId))
                .setDevId(deviceBean.getDevId())
                .setMac(deviceBean.getMac())
                .setLocalKey(deviceBean.getLocalKey())
                .setCallback(
                        new BeaconConnector.BeaconCallback() {
                            @Override
                            public boolean onBeaconMessage(int requestType, BeaconFrame frame) {
                                if (requestType == 9 && frame.getType() == 2) {
                                    if (resultCallback != null) {
                                        resultCallback.onSuccess();
                                    }
                                    return true;
                                }
                                return false;
                            }

                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                if (resultCallback != null) {
                                    resultCallback.onError(errorCode, errorMsg);
                                }

                            }
                        })
                .build();

        mConnector.sendBeacon(request);
    }


    // The payload bytes after the first one list the group local ids the device belongs to
    private void checkGroup(final String devId, final BeaconFrame frame, String localId, IResultCallback resultCallback) {
        byte[] body = frame.getPayload();
        int ID_MAX = 8;
        List<String> localIdList = new ArrayList<>();

        // At most 8 ids are read, from bytes 1 to 8; a payload of one byte or less yields an empty
        // list and goes straight to validation.
        int max = Math.min(body.length, ID_MAX + 1);
        for (int i = 1; i < max; i++) {
            // Each byte becomes two lowercase hex digits, for example 0x0A gives "0a", so the
            // match below is case-sensitive against localId.
            String hexString = Integer.toHexString(body[i] & 0xFF);
            if (hexString.length() < 2) {
                hexString = "0" + hexString;
            }
            localIdList.add(hexString);
            // Returns on the first match without reading later bytes, so localIdList is incomplete
            // on this path but is not used there.
            if (hexString.equals(localId)) {
                L.e(TAG, "beacon add device success， localId = " + localId);
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
                return;
            }
        }
        L.e(TAG, "no match localId = " + localId + ", " +
                "    params = " + ByteUtils3.bytesToHex(body));
        // With no match, the ids read are checked by mBeaconBusiness. GroupCheckCallback holds the
        // caller's callback, so it decides how the result is reported.
        mBeaconBusiness.validateLocalGroup(devId, localIdList, new GroupCheckCallback(this, resultCallback, localIdList, devId, localId));

    }

    /**
     * Builds the flag byte followed by the bytes converted from the local id. Returns null when
     * the conversion gives null or no bytes.
     */
    private byte[] generateParams(byte flag, String localId) {
        byte[] bytes = ByteUtils3.hexStringToBytes(localId);
        if (bytes != null && bytes.length > 0) {
            byte[] params = new byte[(bytes.length + 1)];
            params[0] = flag;
            System.arraycopy(bytes, 0, params, 1, bytes.length);
            return params;
        }
        return null;
    }
}
