package com.jalvalin.activity.zfss.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All of the app's settings live in one preferences file.
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "0476Activity";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** Saves in the background (apply). */
    public static void saveData(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    /** Saves at once (commit), so the value is on disk when this returns. */
    public static void saveDataSync(Context context, String key, String value) {
        sp(context).edit().putString(key, value).commit();
    }

    public static String getData(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).commit();
    }

    public static void clear(Context context) {
        sp(context).edit().clear().commit();
    }
}
