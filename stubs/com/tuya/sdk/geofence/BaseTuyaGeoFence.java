package com.tuya.sdk.geofence;

import android.content.SharedPreferences;

import com.tuya.smart.sdk.TuyaBaseSdk;

import java.util.HashSet;
import java.util.Set;

/**
 * The SDK's base of GeoFenceManager, missing from the tree: written from its caller: the ids of the fences
 * registered, kept in the app's preferences.
 */
public abstract class BaseTuyaGeoFence {
    private static final String PREFS = "tuya_geofence";
    private static final String KEY_IDS = "ids";

    private SharedPreferences prefs() {
        return TuyaBaseSdk.getApplication().getSharedPreferences(PREFS, 0);
    }

    public Set<String> getGeoFenceIds() {
        return new HashSet<>(prefs().getStringSet(KEY_IDS, new HashSet<String>()));
    }

    public boolean isExistGeoFenceByLocal(String id) {
        return getGeoFenceIds().contains(id);
    }

    public void addGeoFenceByLocal(String id) {
        Set<String> ids = getGeoFenceIds();
        ids.add(id);
        prefs().edit().putStringSet(KEY_IDS, ids).apply();
    }

    public void removeGeoFenceByLocal(String id) {
        Set<String> ids = getGeoFenceIds();
        ids.remove(id);
        prefs().edit().putStringSet(KEY_IDS, ids).apply();
    }

    public void clearLocalGeoFenceIds() {
        prefs().edit().remove(KEY_IDS).apply();
    }
}
