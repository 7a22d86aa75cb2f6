/*
 * Holds an alarm area as a grid size, an enable value and a bitmap string.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

/**
 * Alarm area of a camera: size of the grid and the bitmap of its cells.
 */
public class RoiInfo implements Serializable {
    /**
     * An int rather than a boolean; it starts at 0 until set.
     */
    private int enable;
    private int width;
    private int height;
    /**
     * The bitmap is kept as one opaque string. Nothing here checks its length against the width
     * and height.
     */
    private String bitmap;

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getBitmap() {
        return bitmap;
    }

    public void setBitmap(String bitmap) {
        this.bitmap = bitmap;
    }
}
