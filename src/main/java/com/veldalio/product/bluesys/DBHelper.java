/*
 * A single SQLiteOpenHelper is shared for BlueSys.db. SQLiteOpenHelper runs onCreate only when the
 * file does not yet exist, so editing SQL_CREATE_SETTINGS alone does not change the table in a
 * database that is already there. instance() is synchronized, so two threads cannot each build a
 * helper.
 */
package com.veldalio.product.bluesys;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database and creates the Settings table of DBContract. One instance is shared.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "BlueSys.db";

    /**
     * The key column has no UNIQUE constraint, so keeping one row per key is left to the code that
     * writes rows.
     */
    private static final String SQL_CREATE_SETTINGS =
            "CREATE TABLE " + DBContract.Settings.TABLE_NAME + " (" +
                    DBContract.Settings._ID + " INTEGER PRIMARY KEY," +
                    DBContract.Settings.COLUMN_NAME_KEY + " TEXT," +
                    DBContract.Settings.COLUMN_NAME_VALUE + " TEXT)";

    private static DBHelper sInstance;

    /**
     * It keeps the application context, not the caller's, so the shared instance holds no Activity
     * after that Activity is finished.
     */
    public static synchronized DBHelper instance(Context context) {
        if (sInstance == null) {
            sInstance = new DBHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    private DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_SETTINGS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
