/*
 * Saves a chosen location as four strings (country, province, city and area) in the my_area_info
 * preference file. All four go through one editor, so they are written together.
 */
package com.mivenor.hill.setting.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivenor.calendar.activity.MyApplication;

public class AreaPrefs extends PreferenceHelper {
    // 保存地区信息
    public static void saveArea(String country, String province, String city, String area) {
        android.content.SharedPreferences sharedPref = MyApplication.getAppContext()
                .getSharedPreferences("my_area_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPref.edit();
        ed.putString("country", country);
        ed.putString("province", province);
        ed.putString("city", city);
        ed.putString("area", area);
        ed.apply();
        ed.commit();
    }
}
