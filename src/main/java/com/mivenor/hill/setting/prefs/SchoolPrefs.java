/*
 * Keeps the school number, code and name in the school_info preference file. They are set one key
 * at a time through PreferenceHelper or all three at once. The number is stored as text and parsed
 * back when read.
 */
package com.mivenor.hill.setting.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivenor.calendar.activity.MyApplication;

/**
 * 学校信息
 */

public class SchoolPrefs extends PreferenceHelper {

    public static boolean hasSchool(){
        // An empty stored code, including one that was never saved, means there is no school.
        String classCode = getSchoolCode();
        return classCode!=null && classCode.length()>0;
    }

    public static String getSchoolCode() {
        return getStringPref("school_info", "SCHOOL_CODE");
    }
    public static void setSchoolCode(String code) {
        putStringPref("school_info", "SCHOOL_CODE", code);
    }

    public static int getSchoolNo() {
        String no = getStringPref("school_info", "SCHOOL_NO");
        // Returns -1 when nothing is stored. Text that isn't a whole number makes parseInt throw
        // NumberFormatException.
        return no!=null && !no.equals("") ? Integer.parseInt(getStringPref("school_info", "SCHOOL_NO")) : -1;
    }
    public static void setSchoolNo(int no) {
        putStringPref("school_info", "SCHOOL_NO", String.valueOf(no));
    }

    public static String getSchoolName() {
        return getStringPref("school_info", "SCHOOL_NAME");
    }
    public static void setSchoolName(String name) {
        putStringPref("school_info", "SCHOOL_NAME", name);
    }

    public static void saveSchoolInfo(String schoolNo, String schoolCode, String schoolName) {
        android.content.SharedPreferences sharedPref = MyApplication.getAppContext()
                .getSharedPreferences("school_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPref.edit();
        // schoolNo is written exactly as given, so getSchoolNo can read it back only if it holds
        // an integer.
        ed.putString("SCHOOL_NO", schoolNo);
        ed.putString("SCHOOL_CODE", schoolCode);
        ed.putString("SCHOOL_NAME", schoolName);
        ed.apply();
        ed.commit();
    }

    public static void clearSchoolInfo() {
        android.content.SharedPreferences sharedPref = MyApplication.getAppContext()
                .getSharedPreferences("school_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPref.edit();
        // Clears every key in school_info, not just the three set here.
        ed.clear();
        ed.apply();
        ed.commit();
    }
}
