/*
 * Reads the per-account list of masked cameras and supplies the SQL to create or drop its table.
 * It holds no database of its own and works on the SQLiteDatabase passed in; DataManager builds a
 * new instance for each call.
 */
package com.landalia.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Data access for the alarm_mask table: per account, the cameras whose alarms are not shown.
 */
public class AlarmMaskDB {
    public final static String TABLE_NAME = "alarm_mask";
    public final static String COLUMN_ID_DATA_TYPE = "integer PRIMARY KEY AUTOINCREMENT";
    public final static String VARCHAR_DATA_TYPE = "varchar";
    public final static String COLUMN_ID = "id";
    public final static String COLUMN_DEVICE_ID = "deviceId";
    public final static String COLUMN_ACTIVE_USER = "activeUser";
    private SQLiteDatabase myDatabase;

    public AlarmMaskDB(SQLiteDatabase myDatabase) {
        this.myDatabase = myDatabase;
    }

    public static String getCreateTableString() {
        // A HashMap has no fixed order, so the column order of the created table is whatever
        // SqlHelper produces. The reads below look columns up by name and do not depend on it.
        HashMap<String, String> fieldMap = new HashMap<>();
        fieldMap.put(COLUMN_ID, COLUMN_ID_DATA_TYPE);
        fieldMap.put(COLUMN_DEVICE_ID, VARCHAR_DATA_TYPE);
        fieldMap.put(COLUMN_ACTIVE_USER, VARCHAR_DATA_TYPE);
        return SqlHelper.formCreateTableSqlString(TABLE_NAME, fieldMap);
    }

    public static String getDeleteTableSQLString() {
        return SqlHelper.formDeleteTableSqlString(TABLE_NAME);
    }

    public List<AlarmMask> findByActiveUser(String activeUser) {
        List<AlarmMask> list = new ArrayList<>();
        Cursor c = myDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_ACTIVE_USER + "=?",
                new String[]{String.valueOf(activeUser)});
        if (c != null) {
            while (c.moveToNext()) {
                AlarmMask alarmMask = new AlarmMask();
                alarmMask.id = c.getInt(c.getColumnIndex(COLUMN_ID));
                alarmMask.deviceId = c.getString(c.getColumnIndex(COLUMN_DEVICE_ID));
                alarmMask.activeUser = c.getString(c.getColumnIndex(COLUMN_ACTIVE_USER));
                list.add(alarmMask);
            }
            c.close();
        }
        // The list is empty when nothing matches or the cursor is null.
        return list;
    }
}
