/*
 * Keeps the toolbar colour and an OAuth token from the "config" shared preferences in static
 * fields, loading both the first time a getter sees an unset value. The save methods write only to
 * preferences and leave the cached fields unchanged, so getters return a newly saved value only
 * after openConfig runs again.
 */
package com.renbevo.mp3.music.util;

import android.content.Context;
import android.graphics.Color;

import com.renbevo.mp3.music.app.App;

public final class ConfigManager {

    public static boolean buyedColor;
    private static int toolbarColor;
    private static String oauthToken;

    public static void saveToolbarColor(int color) {
        App.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE)
                .edit()
                .putInt("color", color)
                .apply();
    }

    public static int getToolbarColor() {
        // Zero doubles as "not loaded", so a stored colour of 0 makes every call reread
        // preferences.
        if (toolbarColor == 0)
            openConfig();

        return toolbarColor;
    }

    public static String getOauthToken() {
        if (oauthToken == null)
            openConfig();

        return oauthToken;
    }

    public static void openConfig() {
        oauthToken = App.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE)
                .getString("oauth", null);
        toolbarColor = App.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE)
                .getInt("color", Color.parseColor("#E74D3E"));
    }

    public static void saveOauth(String token) {
        App.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE)
                .edit()
                .putString("oauth", token)
                .apply();
    }

}
