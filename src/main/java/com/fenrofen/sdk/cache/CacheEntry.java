/*
 * Empty generic interface; it declares no methods or fields.
 */
package com.fenrofen.sdk.cache;

public interface CacheEntry<T> {
}
