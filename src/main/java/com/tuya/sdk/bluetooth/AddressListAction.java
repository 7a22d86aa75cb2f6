/*
 * Turns a list of addresses into a payload of type 0x01, writing only the first two bytes of each
 * address, in swapped order.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.sdk.sigmesh.util.AddressArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Payload holding a list of addresses, each written with its two bytes swapped.
 */
public class AddressListAction extends PayloadProvider {

    public final static int ADDRESS_TYPE = 0x01;

    public final List<AddressArray> addresses = new ArrayList<>();

    /**
     * Copies the given entries, so later changes to the caller's list are not seen; a null list
     * throws from addAll.
     */
    public AddressListAction(List<AddressArray> addresses) {
        this.addresses.addAll(addresses);
    }

    @Override
    public byte[] getPayload() {
        if (addresses.isEmpty()) {
            throw new IllegalArgumentException("Address list cannot be empty!");
        }
        // Two bytes per address: an address read as {0x12, 0x34} is written as 0x34, 0x12.
        final byte[] addressBuffer = new byte[addresses.size() * 2];
        int index = 0;
        for (AddressArray address : addresses) {
            addressBuffer[index] = address.getAddress()[1];
            addressBuffer[index + 1] = address.getAddress()[0];
            index += 2;

        }
        return addressBuffer;
    }

    @Override
    public int getType() {
        return ADDRESS_TYPE;
    }
}
