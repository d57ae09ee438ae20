/*
 * Opens the system app-details screen for this package; the "package" scheme URI carries the
 * package name that ACTION_APPLICATION_DETAILS_SETTINGS expects.
 */
package com.mivenor.hill.setting.avatar;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 跳转到本app的系统设置页面, 用户可在那里打开被拒绝的权限.
 */
public class AppSettingsLauncher {

    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
