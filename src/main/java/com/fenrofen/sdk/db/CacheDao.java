/*
 * Stores CacheRecord rows through BaseDao, using a DbHelper. Row conversion is left to
 * CacheRecord's static methods. Lookups filter on the key column.
 */
package com.fenrofen.sdk.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

class CacheDao<T> extends BaseDao<CacheRecord<T>> {

    public CacheDao() {
        super(new DbHelper());
    }

    @Override
    protected final void createTable() {
    }

    @Override
    public CacheRecord<T> fromCursor(Cursor cursor) {
        return CacheRecord.fromCursor(cursor);
    }

    @Override
    public ContentValues toContentValues(CacheRecord<T> entry) {
        return CacheRecord.toContentValues(entry);
    }

    public CacheRecord<T> findByKey(String key) {
        List<CacheRecord<T>> lst = query("key=?", new String[]{key});
        // With duplicate keys, only the first returned row is used. With no match, the result is
        // null.
        return lst.size() > 0 ? lst.get(0) : null;
    }

    public boolean existsByKey(String key) {
        return count("key=?", new String[]{key}) > 0;
    }

}
