/*
 * Keeps update state in its own preferences file reached through the application context, so no
 * Activity is needed. saveExitState and isExitRequired work as a pair: the stored forced version
 * is compared with this build's versionCode. Writes use apply, so they are queued rather than
 * awaited.
 */
package com.mivenor.hill.setting.http;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.mivenor.calendar.activity.MyApplication;

/**
 * 强制更新状态（下载地址、是否必须更新）与当前版本号。
 */
public class AppUpdateHelper {
    private static final String PREF_NAME = "APP_UPDATE_STATE";

    // 当前程序的版本号
    public static String getVersionCodeString() {
        Context context = MyApplication.getAppContext();
        // If the package lookup fails, the code reports 0, which makes isExitRequired true
        // whenever a forced version above 0 is stored.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return String.valueOf(versionCode);
    }

    public static void saveUpdateUrl(String url) {
        prefs().edit().putString("UPDATE_URL", url).apply();
    }

    public static String getUpdateUrl() {
        return prefs().getString("UPDATE_URL", "");
    }

    // 标记APP是否处于强制更新状态，version 为服务器上的最新版本
    public static void saveExitState(boolean forceUpdate, int version) {
        prefs().edit().putBoolean("FORCE_UPDATE", forceUpdate).putInt("FORCE_VERSION", version).apply();
    }

    // 强制更新且尚未安装该版本
    public static boolean isExitRequired() {
        SharedPreferences prefs = prefs();
        // Example: FORCE_UPDATE true and FORCE_VERSION 120 with installed code 118 give true; once
        // code 120 is installed the result is false.
        return prefs.getBoolean("FORCE_UPDATE", false)
                && Integer.parseInt(getVersionCodeString()) < prefs.getInt("FORCE_VERSION", 0);
    }

    // 重新检查版本并显示更新对话框
    public static void checkAndShowUpdate(Activity activity) {
        new AppVersionChecker(activity, true).checkVersion(true);
    }

    private static SharedPreferences prefs() {
        return MyApplication.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
