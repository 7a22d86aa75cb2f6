/*
 * Stores per-user activity entries in one SQLite table and reads them back. The static methods
 * build the create and drop statements from the column constants through SqlHelper, so they can
 * run before any instance exists. An instance wraps an already opened database passed in by the
 * caller and does the row work on it. Writes treat the pair of activity id and user name as the
 * key: deletes and click-count updates filter on both, while reads return every row for one user.
 */
package com.landalia.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.landalia.entity.Activities;
import com.landalia.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no state besides the database handle and never closes it, so the caller keeps control of
 * opening, closing and transactions.
 */
public class ActivitiesDB {
    private SQLiteDatabase myDatabase;

    public static final String TABLE_NAME = "activities";
    public static final String VARCHAR_DATA_TYPE = "varchar";
    public static final String INTEGER_DATA_TYPE = "integer";
    public static final String INTEGER_KEY_DATA_TYPE = "varchar PRIMARY KEY";
    /**
     * SQLite fills this column on insert. insert never puts it, but findActivitiesByUser copies it
     * into each entity.
     */
    public static final String COLUMN_ID_DATA_TYPE = "integer PRIMARY KEY AUTOINCREMENT";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_ACTIVITY_ID = "activity_id";
    public static final String COLUMN_USER_NAME = "user_name";
    public static final String COLUMN_ACTIVITY_LEVEL = "activity_level";
    public static final String COLUMN_CLICK_TIMES = "click_times";
    public static final String COLUMN_ACTIVITY_NAME = "activity_name";
    public static final String COLUMN_DISPLAY_LOCATION = "display_location";
    public static final String COLUMN_IMAGE_URL = "image_url";
    public static final String COLUMN_WEB_URL = "web_url";

    public ActivitiesDB(SQLiteDatabase database) {
        myDatabase = database;
    }

    public static String getCreateTableString() {
        // AppUtils.mapOf seeds the map with the id and user name columns; the remaining columns are
        // added after it. Because a HashMap keeps no order, the column order in the generated
        // statement is not this order.
        HashMap<String, String> columnMap = AppUtils.mapOf(COLUMN_ID, COLUMN_ID_DATA_TYPE, COLUMN_USER_NAME,
                VARCHAR_DATA_TYPE);
        columnMap.put(COLUMN_ACTIVITY_ID, INTEGER_DATA_TYPE);
        columnMap.put(COLUMN_ACTIVITY_NAME, VARCHAR_DATA_TYPE);
        columnMap.put(COLUMN_ACTIVITY_LEVEL, INTEGER_DATA_TYPE);
        columnMap.put(COLUMN_CLICK_TIMES, INTEGER_DATA_TYPE);
        columnMap.put(COLUMN_DISPLAY_LOCATION, INTEGER_DATA_TYPE);
        columnMap.put(COLUMN_IMAGE_URL, VARCHAR_DATA_TYPE);
        columnMap.put(COLUMN_WEB_URL, VARCHAR_DATA_TYPE);
        String sql = SqlHelper.formCreateTableSqlString(TABLE_NAME, columnMap);
        return sql;
    }

    public static String getDeleteTableSQLString() {
        String sql = SqlHelper.formDeleteTableSqlString(TABLE_NAME);
        return sql;
    }

    /**
     * Deletes the rows that match both conditions and returns how many were removed, or 0 if none
     * matched. Placeholders bind in array order, so activityId goes to the activity id column and
     * the first parameter, id, is compared with the user name column. Callers must therefore pass
     * the user name as the first argument.
     */
    public int deleteById(String id, String activityId) {
        int index = myDatabase.delete(TABLE_NAME, COLUMN_ACTIVITY_ID + "=?  AND " + COLUMN_USER_NAME + "=?",
                new String[]{activityId, id});
        return index;
    }

