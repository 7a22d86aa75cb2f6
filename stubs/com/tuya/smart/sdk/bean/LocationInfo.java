package com.tuya.smart.sdk.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a geofence's id, centre and radius (metres). */
public class LocationInfo {
    private String geoFenceId;
    private double lat;
    private double lng;
    private float geoFenceRadius;

    public String getGeoFenceId() {
        return geoFenceId;
    }

    public void setGeoFenceId(String geoFenceId) {
        this.geoFenceId = geoFenceId;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public float getGeoFenceRadius() {
        return geoFenceRadius;
    }

    public void setGeoFenceRadius(float geoFenceRadius) {
        this.geoFenceRadius = geoFenceRadius;
    }
}
