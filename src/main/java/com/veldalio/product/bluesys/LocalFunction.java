/*
 * Reads and writes key/value rows in the local SQLite Settings table through one writable database
 * handle opened in the constructor. GetAllSettings returns every row, CheckSettings looks up one
 * row by key, and UpdateSettings uses CheckSettings to choose between updating and inserting each
 * item. Each catch block only rethrows the same exception, so callers see database errors
 * unchanged.
 */
package com.veldalio.product.bluesys;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class LocalFunction {
    private Context mContext;
    private DBHelper mDbHelper;
    private SQLiteDatabase db;

    /**
     * Opens the writable database once; every method of this instance reuses that handle.
     */
    public LocalFunction(Context context)
    {
        this.mContext = context;
        this.mDbHelper = DBHelper.instance(this.mContext);
        this.db = this.mDbHelper.getWritableDatabase();
    }

    public List<Settings> GetAllSettings(){
        try
        {
            List<Settings> list = new ArrayList<Settings>();
            String[] projection = {
                    DBContract.Settings.COLUMN_NAME_KEY,
                    DBContract.Settings.COLUMN_NAME_VALUE
            };

            // The null selection returns every row; getString(0) and getString(1) below follow the
            // projection order, key then value.
            Cursor c = db.query(DBContract.Settings.TABLE_NAME, projection,null,null,null,null,null);
            // On an empty table moveToFirst is false, so an empty list is returned rather than
            // null.
            if (c.moveToFirst()) {
                do {
                    Settings item = new Settings();
                    item.setKey(c.getString(0));
                    item.setValue(c.getString(1));
                    list.add(item);
                }while (c.moveToNext());
            }
            c.close();

            return list;
        }
        catch (Exception ex){
            throw ex;
        }
    }

    /**
     * Returns a Settings object for the first row whose Key equals the given key, or null when no
     * row matches.
     */
    public Settings CheckSettings(String key){
        try {
            Settings settings = null;
            String[] projection = {
                    DBContract.Settings.COLUMN_NAME_KEY,
                    DBContract.Settings.COLUMN_NAME_VALUE
            };

            // Filter results WHERE "Key" = key
            String selection = DBContract.Settings.COLUMN_NAME_KEY + " = ?";
            // The key is passed as a bound argument for the "?" placeholder rather than
            // concatenated into the SQL.
            String[] selectionArgs = {key};

            Cursor c = db.query(
                    DBContract.Settings.TABLE_NAME,  // The table to query
                    projection,                               // The columns to return
                    selection,                                // The columns for the WHERE clause
                    selectionArgs,                            // The values for the WHERE clause
                    null,                                     // don't group the rows
                    null,                                     // don't filter by row groups
                    null                                 // The sort order
            );


            // If several rows share the key, only the first one the cursor returns is read.
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                settings = new Settings();
                settings.setKey(c.getString(0));
                settings.setValue(c.getString(1));
            }
            if (c != null)
                c.close();

            return settings;
        }
        catch (Exception ex){
            throw ex;
        }
    }

    /**
     * Upserts each item by key. Items are handled in order, so a key listed twice is inserted on
     * the first pass and updated on the second, leaving the later value; for example
     * [("api_url","a"),("api_url","b")] stores "b".
     */
    public void UpdateSettings(List<Settings> settingsList){
        try {
            for (Settings item : settingsList) {
                Settings settings = this.CheckSettings(item.getKey());
                if (settings != null) {
                    // New value for one columns
                    ContentValues values = new ContentValues();
                    values.put(DBContract.Settings.COLUMN_NAME_VALUE, item.getValue());

                    // Which row to update, based on the key
                    String selection = DBContract.Settings.COLUMN_NAME_KEY + " = ?";
                    String[] selectionArgs = {String.valueOf(item.getKey())};

                    // The WHERE clause matches every row with this key, so all of them receive the
                    // new value.
                    db.update(
                            DBContract.Settings.TABLE_NAME,
                            values,
                            selection,
                            selectionArgs);
                } else {
                    // Create a new map of values, where column names are the keys
                    ContentValues values = new ContentValues();
                    values.put(DBContract.Settings.COLUMN_NAME_KEY, item.getKey());
                    values.put(DBContract.Settings.COLUMN_NAME_VALUE, item.getValue());

                    // Insert the new row
                    db.insert(DBContract.Settings.TABLE_NAME, null, values);
                }
            }
        }
        catch (Exception ex){
            throw ex;
        }
    }
}