    /**
     * Writes one row for the given user and returns the new row id. A null entity returns -1
     * without touching the table. A constraint violation is printed and swallowed and also gives
     * -1, while other SQL errors from insertOrThrow still propagate.
     */
    public long insert(Activities activities, String userName) {
        if (activities != null) {
            ContentValues cv = new ContentValues();
            cv.put(COLUMN_USER_NAME,userName);
            cv.put(COLUMN_ACTIVITY_ID, activities.getActivity_id());
            cv.put(COLUMN_ACTIVITY_NAME, activities.getActivity_name());
            cv.put(COLUMN_ACTIVITY_LEVEL, activities.getActivity_level());
            cv.put(COLUMN_CLICK_TIMES, activities.getClick_times());
            cv.put(COLUMN_DISPLAY_LOCATION, activities.getDisplay_location());
            cv.put(COLUMN_IMAGE_URL, activities.getImage_url());
            cv.put(COLUMN_WEB_URL, activities.getWeb_url());
            try {
                return myDatabase.insertOrThrow(TABLE_NAME, null, cv);
            } catch (SQLiteConstraintException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public List<Activities> findActivitiesByUser(String userName) {
        // A user with no rows gets an empty list, never null.
        List<Activities> list = new ArrayList<Activities>();
        // Rows are sorted by activity level in ascending order, which is the SQL default. Rows
        // with the same level have no defined order.
        String sql = "SELECT * FROM " + TABLE_NAME + " WHERE "
                + COLUMN_USER_NAME + "=? "+"order by "+COLUMN_ACTIVITY_LEVEL;
        Cursor c = null;
        int id;
        String userName1;
        String activityId;
        String activityName;
        int activityLevel;
        int clickTimes;
        int displayLocation;
        String imageUrl;
        String webUrl;
        // String.valueOf turns a null user name into the text "null". A null argument therefore
        // matches rows stored under that literal name instead of throwing.
        c = myDatabase.rawQuery(sql, new String[]{String.valueOf(userName)});
        if (c != null) {
            while (c.moveToNext()) {
                id = c.getInt(c.getColumnIndex(COLUMN_ID));
                userName1 = c.getString(c.getColumnIndex(COLUMN_USER_NAME));
                activityId = c.getString(c.getColumnIndex(COLUMN_ACTIVITY_ID));
                activityName = c.getString(c.getColumnIndex(COLUMN_ACTIVITY_NAME));
                activityLevel = c.getInt(c.getColumnIndex(COLUMN_ACTIVITY_LEVEL));
                clickTimes = c.getInt(c.getColumnIndex(COLUMN_CLICK_TIMES));
                displayLocation = c.getInt(c.getColumnIndex(COLUMN_DISPLAY_LOCATION));
                imageUrl = c.getString(c.getColumnIndex(COLUMN_IMAGE_URL));
                webUrl = c.getString(c.getColumnIndex(COLUMN_WEB_URL));
                Activities activities = new Activities();
                activities.setId(id);
                activities.setActivity_id(activityId);
                activities.setActivity_name(activityName);
                activities.setActivity_level(activityLevel);
                activities.setClick_times(clickTimes);
                activities.setDisplay_location(displayLocation);
                activities.setImage_url(imageUrl);
                activities.setWeb_url(webUrl);
                list.add(activities);
            }
            c.close();
        }
        return list;
    }

    /**
     * Overwrites the stored click count with clickTime rather than adding to it, so callers pass
     * the new total, for example 4 after a fourth click. Every row for that activity and user is
     * changed. The affected-row count is discarded, so a missing row goes unnoticed.
     */
    public void updateClickTimes(int clickTime,String activityId,String userName) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_CLICK_TIMES,clickTime);
        try{
            myDatabase.update(TABLE_NAME,values,COLUMN_ACTIVITY_ID + "=? AND " + COLUMN_USER_NAME + "=?",
                    new String[]{activityId,userName});
        } catch (SQLiteConstraintException e) {
            e.printStackTrace();
        }
    }
}
