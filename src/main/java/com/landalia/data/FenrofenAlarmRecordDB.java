/*
 * Maps DeviceAlarmMessage objects to and from rows of an SQLite table. The static methods produce
 * the CREATE and DROP statements through SqlHelper, and the instance methods read, insert and
 * delete rows on the constructor's database handle. Both finders copy every column except id into
 * a fresh DeviceAlarmMessage per row, so they and insert must change together when a column is
 * added. Column names are public constants so that the schema string, the query text and the
 * ContentValues keys stay in step.
 */
package com.landalia.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.fenrofen.sdk.bean.DeviceAlarmMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Data access for the fenrofen_alarm_record table, one row per DeviceAlarmMessage. All queries go
 * through the SQLiteDatabase given to the constructor. This class never opens or closes that
 * database.
 */
public class FenrofenAlarmRecordDB {
    /**
     * This is a full column definition for id, not just a type. The PRIMARY KEY AUTOINCREMENT
     * constraint makes SQLite assign ascending row ids that are not reused after deletes, which is
     * why insert never supplies an id.
     */
    public final static String COLUMN_ID_DATA_TYPE = "integer PRIMARY KEY AUTOINCREMENT";
    public final static String COLUMN_ID = "id";// integer
    public final static String COLUMN_DEVICE_UUID = "deviceUUID";// varchar type
    public final static String COLUMN_DEVICE_ID = "deviceID";// integer type
    public final static String COLUMN_IMG_URL = "imgUrl";// varchar type
    public final static String COLUMN_IMAGE_ALERT_TYPE = "imageAlertType";// integer
    public final static String COLUMN_MSG_TYPE_ID = "msgTypeID";// int
    public final static String COLUMN_TUMBNAIL_PIC = "tumbnailPic";
    public final static String COLUMN_MSG_ID = "msgID";
    public final static String COLUMN_IMAGE_URL1 = "imageUrl1";
    public final static String COLUMN_IMAGE_URL2 = "imageUrl2";
    public final static String COLUMN_CREATE_DATE = "createDate";
    public final static String COLUMN_IS_READ= "isRead";
    /**
     * These declared types feed the schema map. SQLite treats them only as type affinity, so a
     * column can still hold a value of another storage class.
     */
    public final static String INTEGER_DATA_TYPE = "integer";
    public final static String VARCHAR_DATA_TYPE = "varchar";
    public final static String TABLE_NAME = "fenrofen_alarm_record";
    /**
     * The caller owns this handle. Every query and write in this class runs on it, so it must stay
     * open for as long as this object is used.
     */
    private SQLiteDatabase myDatabase;

    public FenrofenAlarmRecordDB(SQLiteDatabase myDatabase) {
        this.myDatabase = myDatabase;
    }

    /**
     * Builds the CREATE TABLE IF NOT EXISTS statement. Because the map is a HashMap, the column
     * order in the SQL follows hash iteration, not the order of these puts. The readers look
     * columns up by name, so that order does not affect them.
     */
    public static String getCreateTableString() {
        HashMap<String, String> fieldMap = new HashMap<>();
        fieldMap.put(COLUMN_ID, COLUMN_ID_DATA_TYPE);
        fieldMap.put(COLUMN_DEVICE_UUID, VARCHAR_DATA_TYPE);
        fieldMap.put(COLUMN_DEVICE_ID, INTEGER_DATA_TYPE);
        fieldMap.put(COLUMN_IMG_URL, VARCHAR_DATA_TYPE);
        fieldMap.put(COLUMN_IMAGE_ALERT_TYPE, INTEGER_DATA_TYPE);
        fieldMap.put(COLUMN_MSG_TYPE_ID, INTEGER_DATA_TYPE);
        fieldMap.put(COLUMN_TUMBNAIL_PIC, VARCHAR_DATA_TYPE);
        fieldMap.put(COLUMN_MSG_ID, INTEGER_DATA_TYPE);
        fieldMap.put(COLUMN_IMAGE_URL1, VARCHAR_DATA_TYPE);
        fieldMap.put(COLUMN_IMAGE_URL2, VARCHAR_DATA_TYPE);
        fieldMap.put(COLUMN_CREATE_DATE, VARCHAR_DATA_TYPE);
        fieldMap.put(COLUMN_IS_READ, INTEGER_DATA_TYPE);
        return (SqlHelper.formCreateTableSqlString(TABLE_NAME, fieldMap));
    }

