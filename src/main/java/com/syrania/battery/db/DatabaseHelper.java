package com.syrania.battery.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syrania.battery.BatteryApp;

/**
 * The app's one database. Every table creates its schema here.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "battery_saver.db";
    private static final int DB_VERSION = 1;
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized DatabaseHelper getInstance() {
        if (instance == null) {
            instance = new DatabaseHelper(BatteryApp.getContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        BatteryModeTable.getInstance().createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The tables are created with IF NOT EXISTS, so creating them again is safe.
        onCreate(db);
    }
}
