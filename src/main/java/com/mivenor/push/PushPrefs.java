/*
 * Stores the push registration id, its provider name and an uploaded flag in the private
 * JPUSH_INFO preferences file. saveRegistration writes a new id and clears the flag, and
 * markIdUploaded sets the flag once the server has accepted the id, so the flag tells whether the
 * stored id still needs sending.
 */
package com.mivenor.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivenor.calendar.activity.MyApplication;
import com.mivenor.hill.setting.prefs.PreferenceHelper;

public class PushPrefs extends PreferenceHelper {
    private static final String FILE = "JPUSH_INFO";
    private static final String REGISTRATION_ID = "REGISTRATION_ID";//REGISTRATION_ID
    private static final String PUSH_SERVICE_PROVIDER = "PUSH_SERVICE_PROVIDER";//推送供应商
    private static final String IS_ID_UPLOADED = "ID_UPLOADED";//是否上传了注册id

    /**
     * 保存用户注册信息registrationID
     */
    public static void saveRegistration(String registrationID, String psp) {
        // Leaves storage untouched, including the flag, when both values equal the stored ones;
        // registrationID must be non-null, and psp too once the ids match.
        if (registrationID.equals(getRegistrationId()) && psp.equals(getServiceProvider())) {
            return;
        }

        Context mContext = MyApplication.getAppContext();
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(REGISTRATION_ID, registrationID);//用户注册id
        editor.putString(PUSH_SERVICE_PROVIDER, psp);//服务供应商
        // A new or changed id always starts as not uploaded.
        editor.putBoolean(IS_ID_UPLOADED, false);//向服务器上传注册id flag
        editor.apply();
        editor.commit();
    }

    /**
     * 获取用户注册信息registrationID
     */
    public static String getRegistrationId() {
        return getStringPref(FILE, REGISTRATION_ID);
    }

    /**
     * 获取推送服务供应商
     */
    public static String getServiceProvider() {
        return getStringPref(FILE, PUSH_SERVICE_PROVIDER);
    }

    /**
     * 向服务器上传了注册id
     */
    public static void markIdUploaded() {
        Context mContext = MyApplication.getAppContext();
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Sets only the flag; the stored id and provider stay as they are.
        editor.putBoolean(IS_ID_UPLOADED, true);
        editor.apply();
        editor.commit();
    }
}
