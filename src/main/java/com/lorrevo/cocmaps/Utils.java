package com.lorrevo.cocmaps;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * String values in the app's default SharedPreferences.
 */
public class Utils {

    /**
     * An unset key reads as "".
     */
    public static String getPrefValue(String key, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static void savePrefValue(String key, String value, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }
}
