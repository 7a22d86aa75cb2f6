/*
 * Mutable purchase-order row holding a database id, device id, account, package name, product id,
 * purchase token and an int order state, with accessors and a readable toString.
 */
package com.landalia.entity;

public class OrderRecord {

    /** the database id */
    private int id;
    /** the deviceId */
    private String deviceId;
    /** the app account */
    private String account;
    /** the product package */
    private String packageName;
    /** the product id*/
    private String productId;
    /** the pay token*/
    private String purchaseToken;
    /** the order state*/
    private int orderState;

    public String getAccount() {
        return account;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getId() {
        return id;
    }

    /**
     * Returned as a raw int; this class defines no named states and accepts any value.
     */
    public int getOrderState() {
        return orderState;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Plain int; nothing here checks that it is positive or unique.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    @Override
    public String toString() {
        // Prints all seven fields in declaration order and wraps each string in single quotes. For
        // example, id 3, account "a" and every other field unset gives OrderRecord{id=3,
        // deviceId='null', account='a', packageName='null', productId='null',
        // purchaseToken='null', orderState=0}.
        return "OrderRecord{" +
                "id=" + id +
                ", deviceId='" + deviceId + '\'' +
                ", account='" + account + '\'' +
                ", packageName='" + packageName + '\'' +
                ", productId='" + productId + '\'' +
                ", purchaseToken='" + purchaseToken + '\'' +
                ", orderState=" + orderState +
                '}';
    }
}
