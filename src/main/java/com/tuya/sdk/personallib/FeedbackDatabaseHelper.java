/*
 * Opens the per-user SQLite database that holds the feedback table and shares one connection among
 * callers. getInstance builds a single helper named after the signed-in user's uid. openDatabase
 * opens the connection when needed and counts one more user; release counts one down and closes
 * the connection when the count reaches zero, so every openDatabase must be matched by exactly one
 * release. onCreate builds the table on first open, and onUpgrade hands schema changes to
 * FeedbackDatabaseUpgrader.
 */
package com.tuya.sdk.personallib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.interior.api.ITuyaUserPlugin;

import java.util.concurrent.atomic.AtomicInteger;

public class FeedbackDatabaseHelper extends SQLiteOpenHelper {
    public static final String TAG = "DataBaseHelper";

    public static final String DATABASE_NAME_PREFIX = "syteno";

    public static final int DATABASE_VERSION = 1;

    /**
     * Number of openDatabase calls not yet matched by a release.
     */
    public volatile AtomicInteger openCount = new AtomicInteger(0);

    public static volatile FeedbackDatabaseHelper instance;

    /**
     * Static, so the open connection belongs to the class rather than to one helper object.
     */
    public static SQLiteDatabase database;

    public FeedbackDatabaseHelper(Context context, String uid) {
        // The file name is "syteno_" plus the uid, so switching users switches databases; with
        // no user the TAG string stands in as the uid.
        super(context, DATABASE_NAME_PREFIX + "_" + uid, null, DATABASE_VERSION);
    }

    /**
     * Drops the helper so that the next getInstance reads the current user again and opens that
     * user's database.
     */
    public static void closeInstance() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    /**
     * The uid is read only when the helper is first made, and the helper stays bound to that user
     * until closeInstance is called.
     */
    public static FeedbackDatabaseHelper getInstance() {
        if (instance == null) {
            synchronized (FeedbackDatabaseHelper.class) {
                if (instance == null) {
                    ITuyaUserPlugin userPlugin = PluginManager.service(ITuyaUserPlugin.class);
                    String uid = TAG;
                    if (userPlugin != null) {
                        User user = userPlugin.getUserInstance().getUser();
                        if (user != null) {
                            uid = user.getUid();
                        }
                    }
                    instance = new FeedbackDatabaseHelper(TuyaSmartSdk.getApplication(), uid);
                }
            }
        }
        return instance;
    }

    public void release() {
        openCount.decrementAndGet();
        // The test is repeated under the class lock, which openDatabase also takes, so a
        // connection that another caller has just counted is not closed under it.
        if (openCount.get() == 0 && database != null) {
            synchronized (FeedbackDatabaseHelper.class) {
                if (openCount.get() == 0 && database != null) {
                    database.close();
                    database = null;
                }
            }
        }
    }

    public synchronized SQLiteDatabase openDatabase() {
        synchronized (FeedbackDatabaseHelper.class) {
            // Also reopens the connection when it was closed elsewhere, for example through
            // closeInstance.
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
            openCount.incrementAndGet();
            return database;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        L.d(TAG, "onCreate");
        // id is the INTEGER PRIMARY KEY, which is why replace overwrites a message with the same
        // id; hdId must be supplied on every write.
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + "feedback"
                + " (id INTEGER PRIMARY KEY,"
                + "hdId varchar(100) NOT NULL,"
                + "hdType TINYINT  DEFAULT 0,"
                + "content text DEFAULT '',"
                + "ctime INTEGER DEFAULT 0,"
                + "type TINYINT DEFAULT 0);");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Ignore
    }

    /**
     * database update method.
     *
     * @param db         database instance.
     * @param oldVersion old version.
     * @param newVersion new version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        L.d(TAG, "onUpgrade:" + oldVersion + "," + newVersion);
        // Runs when DATABASE_VERSION is raised above the version stored in an existing database
        // file.
        new FeedbackDatabaseUpgrader(db, oldVersion, newVersion).upgrade();
    }
}
