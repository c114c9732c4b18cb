/*
 * Reads and writes strings in one private SharedPreferences file named by PREFERENCE_NAME,
 * reopening it through the given context on every call.
 */
package com.misanix.dpush.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写
 */
public class PreferencesUtils {
    public static final String PREFERENCE_NAME = "dpush";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean putString(Context context, String key, String value) {
        // commit writes synchronously and returns whether the write succeeded.
        return preferences(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key) {
        // A missing key comes back as the empty string rather than null.
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }
}
