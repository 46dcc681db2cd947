/*
 * Keeps the session profile in one SQLite table with no key: addProfileData inserts a row,
 * getAllData reads one row back into a ProfileModel, and deleteProfileData removes every row.
 */
package com.pay.richvision.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pay.richvision.models.ProfileModel;

/**
 * Stores the profile of the logged-in user. Each call opens and closes the database.
 */
public class DBHandler extends SQLiteOpenHelper {
    private static final String DB_NAME = "richvision.db";
    private static final String TABLE_PROFILE = "profile";

    public DBHandler(Context context) {
        // Version 1; raising it runs onUpgrade, which drops the table and the stored profile with
        // it.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_PROFILE + " (user_name TEXT, token TEXT, user_type TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PROFILE);
        onCreate(db);
    }

    public void addProfileData(ProfileModel profile) {
        ContentValues values = new ContentValues();
        values.put("user_name", profile.getUserName());
        values.put("token", profile.getToken());
        values.put("user_type", profile.getUserType());
        // Inserting does not remove earlier rows, so a second call leaves two profiles in the
        // table.
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.insert(TABLE_PROFILE, null, values);
        }
    }

    /**
     * The stored profile, or null when nobody is logged in.
     */
    public ProfileModel getAllData() {
        // The limit "1" returns at most one row; getString indexes 0 to 2 follow the projection's
        // column order.
        try (SQLiteDatabase db = getReadableDatabase(); Cursor cursor = db.query(TABLE_PROFILE,
                new String[]{"user_name", "token", "user_type"}, null, null, null, null, null, "1")) {
            // An empty table, as after deleteProfileData, gives no first row and so null.
            if (!cursor.moveToFirst()) {
                return null;
            }
            ProfileModel profile = new ProfileModel();
            profile.setUserName(cursor.getString(0));
            profile.setToken(cursor.getString(1));
            profile.setUserType(cursor.getString(2));
            return profile;
        }
    }

    public void deleteProfileData() {
        try (SQLiteDatabase db = getWritableDatabase()) {
            // A null where clause deletes every row.
            db.delete(TABLE_PROFILE, null, null);
        }
    }
}
