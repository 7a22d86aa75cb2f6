package com.tuya.smart.cache.core;

import android.content.Context;

import com.tuya.smart.sdk.bean.cache.CacheObj;
import com.tuya.smart.sdk.bean.cache.ICacheManager;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a cache of entries by key, kept in
 * memory; an entry past its time is not handed out.
 */
public class CacheManager implements ICacheManager {
    private final Map<String, CacheObj<?>> entries = new ConcurrentHashMap<>();

    /** the stand-in keeps nothing on disk, so it needs no context */
    public CacheManager(Context context) {
    }

    @Override
    public Set<String> getAllKeys() {
        return new HashSet<>(entries.keySet());
    }

    @Override
    public boolean put(CacheObj<?> obj) {
        entries.put(obj.key, obj);
        return true;
    }

    @Override
    public boolean remove(String key) {
        return entries.remove(key) != null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <K> CacheObj<K> getBeforeMaxAge(String key) {
        CacheObj<?> obj = entries.get(key);
        if (obj == null || obj.maxAgeTimestamp < System.currentTimeMillis()) {
            return null;
        }
        return (CacheObj<K>) obj;
    }
}
