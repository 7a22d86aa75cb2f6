/*
 * Keeps a local SQLite table of cached devices, each with its id, model, subtype and update flag.
 * The static methods produce the create and drop statements through SqlHelper. An instance wraps a
 * database opened by the caller and inserts rows, deletes by device id, or lists the devices whose
 * flag equals a given value. The update flag is stored as an integer and is the only column that
 * reads filter on.
 */
package com.landalia.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.landalia.entity.CacheDevice;
import com.landalia.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CacheDeviceDB {
    private SQLiteDatabase myDatabase;

    public static final String TABLE_NAME = "cache_device";
    public static final String VARCHAR_DATA_TYPE = "varchar";
    public static final String INTEGER_DATA_TYPE = "integer";
    /**
     * Ids grow with each insert, so ordering by this column returns rows in insertion order.
     */
    public static final String COLUMN_ID_DATA_TYPE = "integer PRIMARY KEY AUTOINCREMENT";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_DEVICE_ID = "deviceId";
    public static final String COLUMN_MODEL = "deviceModel";
    public static final String COLUMN_DEVICE_SUBTYPE = "deviceSubtype";
    public static final String COLUMN_IS_UPDATE = "isUpdate";

    public CacheDeviceDB(SQLiteDatabase database) {
        myDatabase = database;
    }

    public static String getCreateTableString() {
        HashMap<String, String> columnMap = AppUtils.mapOf(COLUMN_ID, COLUMN_ID_DATA_TYPE, COLUMN_DEVICE_ID,
                VARCHAR_DATA_TYPE);
        columnMap.put(COLUMN_MODEL, VARCHAR_DATA_TYPE);
        columnMap.put(COLUMN_DEVICE_SUBTYPE, INTEGER_DATA_TYPE);
        columnMap.put(COLUMN_IS_UPDATE, INTEGER_DATA_TYPE);
        return SqlHelper.formCreateTableSqlString(TABLE_NAME, columnMap);
    }

    public static String getDeleteTableSQLString() {
        return SqlHelper.formDeleteTableSqlString(TABLE_NAME);
    }

    /**
     * Removes every row with the given device id and returns how many were removed. A null id
     * becomes the text "null" through String.valueOf and is matched literally.
     */
    public int deleteById(String deviceId) {
        return myDatabase.delete(TABLE_NAME, COLUMN_DEVICE_ID + "=?", new String[]{String.valueOf(deviceId)});
    }

    /**
     * Returns the new row id, or -1 for a null device or for a constraint violation, which is
     * printed and swallowed.
     */
    public long insert(CacheDevice cacheDevice) {
        if (null != cacheDevice) {
            ContentValues cv = new ContentValues();
            cv.put(COLUMN_DEVICE_ID, cacheDevice.getDevId());
            cv.put(COLUMN_MODEL, cacheDevice.getDevMode());
            cv.put(COLUMN_DEVICE_SUBTYPE, cacheDevice.getDeviceSubtype());
            cv.put(COLUMN_IS_UPDATE, cacheDevice.getIsUpdate());
            try {
                return myDatabase.insertOrThrow(TABLE_NAME, null, cv);
            } catch (SQLiteConstraintException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Builds a fresh entity for each matching row, in id order, but does not copy the row id into
     * it. When nothing matches, the result is an empty list.
     */
    public List<CacheDevice> findByCacheDeviceForState(int isUpdate) {
        List<CacheDevice> list = new ArrayList<CacheDevice>();
        String sql = "SELECT * FROM " + TABLE_NAME + " WHERE "
                + COLUMN_IS_UPDATE + "=? "+"order by "+COLUMN_ID;
        Cursor c = null;
        // These starting values are overwritten for every row and are never returned on their own.
        String deviceId = null;
        String deviceMode = null;
        int deviceSubtype = -1;
        int deviceUpdate = -1;
        c = myDatabase.rawQuery(sql, new String[]{String.valueOf(isUpdate)});
        if (c != null) {
            while (c.moveToNext()) {
                deviceId = c.getString(c.getColumnIndex(COLUMN_DEVICE_ID));
                deviceMode = c.getString(c.getColumnIndex(COLUMN_MODEL));
                deviceSubtype = c.getInt(c.getColumnIndex(COLUMN_DEVICE_SUBTYPE));
                deviceUpdate = c.getInt(c.getColumnIndex(COLUMN_IS_UPDATE));
                CacheDevice cacheDevice = new CacheDevice();
                cacheDevice.setDevId(deviceId);
                cacheDevice.setDevMode(deviceMode);
                cacheDevice.setDeviceSubtype(deviceSubtype);
                cacheDevice.setIsUpdate(deviceUpdate);
                list.add(cacheDevice);
            }
            c.close();
        }
        return list;
    }
}
