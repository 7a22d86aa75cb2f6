/*
 * Opens app_data.db through SQLiteOpenHelper and exposes synchronized static calls. Each call
 * wraps the shared writable database in a fresh table object, runs one operation and returns its
 * result. getDatabase keeps one instance tied to the application context, and onCreate and
 * onUpgrade build the schema from the seven table classes. Every public method and getDatabase
 * lock the DataManager class, so calls from different threads run one at a time.
 */
package com.landalia.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenrofen.sdk.bean.DeviceAlarmMessage;
import com.landalia.entity.Activities;
import com.landalia.entity.OrderRecord;

import java.util.List;

/**
 * Owns the app's database and is the static facade the screens call; each table is read and
 * written through its own table class.
 */
public class DataManager extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "app_data.db";
    public static final int DATABASE_VERSION = 1;

    /**
     * This is the single helper; getDatabase replaces it when called with a different application
     * context.
     */
    private static DataManager manager;
    private final Context appContext;

    private DataManager(Context appContext) {
        super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
        this.appContext = appContext;
    }

    private static synchronized SQLiteDatabase getDatabase(Context context) {
        Context appContext = context.getApplicationContext();
        // Comparing against the application context rather than the caller's context means every
        // activity and service of the app shares one helper and the database it keeps open.
        if (manager == null || manager.appContext != appContext) {
            manager = new DataManager(appContext);
        }
        // SQLiteOpenHelper opens the file on the first call, running onCreate or onUpgrade as
        // needed. After that it returns the database it already holds open.
        return manager.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This runs only when the database file does not exist yet. Adding a table means adding
        // its create statement here and its drop statement in onUpgrade.
        db.execSQL(ContactDB.getCreateTableString());
        db.execSQL(AlarmMaskDB.getCreateTableString());
        db.execSQL(AlarmRecordDB.getCreateTableString());
        db.execSQL(ActivitiesDB.getCreateTableString());
        db.execSQL(CacheDeviceDB.getCreateTableString());
        db.execSQL(FenrofenAlarmRecordDB.getCreateTableString());
        db.execSQL(OrderRecordDB.getCreateTableString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DATABASE_VERSION drops all seven tables and recreates them empty, so every
        // stored contact, alarm, activity, cached device and order is lost.
        db.execSQL(ContactDB.getDeleteTableSQLString());
        db.execSQL(AlarmMaskDB.getDeleteTableSQLString());
        db.execSQL(AlarmRecordDB.getDeleteTableSQLString());
        db.execSQL(ActivitiesDB.getDeleteTableSQLString());
        db.execSQL(CacheDeviceDB.getDeleteTableSQLString());
        db.execSQL(FenrofenAlarmRecordDB.getDeleteTableSQLString());
        db.execSQL(OrderRecordDB.getDeleteTableSQLString());
        onCreate(db);
    }

    public static synchronized Contact findContactByActiveUserAndContactId(Context context, String activeUser, String contactId) {
        // This method is synchronized on the class, and getDatabase takes the same lock again,
        // which Java allows for the thread that already holds it.
        return new ContactDB(getDatabase(context)).findByActiveUserAndContactId(activeUser, contactId);
    }

    public static synchronized List<Contact> findContactByActiveUser(Context context, String activeUser) {
        return new ContactDB(getDatabase(context)).findByActiveUser(activeUser);
    }

    public static synchronized void insertContact(Context context, Contact contact) {
        // The row id or -1 from ContactDB.insert is discarded, so callers get no result from an
        // insert.
        new ContactDB(getDatabase(context)).insert(contact);
    }

    public static synchronized void updateContact(Context context, Contact contact) {
        new ContactDB(getDatabase(context)).update(contact);
    }

    public static synchronized List<AlarmMask> findAlarmMaskByActiveUser(Context context, String activeUser) {
        return new AlarmMaskDB(getDatabase(context)).findByActiveUser(activeUser);
    }

    public static synchronized void insertAlarmRecord(Context context, AlarmRecord alarmRecord) {
        new AlarmRecordDB(getDatabase(context)).insert(alarmRecord);
    }

    public static synchronized void insertActivities(Context context, Activities activities, String userName) {
        new ActivitiesDB(getDatabase(context)).insert(activities, userName);
    }

    public static synchronized void insertOrder(Context context, OrderRecord orderRecord) {
        new OrderRecordDB(getDatabase(context)).insert(orderRecord);
    }

    public static synchronized void updateOrder(Context context, int orderState, String purchaseToken) {
        new OrderRecordDB(getDatabase(context)).update(orderState, purchaseToken);
    }

    public static synchronized void insertAlarmMessage(Context context, DeviceAlarmMessage message) {
        new FenrofenAlarmRecordDB(getDatabase(context)).insert(message);
    }

    public static synchronized List<DeviceAlarmMessage> findAlarmMsgByDeviceUUID(Context context, String deviceUUID) {
        return new FenrofenAlarmRecordDB(getDatabase(context)).findByDeviceUUIDMessage(deviceUUID);
    }

    public static synchronized void deleteAlarmMsgByDeviceUUID(Context context, String deviceUUID) {
        new FenrofenAlarmRecordDB(getDatabase(context)).deleteByUID(deviceUUID);
    }

    public static synchronized void deleteAlarmMsgByMsgID(Context context, Long msgID) {
        new FenrofenAlarmRecordDB(getDatabase(context)).deleteByMsgID(msgID);
    }
}
