package com.fenrofen.sdk.mqtt;

/**
 * The app's receiver of the MQTT messages that MqttMessageDispatcher routes by msgid; the JSON
 * arguments are the message (or its "data" part) as text.
 */
public interface MqttMessageCallback {

    /** msgid 103: the owner stopped sharing a device with the user. */
    void onCancelSharingDevice(String deviceID, String deviceName);

    /** msgid 104: the account logged in elsewhere. */
    void loginOnOtherDevices();

    /** msgid 140: a device was unbound from the account. */
    void deviceUnbundled();

    /** msgid 170. */
    void addDeviceSuccess(String json);

    /** msgid 171. */
    void addDeviceFailed(String json);

    /** msgid 172: the device is bound to another account. */
    void addDeviceFailedUnbundled(String json);

    /** msgid 173: the chime takes no more devices. */
    void onChimeDeviceLimit(String json);

    /** msgid 180: a device was shared with the user. */
    void ReceivedDevice(String json);

    /** msgid 181: another user asks the user to take a device. */
    void requestReceivingDevice(String deviceID, String deviceName, String msgID);

    /** msgid 182: another user asks the owner to share a device. */
    void requestShareDevice(String deviceID, String deviceName, String msgID);

    /** msgid 111 and 134: someone rings a doorbell; a visitor when the call has no host key. */
    void onDoorbellCall(String json, boolean isVisitor);

    /** A call of a voice doorbell. */
    void onVoiceDoorbellCall(String json);

    /** Any other msgid. */
    void otherMessage(int msgid, String json);
}
