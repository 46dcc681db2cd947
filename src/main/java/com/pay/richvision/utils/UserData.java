/*
 * Keeps a login flag and the money-transfer mobile in a private preferences file, apart from the
 * profile table in DBHandler; logOut clears both stores.
 */
package com.pay.richvision.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pay.richvision.helpers.DBHandler;

/**
 * The login state and the user's settings, kept in SharedPreferences.
 */
public class UserData {
    private static final String PREFS = "user_data";
    private static final String KEY_LOGIN = "login";
    private static final String KEY_DMT_MOBILE = "dmt_mobile";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setUserLogin(Context context, boolean login) {
        // apply updates memory at once and writes to disk in the background.
        prefs(context).edit().putBoolean(KEY_LOGIN, login).apply();
    }

    /**
     * Clears the login and the stored profile.
     */
    public static void logOut(Context context) {
        setUserLogin(context, false);
        // The flag is cleared first; the profile table, which the base screens read for the token,
        // is emptied after.
        new DBHandler(context).deleteProfileData();
    }

    /**
     * The money-transfer mobile number, empty when none is stored.
     */
    public static String getDmtUserMobile(Context context) {
        return prefs(context).getString(KEY_DMT_MOBILE, "");
    }
}
