/*
 * Stores feedback messages in the "feedback" SQLite table and reads them back as FeedbackMsgBean
 * objects. Every method that touches the database first calls openDatabase on the shared
 * FeedbackDatabaseHelper and then calls release in a finally block, so the helper's open count
 * returns to where it started and the connection can close once no call is using it. Beans become
 * rows through toContentValues and rows become beans through fromCursor, so both must stay in step
 * with the table's columns. The write methods are synchronized on the class; the two query methods
 * are not.
 */
package com.tuya.sdk.personallib;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tuya.smart.sdk.bean.feedback.FeedbackMsgBean;

import java.util.ArrayList;
import java.util.List;

public class FeedbackDao {
    /**
     * Returned by the bulk writes when an exception aborts their transaction, and by insert and
     * replace when the call throws.
     */
    public final static int ERROR = -1;
    public final static int NONE = 0;

    public final static String FEEDBACK_SET = "FeedbackSet";

    /**
     * Inserts every message in one transaction, so either all rows are committed or none. The
     * result adds up what each insert returns (the new row id, or -1 for a row that failed), and
     * it becomes ERROR if anything throws. An empty list commits nothing and returns NONE.
     */
    public static synchronized long insertAll(List<FeedbackMsgBean> messageList) {
        SQLiteDatabase database = FeedbackDatabaseHelper.getInstance().openDatabase();
        long count = NONE;
        database.beginTransaction();
        try {
            for (FeedbackMsgBean bean : messageList) {
                count += database.insert("feedback", null, toContentValues(bean));
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            count = ERROR;
        } finally {
            database.endTransaction();
            FeedbackDatabaseHelper.getInstance().release();
        }
        return count;
    }

    /**
     * Columns left out here take the table defaults: a null content becomes '' and a zero ctime or
     * type stays 0. A null hdId is also left out, and because hdId is NOT NULL such a row cannot
     * be written. id and hdType are always put.
     */
    public static ContentValues toContentValues(FeedbackMsgBean bean) {
        ContentValues values = new ContentValues();
        values.put("id", bean.getId());
        if (bean.getContent() != null) {
            values.put("content", bean.getContent());
        }
        if (bean.getCtime() != 0) {
            values.put("ctime", bean.getCtime());
        }
        if (bean.getType() != 0) {
            values.put("type", bean.getType());
        }
        if (bean.getHdId() != null) {
            values.put("hdId", bean.getHdId());
        }
        values.put("hdType", bean.getHdType());
        return values;
    }

    /**
     * Returns the new row id. count starts at ERROR, so that value comes back if the insert
     * throws.
     */
    public static synchronized long insert(FeedbackMsgBean bean) {
        ContentValues values = toContentValues(bean);
        SQLiteDatabase database = FeedbackDatabaseHelper.getInstance().openDatabase();
        long count = ERROR;
        try {
            count = database.insert("feedback", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FeedbackDatabaseHelper.getInstance().release();
        }
        return count;
    }

    /**
     * A replace removes any row with the same id and writes the new one. Columns that
     * toContentValues omits therefore fall back to their defaults rather than keeping their old
     * values.
     */
    public static synchronized long replace(FeedbackMsgBean bean) {
        ContentValues values = toContentValues(bean);
        SQLiteDatabase database = FeedbackDatabaseHelper.getInstance().openDatabase();
        long count = ERROR;
        try {
            count = database.replace("feedback", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FeedbackDatabaseHelper.getInstance().release();
        }
        return count;
    }

    /**
     * Stamps each message with the given hdId and hdType before writing it. This tags server
     * messages with the conversation they were fetched for and supplies the NOT NULL hdId. The
     * beans passed in are modified. The transaction and counting rules match insertAll.
     */
    public static synchronized long replaceAllForHdId(String hdId, int hdType, List<FeedbackMsgBean> messageList) {
        SQLiteDatabase database = FeedbackDatabaseHelper.getInstance().openDatabase();
        long count = NONE;
        database.beginTransaction();
        try {
            for (FeedbackMsgBean bean : messageList) {
                bean.setHdId(hdId);
                bean.setHdType(hdType);
                count += database.replace("feedback", null, toContentValues(bean));
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            count = ERROR;
        } finally {
            database.endTransaction();
            FeedbackDatabaseHelper.getInstance().release();
        }
        return count;
    }

    /**
     * Returns an empty list when nothing matches or when the query throws.
     */
    public static ArrayList<FeedbackMsgBean> queryByHdId(String hdId, int hdType) {
        Cursor cursor;
        SQLiteDatabase database;
        ArrayList<FeedbackMsgBean> messageList = new ArrayList<>();
        database = FeedbackDatabaseHelper.getInstance().openDatabase();
        try {
            // hdType is bound as text, and rows come back oldest first by ctime.
            cursor = database.query("feedback", null, "hdId=? AND hdType=?", new
                    String[]{hdId, String.valueOf(hdType)}, null, null, "ctime ASC", null);
            if (cursor.moveToFirst()) {
                do {
                    FeedbackMsgBean bean = fromCursor(cursor);
                    messageList.add(bean);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FeedbackDatabaseHelper.getInstance().release();
        }
        return messageList;
    }

    public static FeedbackMsgBean queryLatest() {
        Cursor cursor;
        SQLiteDatabase database;
        FeedbackMsgBean bean = null;
        database = FeedbackDatabaseHelper.getInstance().openDatabase();
        try {
            // Takes the newest row by id, limited to one, so the loop below runs at most once.
            // null is returned when the table is empty or the query fails.
            cursor = database.query("feedback", null, null, null, null, null, "id DESC", "1");
            if (cursor.moveToFirst()) {
                do {
                    bean = fromCursor(cursor);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FeedbackDatabaseHelper.getInstance().release();
        }
        return bean;
    }

    /**
     * Columns are looked up by name, so the query must select all of them, as the null column list
     * in both queries does.
     */
    public static FeedbackMsgBean fromCursor(Cursor cursor) {
        FeedbackMsgBean bean = new FeedbackMsgBean();
        bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
        bean.setContent(cursor.getString(cursor.getColumnIndex("content")));
        bean.setCtime(cursor.getInt(cursor.getColumnIndex("ctime")));
        bean.setType(cursor.getInt(cursor.getColumnIndex("type")));
        bean.setHdId(cursor.getString(cursor.getColumnIndex("hdId")));
        bean.setHdType(cursor.getInt(cursor.getColumnIndex("hdType")));
        return bean;
    }


    /**
     * Returns null for a message whose id is 0. Otherwise it fills a null content with "" and
     * returns the same object; for example, id 5 with null content comes back as id 5 with content
     * "".
     */
    public static FeedbackMsgBean normalize(FeedbackMsgBean item) {
        if (item.getId() == 0) {
            return null;
        }
        if (item.getContent() == null) {
            item.setContent("");
        }
        return item;
    }

}
