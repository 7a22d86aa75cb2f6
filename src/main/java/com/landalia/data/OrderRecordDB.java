/*
 * Keeps purchase orders in an SQLite table and tracks each order's state. A record is inserted
 * with an order state, moved to another state by its purchase token through update, listed by
 * state with findByOrderState, and removed by row id. The static methods return the CREATE and
 * DROP statements built through SqlHelper. Every instance method acts on the database handle
 * passed to the constructor.
 */
package com.landalia.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.landalia.entity.OrderRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderRecordDB {
    /**
     * This definition includes the key constraint, so SQLite assigns id on insert. That id is the
     * value findByOrderState sorts by and deleteById matches.
     */
    public final static String COLUMN_ID_DATA_TYPE = "integer PRIMARY KEY AUTOINCREMENT";
    public final static String COLUMN_ID = "id";// integer
    public final static String COLUMN_DEVICE_ID = "deviceId";// varchar type
    public final static String COLUMN_ACCOUNT = "account";// varchar type
    public final static String COLUMN_PACKAGE_NAME = "packageName";
    public final static String COLUMN_PRODUCT_ID = "productId";
    public final static String COLUMN_PURCHASE_TOKEN = "purchaseToken";
    public final static String COLUMN_ORDER_STATE = "orderState";
    public final static String INTEGER_DATA_TYPE = "integer";
    public final static String VARCHAR_DATA_TYPE = "varchar";
    public final static String TABLE_NAME = "order_record";
    private SQLiteDatabase myDatabase;

    public OrderRecordDB(SQLiteDatabase myDatabase) {
        this.myDatabase = myDatabase;
    }

    /**
     * As with the other HashMap-driven schemas, the column order in the generated SQL is not the
     * order of these puts.
     */
    public static String getCreateTableString() {
        HashMap<String, String> fieldMap = new HashMap<>();
        fieldMap.put(COLUMN_ID, COLUMN_ID_DATA_TYPE);
        fieldMap.put(COLUMN_DEVICE_ID, VARCHAR_DATA_TYPE);
        fieldMap.put(COLUMN_ACCOUNT, VARCHAR_DATA_TYPE);
        fieldMap.put(COLUMN_PACKAGE_NAME, VARCHAR_DATA_TYPE);
        fieldMap.put(COLUMN_PRODUCT_ID, VARCHAR_DATA_TYPE);
        fieldMap.put(COLUMN_PURCHASE_TOKEN, VARCHAR_DATA_TYPE);
        fieldMap.put(COLUMN_ORDER_STATE, INTEGER_DATA_TYPE);
        return (SqlHelper.formCreateTableSqlString(TABLE_NAME, fieldMap));
    }

    public static String getDeleteTableSQLString() {
        return SqlHelper.formDeleteTableSqlString(TABLE_NAME);
    }


    /**
     * Returns records with the given state in ascending id order, which with AUTOINCREMENT is the
     * order they were inserted. No match gives an empty list. The state is bound as text, and the
     * integer affinity of orderState makes it compare as a number.
     */
    public List<OrderRecord> findByOrderState(int orderState) {
        List<OrderRecord> list = new ArrayList<>();
        Cursor mCursor = myDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE orderState=? order by id", new String[]{String.valueOf(orderState)});
        if (mCursor != null) {
            while (mCursor.moveToNext()) {
                // Unlike the alarm table readers, this reads id back so a caller can pass it to
                // deleteById.
                int id = mCursor.getInt(mCursor.getColumnIndex(COLUMN_ID));
                String deviceId = mCursor.getString(mCursor.getColumnIndex(COLUMN_DEVICE_ID));
                String account = mCursor.getString(mCursor.getColumnIndex(COLUMN_ACCOUNT));
                String packageName = mCursor.getString(mCursor.getColumnIndex(COLUMN_PACKAGE_NAME));
                String productId = mCursor.getString(mCursor.getColumnIndex(COLUMN_PRODUCT_ID));
                String purchaseToken = mCursor.getString(mCursor.getColumnIndex(COLUMN_PURCHASE_TOKEN));
                int state = mCursor.getInt(mCursor.getColumnIndex(COLUMN_ORDER_STATE));
                OrderRecord record = new OrderRecord();
                record.setId(id);
                record.setDeviceId(deviceId);
                record.setAccount(account);
                record.setProductId(productId);
                record.setPackageName(packageName);
                record.setOrderState(state);
                record.setPurchaseToken(purchaseToken);
                list.add(record);
            }
            mCursor.close();
        }
        return list;
    }

    /**
     * Returns the row id, or -1 for a null record or a constraint failure.
     */
    public long insert(OrderRecord orderRecord) {
        long insertId = -1;
        if (orderRecord != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_DEVICE_ID, orderRecord.getDeviceId());
            contentValues.put(COLUMN_ACCOUNT, orderRecord.getAccount());
            contentValues.put(COLUMN_PACKAGE_NAME, orderRecord.getPackageName());
            contentValues.put(COLUMN_PRODUCT_ID, orderRecord.getProductId());
            contentValues.put(COLUMN_PURCHASE_TOKEN, orderRecord.getPurchaseToken());
            // The row id is left out so SQLite assigns the next AUTOINCREMENT value.
            contentValues.put(COLUMN_ORDER_STATE, orderRecord.getOrderState());
            try {
                insertId = myDatabase.insertOrThrow(TABLE_NAME, null, contentValues);
            } catch (SQLiteConstraintException e) {
                e.printStackTrace();
            }
        }
        return insertId;
    }

    /**
     * Changes every row with a matching purchase token, which may be none or several, because the
     * token column has no unique constraint. The method returns nothing, so the caller gets no
     * count of changed rows.
     */
    public void update(int orderState, String purchaseToken) {
        // set the order state of the record with this purchase token
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_ORDER_STATE, orderState);
        try {
            myDatabase.update(TABLE_NAME, contentValues, "purchaseToken=?", new String[]{purchaseToken});
        } catch (SQLiteConstraintException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the number of rows removed, which is 0 or 1 because id is the primary key.
     */
    public int deleteById(int id) {
        int success;
        success = myDatabase.delete(TABLE_NAME, "id=?", new String[]{String.valueOf(id)});
        return success;
    }

}
