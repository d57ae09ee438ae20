/*
 * Shared helpers for subclasses that store strings in named preference files private to the app.
 * The files are opened through the application context, so no Activity is needed.
 */
package com.mivenor.hill.setting.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivenor.calendar.activity.MyApplication;

public class PreferenceHelper {

    // 存储string
    protected static void putStringPref(String prefName, String key, String value) {
        android.content.SharedPreferences sharedPref = MyApplication.getAppContext()
                .getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPref.edit();
        ed.putString(key, value);
        ed.apply();
        ed.commit();
    }

    // 读取string
    protected static String getStringPref(String prefName, String key) {
        android.content.SharedPreferences sharedPref = MyApplication.getAppContext()
                .getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // A missing key yields an empty string rather than null, so callers check for zero length.
        String value = sharedPref.getString(key, "");
        return value;
    }
}
