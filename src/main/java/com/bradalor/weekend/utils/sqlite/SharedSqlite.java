package com.bradalor.weekend.utils.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's shared key-value database (keys as in SqliteSavedKey). initialize makes sure it
 * exists, creating its table on first use.
 */
public class SharedSqlite extends SQLiteOpenHelper {

    private static final String DB_NAME = "shared.db";
    private static final int DB_VERSION = 1;
    static final String TABLE = "shared";

    private SharedSqlite(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static void initialize(Context context) {
        // Uses the application context so that no Activity is held.
        SharedSqlite helper = new SharedSqlite(context.getApplicationContext());
        // Creates the file and runs onCreate on first use. The helper is then closed, so this only
        // makes sure the table exists.
        helper.getWritableDatabase();
        helper.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // key is the primary key, so a second row with the same key is rejected unless it is
        // inserted with replace.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (key TEXT PRIMARY KEY, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
