/*
 * Keeps the last successfully logged-in email in a private SharedPreferences file so the login
 * screen can prefill it. saveEmail writes the single key, getSavedEmail reads it back with an
 * empty-string default, and hasSavedEmail builds on that read.
 */
package com.mivenor.hill.user.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivenor.calendar.activity.MyApplication;

public class EmailCache {
    /**
     * 保存邮箱
     */
    public static void saveEmail(String email) {
        SharedPreferences preferences =
                MyApplication.getAppContext()
                        .getSharedPreferences(
                                "LOGGED_IN_USER_EMAI_CACHE_FILE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("LOGGED_IN_USER_EMAIL_CACHE", email);
        editor.apply();
        editor.commit();
    }

    /**
     * 检索保存的邮箱
     */
    public static String getSavedEmail() {
        SharedPreferences preferences =
                MyApplication.getAppContext()
                        .getSharedPreferences(
                                "LOGGED_IN_USER_EMAI_CACHE_FILE", Context.MODE_PRIVATE);
        return preferences.getString("LOGGED_IN_USER_EMAIL_CACHE", "");
    }

    /**
     * 有无保存的邮箱
     */
    public static boolean hasSavedEmail() {
        String email = getSavedEmail();
        // False for null or the empty default, so an email counts as saved only when it has at
        // least one character.
        return !(email == null || email.length() == 0);
    }
}
