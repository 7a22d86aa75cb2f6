/*
 * Opens fenrofen_cache.db at version 1 with the SDK's context and, when the file is first created,
 * makes the cache table that BaseDao queries.
 */
package com.fenrofen.sdk.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenrofen.sdk.FenrofenSmartSdk;

/**
 * The SDK's database: one table, "cache", of HTTP replies kept by key.
 */
class DbHelper extends SQLiteOpenHelper {
    static final String TABLE_CACHE = "cache";

    DbHelper() {
        super(FenrofenSmartSdk.getContext(), "fenrofen_cache.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // key is the primary key, so each key holds at most one row.
        db.execSQL("CREATE TABLE " + TABLE_CACHE + " (key TEXT PRIMARY KEY, localExpire INTEGER, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
