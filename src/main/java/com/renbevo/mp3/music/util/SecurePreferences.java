package com.renbevo.mp3.music.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags kept in a SharedPreferences file of their own. Despite the name, values are stored in
 * plain text.
 */
public class SecurePreferences {

    /** Whether the ads consent form applies to this user (sic, "CONCENT"). */
    public static final String CONCENT_AVAILABLE = "concent_available";

    private static final String PREFS_NAME = "secure_preferences";

    public static void setPreferenceBoolean(String key, boolean value, Context context) {
        // apply writes to disk in the background, but a read right after it already sees the new
        // value.
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getPreferenceBoolean(String key, boolean defValue, Context context) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    private static SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE makes the file open to this app only.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
