/*
 * Device record with public fields and matching accessors, whose identity rests on contactId
 * alone.
 */
package com.landalia.entity;

import java.net.InetAddress;

/**
 * Description: 局域网搜索到的设备
 */
public class LocalDevice {
    public String contactId;
    public String contactModel;
    public int flag;
    public int type;
    public InetAddress address;

    @Override
    public boolean equals(Object o) {
        // Equality compares only contactId, so two records with the same id but a different
        // address, model, flag or type count as the same device.
        if (((LocalDevice) o).contactId.equals(contactId)) return true;
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals uses, so a HashSet or HashMap keeps one entry
        // per contactId; a null id hashes to 0.
        return contactId == null ? 0 : contactId.hashCode();
    }

    public InetAddress getAddress() {
        return address;
    }

    public void setAddress(InetAddress address) {
        this.address = address;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getContactModel() {
        return contactModel;
    }

    public void setContactModel(String contactModel) {
        this.contactModel = contactModel;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


}