    /**
     * Returns a DROP TABLE IF EXISTS statement, so running it when the table is absent is not an
     * error.
     */
    public static String getDeleteTableSQLString() {
        return SqlHelper.formDeleteTableSqlString(TABLE_NAME);
    }


    /**
     * Reads the whole table with no WHERE or ORDER BY, so the list order is whatever SQLite
     * returns. An empty table gives an empty list, not null.
     */
    public List<DeviceAlarmMessage> findAllMessage() {
        List<DeviceAlarmMessage> list = new ArrayList<>();
        DeviceAlarmMessage deviceAlarmMessage = null;
        Cursor mCursor = myDatabase.rawQuery("SELECT * FROM " + TABLE_NAME, null);
        if (mCursor != null) {
            while (mCursor.moveToNext()) {
                // Columns are found by name with getColumnIndex, which works whatever column order
                // the table was created with.
                String deviceId = mCursor.getString(mCursor.getColumnIndex(COLUMN_DEVICE_UUID));
                Long deviceID = mCursor.getLong(mCursor.getColumnIndex(COLUMN_DEVICE_ID));
                String imgUrl = mCursor.getString(mCursor.getColumnIndex(COLUMN_IMG_URL));
                Integer imageAlertType = mCursor.getInt(mCursor.getColumnIndex(COLUMN_IMAGE_ALERT_TYPE));
                Integer msgTypeID = mCursor.getInt(mCursor.getColumnIndex(COLUMN_MSG_TYPE_ID));
                String tumbnailPic = mCursor.getString(mCursor.getColumnIndex(COLUMN_TUMBNAIL_PIC));
                Integer msgID = mCursor.getInt(mCursor.getColumnIndex(COLUMN_MSG_ID));
                String imageUrl1 = mCursor.getString(mCursor.getColumnIndex(COLUMN_IMAGE_URL1));
                String imageUrl2 = mCursor.getString(mCursor.getColumnIndex(COLUMN_IMAGE_URL2));
                String createDate = mCursor.getString(mCursor.getColumnIndex(COLUMN_CREATE_DATE));
                // isRead is declared integer but read as text. SQLite converts the stored number,
                // so a stored 1 comes back as the string "1".
                String isRead = mCursor.getString(mCursor.getColumnIndex(COLUMN_IS_READ));
                deviceAlarmMessage = new DeviceAlarmMessage();
                deviceAlarmMessage.setDeviceUuid(deviceId);
                deviceAlarmMessage.setDeviceID(deviceID);
                deviceAlarmMessage.setImgUrl(imgUrl);
                deviceAlarmMessage.setImageAlertType(imageAlertType);
                deviceAlarmMessage.setMsgTypeID(msgTypeID);
                deviceAlarmMessage.setTumbnailPic(tumbnailPic);
                deviceAlarmMessage.setMsgID(msgID);
                deviceAlarmMessage.setImageUrl1(imageUrl1);
                deviceAlarmMessage.setImageUrl2(imageUrl2);
                deviceAlarmMessage.setCreateDate(createDate);
                deviceAlarmMessage.setIsRead(isRead);
                list.add(deviceAlarmMessage);
            }
            mCursor.close();
        }
        return list;
    }

    /**
     * Uses the same row mapping as findAllMessage, filtered by an exact match on deviceUUID. The
     * value is passed as a bind argument rather than spliced into the SQL, so quotes in the id
     * need no escaping.
     */
    public List<DeviceAlarmMessage> findByDeviceUUIDMessage(String deviceUUID) {
        List<DeviceAlarmMessage> list = new ArrayList<>();
        DeviceAlarmMessage deviceAlarmMessage = null;
        Cursor mCursor = myDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE deviceUUID=?", new String[]{deviceUUID});
        if (mCursor != null) {
            while (mCursor.moveToNext()) {
                String deviceId = mCursor.getString(mCursor.getColumnIndex(COLUMN_DEVICE_UUID));
                Long deviceID = mCursor.getLong(mCursor.getColumnIndex(COLUMN_DEVICE_ID));
                String imgUrl = mCursor.getString(mCursor.getColumnIndex(COLUMN_IMG_URL));
                Integer imageAlertType = mCursor.getInt(mCursor.getColumnIndex(COLUMN_IMAGE_ALERT_TYPE));
                Integer msgTypeID = mCursor.getInt(mCursor.getColumnIndex(COLUMN_MSG_TYPE_ID));
                String tumbnailPic = mCursor.getString(mCursor.getColumnIndex(COLUMN_TUMBNAIL_PIC));
                Integer msgID = mCursor.getInt(mCursor.getColumnIndex(COLUMN_MSG_ID));
                String imageUrl1 = mCursor.getString(mCursor.getColumnIndex(COLUMN_IMAGE_URL1));
                String imageUrl2 = mCursor.getString(mCursor.getColumnIndex(COLUMN_IMAGE_URL2));
                String createDate = mCursor.getString(mCursor.getColumnIndex(COLUMN_CREATE_DATE));
                String isRead = mCursor.getString(mCursor.getColumnIndex(COLUMN_IS_READ));
                deviceAlarmMessage = new DeviceAlarmMessage();
                deviceAlarmMessage.setDeviceUuid(deviceId);
                deviceAlarmMessage.setDeviceID(deviceID);
                deviceAlarmMessage.setImgUrl(imgUrl);
                deviceAlarmMessage.setImageAlertType(imageAlertType);
                deviceAlarmMessage.setMsgTypeID(msgTypeID);
                deviceAlarmMessage.setTumbnailPic(tumbnailPic);
                deviceAlarmMessage.setMsgID(msgID);
                deviceAlarmMessage.setImageUrl1(imageUrl1);
                deviceAlarmMessage.setImageUrl2(imageUrl2);
                deviceAlarmMessage.setCreateDate(createDate);
                deviceAlarmMessage.setIsRead(isRead);
                list.add(deviceAlarmMessage);
            }
            mCursor.close();
        }

        return list;
    }


