/*
 * Reads, writes and removes string values in the app's default SharedPreferences. Writes use
 * apply, so the new value is visible in memory at once and is saved to disk in the background.
 * getPrefString returns defaultValue when the key is absent.
 */
package com.bravalor.aggregation.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences 存取
 */
public class PreferenceUtils {

    public static String getPrefString(Context context, String key, String defaultValue) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getString(key, defaultValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        settings.edit().putString(key, value).apply();
    }

    public static void removePreference(Context context, String key) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        settings.edit().remove(key).apply();
    }
}
