package com.fenrofen.sdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the rows of the cache table as T; the subclass turns rows into T and back.
 */
abstract class BaseDao<T> {
    protected final SQLiteOpenHelper helper;

    /**
     * The helper is shared, and each query opens its database through it.
     */
    BaseDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    protected abstract void createTable();

    public abstract T fromCursor(Cursor cursor);

    public abstract ContentValues toContentValues(T entry);

    /**
     * The rows that match where (with ? filled from args).
     */
    protected List<T> query(String where, String[] args) {
        List<T> list = new ArrayList<>();
        // Try-with-resources closes the cursor even when fromCursor throws. The null columns
        // select every column of the table.
        try (Cursor cursor = helper.getReadableDatabase().query(DbHelper.TABLE_CACHE, null, where, args, null, null, null)) {
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        }
        return list;
    }

    protected long count(String where, String[] args) {
        // A null where counts every row of the table.
        return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), DbHelper.TABLE_CACHE, where, args);
    }
}
