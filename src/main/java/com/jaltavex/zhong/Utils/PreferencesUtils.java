/*
 * Every call opens the same private "zhong_prefs" file. Writes use commit, which writes
 * synchronously and returns whether the write succeeded.
 */
package com.jaltavex.zhong.Utils;

import android.content.Context;
import android.content.SharedPreferences;

// Reads and writes the app's settings in one SharedPreferences file.
public class PreferencesUtils {
    private static final String FILE = "zhong_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean putString(Context context, String key, String value) {
        return prefs(context).edit().putString(key, value).commit();
    }

    public static boolean putInt(Context context, String key, int value) {
        return prefs(context).edit().putInt(key, value).commit();
    }

    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static int getInt(Context context, String key) {
        // A default of -1 marks an unset key; the tests read the "login" key as -1 when never set,
        // 0 after logout and 1 after login.
        return prefs(context).getInt(key, -1);
    }
}
