package com.landalia.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

/**
 * Data access for the contact table: the P2P cameras of each account. It works on the caller's
 * SQLiteDatabase.
 */
public class ContactDB {
    public final static String TABLE_NAME = "contact";
    public final static String COLUMN_ID_DATA_TYPE = "integer PRIMARY KEY AUTOINCREMENT";
    public final static String INTEGER_DATA_TYPE = "integer";
    public final static String VARCHAR_DATA_TYPE = "varchar";
    public final static String COLUMN_ID = "id";
    public final static String COLUMN_CONTACT_ID = "contactId";
    public final static String COLUMN_CONTACT_NAME = "contactName";
    public final static String COLUMN_CONTACT_PASSWORD = "contactPassword";
    public final static String COLUMN_CONTACT_MODEL = "contactModel";
    public final static String COLUMN_CONTACT_TYPE = "contactType";
    public final static String COLUMN_MESSAGE_COUNT = "messageCount";
    public final static String COLUMN_ACTIVE_USER = "activeUser";
    private SQLiteDatabase myDatabase;

    public ContactDB(SQLiteDatabase myDatabase) {
        this.myDatabase = myDatabase;
    }

    public static String getCreateTableString() {
        HashMap<String, String> fieldMap = new HashMap<>();
        fieldMap.put(COLUMN_ID, COLUMN_ID_DATA_TYPE);
        fieldMap.put(COLUMN_CONTACT_ID, VARCHAR_DATA_TYPE);
        fieldMap.put(COLUMN_CONTACT_NAME, VARCHAR_DATA_TYPE);
        fieldMap.put(COLUMN_CONTACT_PASSWORD, VARCHAR_DATA_TYPE);
        fieldMap.put(COLUMN_CONTACT_MODEL, VARCHAR_DATA_TYPE);
        fieldMap.put(COLUMN_CONTACT_TYPE, INTEGER_DATA_TYPE);
        fieldMap.put(COLUMN_MESSAGE_COUNT, INTEGER_DATA_TYPE);
        fieldMap.put(COLUMN_ACTIVE_USER, VARCHAR_DATA_TYPE);
        return SqlHelper.formCreateTableSqlString(TABLE_NAME, fieldMap);
    }

    public static String getDeleteTableSQLString() {
        return SqlHelper.formDeleteTableSqlString(TABLE_NAME);
    }

    /**
     * The account's camera with this id, or null when the account holds none.
     */
    public Contact findByActiveUserAndContactId(String activeUser, String contactId) {
        Contact contact = null;
        Cursor c = myDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_ACTIVE_USER + "=? AND "
                + COLUMN_CONTACT_ID + "=?", new String[]{String.valueOf(activeUser), String.valueOf(contactId)});
        if (c != null) {
            if (c.moveToNext()) {
                contact = new Contact();
                contact.id = c.getInt(c.getColumnIndex(COLUMN_ID));
                contact.contactId = c.getString(c.getColumnIndex(COLUMN_CONTACT_ID));
                contact.contactName = c.getString(c.getColumnIndex(COLUMN_CONTACT_NAME));
                contact.contactPassword = c.getString(c.getColumnIndex(COLUMN_CONTACT_PASSWORD));
                contact.contactModel = c.getString(c.getColumnIndex(COLUMN_CONTACT_MODEL));
                contact.contactType = c.getInt(c.getColumnIndex(COLUMN_CONTACT_TYPE));
                contact.messageCount = c.getInt(c.getColumnIndex(COLUMN_MESSAGE_COUNT));
                contact.activeUser = c.getString(c.getColumnIndex(COLUMN_ACTIVE_USER));
            }
            c.close();
        }
        return contact;
    }
}
