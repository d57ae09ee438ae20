/*
 * Keeps, in a private preferences file, the hash of the last share text this device copied, so the
 * clipboard check in ShareRemindUtil can recognise and skip its own share. Every read and write
 * reopens the same file through the application context.
 */
package com.mivenor.common.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivenor.calendar.activity.MyApplication;

public class ForwardRemindPrefs {
    private static final String LAST_TIME_FORWARD_REMIND = "LAST_TIME_FORWARD_REMIND";
    private static final String LAST_TIME_FORWARD_REMIND_MD5 = "LAST_TIME_FORWARD_REMIND_MD5";

    public static void setLastRemindMd5(String md5) {
        writePref(LAST_TIME_FORWARD_REMIND_MD5, md5);
    }

    public static String getLastRemindMd5() {
        return readPref(LAST_TIME_FORWARD_REMIND_MD5);
    }

    private static String readPref(String key) {
        SharedPreferences pref = MyApplication.getAppContext().getSharedPreferences(
                LAST_TIME_FORWARD_REMIND, Context.MODE_PRIVATE);
        // Falls back to an empty string when nothing has been stored yet.
        return pref.getString(key, "");
    }

    private static void writePref(String key, String value) {
        SharedPreferences pref = MyApplication.getAppContext().getSharedPreferences(
                LAST_TIME_FORWARD_REMIND, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.apply();
        editor.commit();
    }
}
