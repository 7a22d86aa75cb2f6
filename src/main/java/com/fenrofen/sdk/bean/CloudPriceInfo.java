/*
 * Holds the price, currency and storage time of one plan as plain fields. Every accessor reads or
 * writes its field without any check.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

/**
 * Price of a cloud storage plan.
 */
public class CloudPriceInfo implements Serializable {
    /**
     * The price is text, not a number, so the amount keeps exactly the form it was set in.
     */
    private String price;
    private String currency;
    private int storageTime;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getStorageTime() {
        return storageTime;
    }

    public void setStorageTime(int storageTime) {
        this.storageTime = storageTime;
    }
}
