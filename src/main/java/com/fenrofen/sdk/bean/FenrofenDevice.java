/*
 * Groups the user's devices into eight category lists and can flatten them into one. Each list
 * starts empty, so a new object already gives an empty flattened result.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The devices of the user, by category, as the device list request returns them.
 */
public class FenrofenDevice implements Serializable {
    /**
     * Every category starts as its own empty ArrayList rather than null, so getAllList and the
     * getters work before any setter is called.
     */
    private List<CameraInfo> ipcs = new ArrayList<>();
    private List<CameraInfo> nvrs = new ArrayList<>();
    private List<CameraInfo> doorBells = new ArrayList<>();
    private List<CameraInfo> batteryCameras = new ArrayList<>();
    private List<CameraInfo> voiceBells = new ArrayList<>();
    private List<CameraInfo> fourthGenerations = new ArrayList<>();
    private List<CameraInfo> flightCameras = new ArrayList<>();
    private List<CameraInfo> chimes = new ArrayList<>();

    /**
     * All categories in one new list, in the order of the fields.
     */
    public List<CameraInfo> getAllList() {
        // Builds a new list on each call by appending the categories in field order. For example,
        // two ipcs and one chime give three entries: the ipcs first, the chime last. The
        // CameraInfo objects are shared, not copied. A device present in two categories appears
        // twice. A category set to null makes its addAll throw NullPointerException.
        List<CameraInfo> all = new ArrayList<>();
        all.addAll(ipcs);
        all.addAll(nvrs);
        all.addAll(doorBells);
        all.addAll(batteryCameras);
        all.addAll(voiceBells);
        all.addAll(fourthGenerations);
        all.addAll(flightCameras);
        all.addAll(chimes);
        return all;
    }

    /**
     * Returns the stored list itself, so a caller's edits change this object. Edits to
     * getAllList's result do not.
     */
    public List<CameraInfo> getIpcs() {
        return ipcs;
    }

    /**
     * Keeps the given list by reference, and that includes null.
     */
    public void setIpcs(List<CameraInfo> ipcs) {
        this.ipcs = ipcs;
    }

    public List<CameraInfo> getNvrs() {
        return nvrs;
    }

    public void setNvrs(List<CameraInfo> nvrs) {
        this.nvrs = nvrs;
    }

    public List<CameraInfo> getDoorBells() {
        return doorBells;
    }

    public void setDoorBells(List<CameraInfo> doorBells) {
        this.doorBells = doorBells;
    }

    public List<CameraInfo> getBatteryCameras() {
        return batteryCameras;
    }

    public void setBatteryCameras(List<CameraInfo> batteryCameras) {
        this.batteryCameras = batteryCameras;
    }

    public List<CameraInfo> getVoiceBells() {
        return voiceBells;
    }

    public void setVoiceBells(List<CameraInfo> voiceBells) {
        this.voiceBells = voiceBells;
    }

    public List<CameraInfo> getFourthGenerations() {
        return fourthGenerations;
    }

    public void setFourthGenerations(List<CameraInfo> fourthGenerations) {
        this.fourthGenerations = fourthGenerations;
    }

    public List<CameraInfo> getFlightCameras() {
        return flightCameras;
    }

    public void setFlightCameras(List<CameraInfo> flightCameras) {
        this.flightCameras = flightCameras;
    }

    public List<CameraInfo> getChimes() {
        return chimes;
    }

    public void setChimes(List<CameraInfo> chimes) {
        this.chimes = chimes;
    }
}
