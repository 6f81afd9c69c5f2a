/*
 * Opens the local region.db SQLite database at version 1 through one shared helper.
 * releaseInstance closes that helper and clears the slot, so the next getInstance builds a fresh
 * one. onCreate and onUpgrade are empty, so this class creates no tables.
 */
package com.torsavio.marsstation.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RegionDbHelper extends SQLiteOpenHelper {
    /**
     * volatile lets the double-checked lock in getInstance hand other threads a fully constructed
     * helper.
     */
    private static volatile RegionDbHelper instance;

    public static RegionDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (RegionDbHelper.class) {
                if (instance == null) {
                    // Using the application context keeps the long-lived helper from holding on to
                    // a shorter-lived context.
                    instance = new RegionDbHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static void releaseInstance() {
        if (instance != null) {
            instance.close();
        }
        instance = null;
    }

    public RegionDbHelper(Context context) {
        this(context, "region.db", null, 1);
    }

    public RegionDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