    /**
     * Copies each DeviceAlarmMessage field into its column, leaves id to SQLite, and returns the
     * new row id. A null message or a constraint failure returns -1. Other SQLException types from
     * insertOrThrow are not caught and reach the caller.
     */
    public long insert(DeviceAlarmMessage deviceAlarmMessage) {
        long insertId = -1;
        if (deviceAlarmMessage != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_DEVICE_UUID, deviceAlarmMessage.getDeviceUuid());
            contentValues.put(COLUMN_DEVICE_ID, deviceAlarmMessage.getDeviceID());
            contentValues.put(FenrofenAlarmRecordDB.COLUMN_IMG_URL, deviceAlarmMessage.getImgUrl());
            contentValues.put(FenrofenAlarmRecordDB.COLUMN_IMAGE_ALERT_TYPE, deviceAlarmMessage.getImageAlertType());
            contentValues.put(FenrofenAlarmRecordDB.COLUMN_MSG_TYPE_ID, deviceAlarmMessage.getMsgTypeID());
            contentValues.put(FenrofenAlarmRecordDB.COLUMN_TUMBNAIL_PIC, deviceAlarmMessage.getTumbnailPic());
            contentValues.put(FenrofenAlarmRecordDB.COLUMN_MSG_ID, (long) deviceAlarmMessage.getMsgID());
            contentValues.put(FenrofenAlarmRecordDB.COLUMN_IMAGE_URL1, deviceAlarmMessage.getImageUrl1());
            contentValues.put(FenrofenAlarmRecordDB.COLUMN_IMAGE_URL2, deviceAlarmMessage.getImageUrl2());
            contentValues.put(FenrofenAlarmRecordDB.COLUMN_CREATE_DATE, deviceAlarmMessage.getCreateDate());
            contentValues.put(FenrofenAlarmRecordDB.COLUMN_IS_READ, deviceAlarmMessage.getIsRead());
            try {
                insertId = myDatabase.insertOrThrow(TABLE_NAME, null, contentValues);
            } catch (SQLiteConstraintException e) {
                e.printStackTrace();
            }
        }
        return insertId;
    }

    /**
     * Deletes every row whose deviceUUID equals the argument and returns how many rows were
     * removed. A result of 0 means none matched.
     */
    public int deleteByUID(String deviceId) {
        int success;
        success = myDatabase.delete(TABLE_NAME, "deviceUUID=?", new String[]{deviceId});
        return success;
    }

    /**
     * The Long is turned into decimal text for the bind argument, so 42 becomes "42". SQLite
     * applies the integer column's numeric affinity to that text when comparing, so rows with
     * msgID 42 match.
     */
    public int deleteByMsgID(Long msgID) {
        int success;
        success = myDatabase.delete(TABLE_NAME, "msgID=?", new String[]{String.valueOf(msgID)});
        return success;
    }

    /**
     * A null WHERE clause removes every row but keeps the table itself. Use
     * getDeleteTableSQLString to drop the table.
     */
    public int clearAllMsg() {
        int success;
        success = myDatabase.delete(TABLE_NAME, null, null);
        return success;
    }
}
