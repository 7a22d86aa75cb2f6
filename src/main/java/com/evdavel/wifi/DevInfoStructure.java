/*
 * Plain holder that pairs a device id byte array with a device type byte array.
 */
package com.evdavel.wifi;

public class DevInfoStructure {
    public byte[] devid;
    public byte[] devtype;
}
