/*
 * Static helpers that open the same named private preferences file on each call and read or write
 * one string key. Writes use apply, so they are saved in the background but reads in the same
 * process see them at once.
 */
package com.tordarix.addition_subtraction_multiplication_division.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's string settings in one private SharedPreferences file.
 */
public class PreferenceConnector {
    private static final String PREF_NAME = "app_preferences";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void writeString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * defValue comes back when the key has never been written.
     */
    public static String readString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }
}
