/*
 * Maps one row of the cache table to a CacheRecord and back: fromCursor reads the key, localExpire
 * and data columns by name, and toContentValues writes those same three names, which match the
 * columns DbHelper creates.
 */
package com.fenrofen.sdk.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.fenrofen.sdk.cache.CacheEntry;

/**
 * One cached reply: its key, when it was stored (epoch milliseconds) and its body.
 */
class CacheRecord<T> implements CacheEntry<T> {
    String key;
    long localExpire;
    String data;

    static <T> CacheRecord<T> fromCursor(Cursor cursor) {
        CacheRecord<T> record = new CacheRecord<>();
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so a
        // cursor lacking any of the three columns fails here.
        record.key = cursor.getString(cursor.getColumnIndexOrThrow("key"));
        record.localExpire = cursor.getLong(cursor.getColumnIndexOrThrow("localExpire"));
        record.data = cursor.getString(cursor.getColumnIndexOrThrow("data"));
        return record;
    }

    static <T> ContentValues toContentValues(CacheRecord<T> record) {
        ContentValues values = new ContentValues();
        values.put("key", record.key);
        values.put("localExpire", record.localExpire);
        values.put("data", record.data);
        return values;
    }
}
