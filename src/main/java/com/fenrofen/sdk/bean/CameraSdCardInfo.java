package com.fenrofen.sdk.bean;

import java.io.Serializable;

/**
 * The SD card of a camera as the camera reports it: slot, status, read/write state, type and
 * space.
 */
public class CameraSdCardInfo implements Serializable {
    /**
     * Only setters exist, so these private fields are reached only through serialization or
     * reflection.
     */
    private int index;
    private int status;
    private int rw;
    private int type;
    /**
     * The int space fields top out at 2147483647, in whatever unit they were set.
     */
    private int total_space;
    private int free_space;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRw(int rw) {
        this.rw = rw;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTotal_space(int total_space) {
        this.total_space = total_space;
    }

    public void setFree_space(int free_space) {
        this.free_space = free_space;
    }
}
