package com.tuya.sdk.personallib;

import android.database.sqlite.SQLiteDatabase;

/**
 * The SDK's upgrader of the feedback database, missing from the tree: written from its caller
 * (FeedbackDatabaseHelper). The table has one version (DATABASE_VERSION 1), so there is no step to run.
 */
public class FeedbackDatabaseUpgrader {
    private final SQLiteDatabase db;
    private final int oldVersion;
    private final int newVersion;

    public FeedbackDatabaseUpgrader(SQLiteDatabase db, int oldVersion, int newVersion) {
        this.db = db;
        this.oldVersion = oldVersion;
        this.newVersion = newVersion;
    }

    public void upgrade() {
    }
}
