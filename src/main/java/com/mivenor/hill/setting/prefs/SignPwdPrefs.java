/*
 * Stores the password string under the Password key of the sign_pwd preference file. An empty or
 * missing value means no password has been set.
 */
package com.mivenor.hill.setting.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivenor.calendar.activity.MyApplication;

public class SignPwdPrefs extends PreferenceHelper {
    // 是否已设置密码
    public static boolean hasPassword(){
        SharedPreferences sharedPref = MyApplication.getAppContext()
                .getSharedPreferences("sign_pwd", Context.MODE_PRIVATE);
        String pwd = null;
        if (sharedPref != null) {
            pwd = sharedPref.getString("Password", "");
        }
        // Because the default is an empty string, a cleared password and one never set both give
        // false.
        return pwd!=null && pwd.length()>0;
    }

    public static String getPassword(){
        SharedPreferences sharedPref = MyApplication.getAppContext()
                .getSharedPreferences("sign_pwd", Context.MODE_PRIVATE);
        String pwd = "";
        if (sharedPref != null) {
            pwd = sharedPref.getString("Password", "");
        }
        // Gives an empty string when no password is stored.
        return pwd;
    }

    public static void setPassword(String pwd) {
        android.content.SharedPreferences sharedPref = MyApplication.getAppContext()
                .getSharedPreferences("sign_pwd", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPref.edit();
        ed.putString("Password", pwd);
        ed.apply();
        ed.commit();
    }

    public static void clearPassword(){
        android.content.SharedPreferences sharedPref = MyApplication.getAppContext()
                .getSharedPreferences("sign_pwd", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPref.edit();
        // Removes only the Password key and leaves any other keys in sign_pwd in place.
        ed.remove("Password");
        ed.apply();
        ed.commit();
    }
}
