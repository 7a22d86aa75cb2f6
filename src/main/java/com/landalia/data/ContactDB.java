/*
 * Maps Contact objects to rows of the contact table and back, and supplies the SQL that creates or
 * drops it. values and read are the only places where fields meet columns; values serves insert
 * and update, and read serves both finders. id is left to AUTOINCREMENT, and onLineState is never
 * written or read, so it stays 0 on loaded contacts. update and the single-row finder both match
 * on the pair activeUser and contactId.
 */
package com.landalia.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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
        // Column order follows HashMap iteration inside SqlHelper; every read goes by column name,
        // so the order does not matter here.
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
     * Returns the row id, or -1 for a null contact or a constraint failure.
     */
    public long insert(Contact contact) {
        long insertId = -1;
        if (contact != null) {
            try {
                // Only SQLiteConstraintException is caught; other SQLException types from
                // insertOrThrow reach the caller.
                insertId = myDatabase.insertOrThrow(TABLE_NAME, null, values(contact));
            } catch (SQLiteConstraintException e) {
                e.printStackTrace();
            }
        }
        return insertId;
    }

    /**
     * Writes the contact over the account's row with the same contactId.
     */
    public void update(Contact contact) {
        try {
            // contact must not be null, because values(contact) dereferences it first. contactId
            // and activeUser are written back with the values they were matched on, and id is
            // untouched. When no row matches, nothing is inserted; every matching row is
            // overwritten.
            myDatabase.update(TABLE_NAME, values(contact), COLUMN_ACTIVE_USER + "=? AND " + COLUMN_CONTACT_ID + "=?",
                    new String[]{String.valueOf(contact.activeUser), String.valueOf(contact.contactId)});
        } catch (SQLiteConstraintException e) {
            e.printStackTrace();
        }
    }

    /**
     * insert and update both use this, so a column added here is both inserted and updated.
     */
    private ContentValues values(Contact contact) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_CONTACT_ID, contact.contactId);
        contentValues.put(COLUMN_CONTACT_NAME, contact.contactName);
        contentValues.put(COLUMN_CONTACT_PASSWORD, contact.contactPassword);
        contentValues.put(COLUMN_CONTACT_MODEL, contact.contactModel);
        contentValues.put(COLUMN_CONTACT_TYPE, contact.contactType);
        contentValues.put(COLUMN_MESSAGE_COUNT, contact.messageCount);
        contentValues.put(COLUMN_ACTIVE_USER, contact.activeUser);
        return contentValues;
    }

    /**
     * The account's cameras, oldest first.
     */
    public List<Contact> findByActiveUser(String activeUser) {
        List<Contact> list = new ArrayList<>();
        Cursor c = myDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_ACTIVE_USER + "=? order by "
                + COLUMN_ID, new String[]{String.valueOf(activeUser)});
        if (c != null) {
            while (c.moveToNext()) {
                list.add(read(c));
            }
            c.close();
        }
        return list;
    }

    /**
     * The account's camera with this id, or null when the account holds none.
     */
    public Contact findByActiveUserAndContactId(String activeUser, String contactId) {
        Contact contact = null;
        Cursor c = myDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_ACTIVE_USER + "=? AND "
                + COLUMN_CONTACT_ID + "=?", new String[]{String.valueOf(activeUser), String.valueOf(contactId)});
        if (c != null) {
            // Only the first row is read. The query has no ORDER BY, so if an account held two
            // rows with the same contactId, which one is returned is not fixed.
            if (c.moveToNext()) {
                contact = read(c);
            }
            c.close();
        }
        return contact;
    }

    /**
     * Expects the cursor to be on a row of this table, since columns are found by name.
     */
    private Contact read(Cursor c) {
        Contact contact = new Contact();
        contact.id = c.getInt(c.getColumnIndex(COLUMN_ID));
        contact.contactId = c.getString(c.getColumnIndex(COLUMN_CONTACT_ID));
        contact.contactName = c.getString(c.getColumnIndex(COLUMN_CONTACT_NAME));
        contact.contactPassword = c.getString(c.getColumnIndex(COLUMN_CONTACT_PASSWORD));
        contact.contactModel = c.getString(c.getColumnIndex(COLUMN_CONTACT_MODEL));
        contact.contactType = c.getInt(c.getColumnIndex(COLUMN_CONTACT_TYPE));
        contact.messageCount = c.getInt(c.getColumnIndex(COLUMN_MESSAGE_COUNT));
        contact.activeUser = c.getString(c.getColumnIndex(COLUMN_ACTIVE_USER));
        return contact;
    }
}
