package com.fenrofen.sdk.callback2.cache;

/**
 * Cache settings of HttpManager's requests; nothing sets one, so no reply is cached.
 */
public class CacheConfig {
}
