/*
 * Stores one row per shown camera alarm and supplies the SQL to create or drop that table. Each
 * row keeps the camera's name and id, the alarm type and time, the account, the group and item
 * numbers, a uuid and an image URL. It wraps whatever SQLiteDatabase it is given.
 */
package com.landalia.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

/**
 * Data access for the alarm_record table: the alarms of the P2P cameras that were shown.
 */
public class AlarmRecordDB {
    public final static String TABLE_NAME = "alarm_record";
    public final static String COLUMN_ID_DATA_TYPE = "integer PRIMARY KEY AUTOINCREMENT";
    public final static String INTEGER_DATA_TYPE = "integer";
    public final static String VARCHAR_DATA_TYPE = "varchar";
    public final static String COLUMN_ID = "id";
    public final static String COLUMN_DEVICE_NAME = "deviceName";
    public final static String COLUMN_DEVICE_ID = "deviceId";
    public final static String COLUMN_ALARM_TYPE = "alarmType";
    public final static String COLUMN_ALARM_TIME = "alarmTime";
    public final static String COLUMN_ACTIVE_USER = "activeUser";
    public final static String COLUMN_GROUP = "alarmGroup";
    public final static String COLUMN_ITEM = "alarmItem";
    public final static String COLUMN_UUID = "uuid";
    public final static String COLUMN_IMG_URL = "imgUrl";
    private SQLiteDatabase myDatabase;

    public AlarmRecordDB(SQLiteDatabase myDatabase) {
        this.myDatabase = myDatabase;
    }

    public static String getCreateTableString() {
        HashMap<String, String> fieldMap = new HashMap<>();
        fieldMap.put(COLUMN_ID, COLUMN_ID_DATA_TYPE);
        fieldMap.put(COLUMN_DEVICE_NAME, VARCHAR_DATA_TYPE);
        fieldMap.put(COLUMN_DEVICE_ID, VARCHAR_DATA_TYPE);
        fieldMap.put(COLUMN_ALARM_TYPE, INTEGER_DATA_TYPE);
        fieldMap.put(COLUMN_ALARM_TIME, VARCHAR_DATA_TYPE);
        fieldMap.put(COLUMN_ACTIVE_USER, VARCHAR_DATA_TYPE);
        // The fields group and item are stored as alarmGroup and alarmItem; GROUP is an SQL
        // keyword and could not stand bare as a column name.
        fieldMap.put(COLUMN_GROUP, INTEGER_DATA_TYPE);
        fieldMap.put(COLUMN_ITEM, INTEGER_DATA_TYPE);
        fieldMap.put(COLUMN_UUID, VARCHAR_DATA_TYPE);
        fieldMap.put(COLUMN_IMG_URL, VARCHAR_DATA_TYPE);
        return SqlHelper.formCreateTableSqlString(TABLE_NAME, fieldMap);
    }

    public static String getDeleteTableSQLString() {
        return SqlHelper.formDeleteTableSqlString(TABLE_NAME);
    }

    public long insert(AlarmRecord alarmRecord) {
        // Returns the new row id. It stays -1 for a null record, or when insertOrThrow raises
        // SQLiteConstraintException, which is printed and swallowed. Other SQLException types are
        // not caught and reach the caller.
        long insertId = -1;
        if (alarmRecord != null) {
            // id is left out so that SQLite's AUTOINCREMENT assigns it, always larger than any id
            // used before.
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_DEVICE_NAME, alarmRecord.deviceName);
            contentValues.put(COLUMN_DEVICE_ID, alarmRecord.deviceId);
            contentValues.put(COLUMN_ALARM_TYPE, alarmRecord.alarmType);
            contentValues.put(COLUMN_ALARM_TIME, alarmRecord.alarmTime);
            contentValues.put(COLUMN_ACTIVE_USER, alarmRecord.activeUser);
            contentValues.put(COLUMN_GROUP, alarmRecord.group);
            contentValues.put(COLUMN_ITEM, alarmRecord.item);
            contentValues.put(COLUMN_UUID, alarmRecord.uuid);
            contentValues.put(COLUMN_IMG_URL, alarmRecord.imgUrl);
            try {
                insertId = myDatabase.insertOrThrow(TABLE_NAME, null, contentValues);
            } catch (SQLiteConstraintException e) {
                e.printStackTrace();
            }
        }
        return insertId;
    }
}
