package com.zalteno.cafe.ba.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the default shared preferences, the file the settings screen writes.
 */
public class PreferencesUtil {

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getPrefs(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static String getPrefs(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static float getPrefs(Context context, String key, float defaultValue) {
        return getPreferences(context).getFloat(key, defaultValue);
    }

    public static void savePrefs(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void savePrefs(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static void savePrefs(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void savePrefs(Context context, String key, float value) {
        getPreferences(context).edit().putFloat(key, value).apply();
    }
}
