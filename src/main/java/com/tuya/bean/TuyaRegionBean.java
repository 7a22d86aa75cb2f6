/*
 * A plain bean for one region, with one getter and one setter per field. An instance on which no
 * setter has been called holds 0 in all four fields.
 */
package com.tuya.bean;

/**
 * One motion-detection region of data point 169: {"x":..,"y":..,"xlen":..,"ylen":..}.
 */
public class TuyaRegionBean {
    private int x;
    private int y;
    private int xlen;
    private int ylen;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getXlen() {
        return xlen;
    }

    public void setXlen(int xlen) {
        this.xlen = xlen;
    }

    public int getYlen() {
        return ylen;
    }

    public void setYlen(int ylen) {
        this.ylen = ylen;
    }
}
