package com.tuya.smart.sdk.bean.cache;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a cache entry, its key, content and the time it expires at. */
public class CacheObj<K> {
    public String key;
    public K content;
    /** milliseconds since the epoch */
    public long maxAgeTimestamp;

    public static class Builder<K> {
        private final CacheObj<K> obj = new CacheObj<>();

        public Builder<K> withKey(String key) {
            obj.key = key;
            return this;
        }

        public Builder<K> withContent(K content) {
            obj.content = content;
            return this;
        }

        public Builder<K> withMaxAgeTimestamp(long maxAgeTimestamp) {
            obj.maxAgeTimestamp = maxAgeTimestamp;
            return this;
        }

        public CacheObj<K> build() {
            return obj;
        }
    }
}
