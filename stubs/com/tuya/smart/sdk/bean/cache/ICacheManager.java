package com.tuya.smart.sdk.bean.cache;

import java.util.Set;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in the tree call. */
public interface ICacheManager {
    Set<String> getAllKeys();

    boolean put(CacheObj<?> obj);

    boolean remove(String key);

    <K> CacheObj<K> getBeforeMaxAge(String key);
}
