/*
 * Process-wide singleton holding three string-keyed maps that every caller shares: mesh devices,
 * TuyaSigMeshBean objects, and boolean flags. Device and bean maps are plain put, get and remove
 * stores. Flag methods join their two string arguments into one key with LogKeyUtils.joinKey.
 * removeFlagsWithPrefix deletes every flag whose key starts with a given prefix.
 */
package com.tuya.sdk.bluetooth;

import com.landalia.utils.LogKeyUtils;

import com.tuya.sdk.sigmesh.bean.TuyaSigMeshBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class MeshStateCache {
    /**
     * Created eagerly when the class loads, and getInstance returns this same object, so all the
     * maps below are shared state.
     */
    public static final MeshStateCache INSTANCE = new MeshStateCache();

    public HashMap<String, MeshDevice> devices = new HashMap(15);

    public HashMap<String, Boolean> flags = new HashMap(15);

    public HashMap<String, TuyaSigMeshBean> meshBeans = new HashMap(15);

    public static MeshStateCache getInstance() {
        return INSTANCE;
    }

    public boolean isFlagSet(String str, String str2) {
        // A missing key and a cleared flag both read as false, so callers cannot tell the two
        // apart.
        Boolean bool = flags.get(LogKeyUtils.joinKey(str, str2));
        if (bool == null) {
            return false;
        }
        return bool.booleanValue();
    }

    public TuyaSigMeshBean getMeshBean(String str) {
        return meshBeans.get(str);
    }

    public void removeDevice(String str) {
        devices.remove(str);
    }

    public void removeMeshBean(String str) {
        meshBeans.remove(str);
    }

    public MeshDevice getDevice(String str) {
        return devices.get(str);
    }

    public void clearFlag(String str, String str2) {
        flags.put(LogKeyUtils.joinKey(str, str2), Boolean.FALSE);
    }

    public void setFlag(String str, String str2) {
        flags.put(LogKeyUtils.joinKey(str, str2), Boolean.TRUE);
    }

    public void removeFlag(String str, String str2) {
        flags.remove(str + str2);
    }

    public void putDevice(String str, MeshDevice meshDevice) {
        devices.put(str, meshDevice);
    }

    public void putMeshBean(String str, TuyaSigMeshBean tuyaSigMeshBean) {
        meshBeans.put(str, tuyaSigMeshBean);
    }

    public void clearFlags() {
        flags.clear();
    }

    public void removeFlagsWithPrefix(String str) {
        // Matching keys are collected first and removed afterwards, because removing from the
        // HashMap while iterating its entry set would throw ConcurrentModificationException.
        ArrayList arrayList = new ArrayList();
        for (Map.Entry<String, Boolean> entry : flags.entrySet()) {
            if (entry.getKey().startsWith(str)) {
                arrayList.add(entry.getKey());
            }
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            flags.remove((String) it.next());
        }
    }
}
