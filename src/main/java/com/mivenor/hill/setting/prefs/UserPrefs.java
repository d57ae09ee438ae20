/*
 * Manages the user's profile data. The avatar image is the file header.jpg in the app's internal
 * files directory. Gender, name, area and signature text live in the my_info preference file.
 * saveDefaultHeader seeds the avatar from a bundled drawable and loadHeaderBitmap reads whatever
 * image is at that path. A separate WithHeaderFile flag, which this code only ever sets to true,
 * is kept apart from the file itself.
 */
package com.mivenor.hill.setting.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mivenor.calendar.R;
import com.mivenor.calendar.activity.MyApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 用户信息
 */

public class UserPrefs extends PreferenceHelper {
    // region 头像
    public static String getHeaderFilePath(){
        // Builds the same path that saveDefaultHeader writes to: the files directory joined with
        // header.jpg.
        StringBuilder sb = new StringBuilder(MyApplication.getAppContext().getFilesDir().toString());
        sb.append(System.getProperty("file.separator")).append("header.jpg");
        return sb.toString();
    }

    public static void saveDefaultHeader(){
        BufferedOutputStream stream = null;
        try {
            File file = new File(MyApplication.getAppContext().getFilesDir(), "header.jpg");
            // An existing avatar is never overwritten, so this only seeds the default once.
            if (file.exists()) {
                return;
            }

            Bitmap finalBitmap = BitmapFactory.decodeResource(
                    MyApplication.getAppContext().getResources(), R.drawable.header);
            // Passing false opens the file for overwriting rather than appending.
            stream = new BufferedOutputStream(new FileOutputStream(file, false));
            // 100 is the highest JPEG quality setting.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static Bitmap loadHeaderBitmap() {
        Bitmap bitmap = null;
        try {
            String path = getHeaderFilePath();
            FileInputStream fis = new FileInputStream(path);
            // Returns null when the file is missing or can't be decoded, since decodeStream yields
            // null and exceptions are caught.
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bitmap;
    }

    public static boolean hasHeaderFile() {
        android.content.SharedPreferences sharedPref = MyApplication.getAppContext()
                .getSharedPreferences("my_info", Context.MODE_PRIVATE);
        // Reads only the flag and does not check whether the file is present.
        return sharedPref.getBoolean("WithHeaderFile", false);
    }

    public static void setHeaderFileFlag() {
        android.content.SharedPreferences sharedPref = MyApplication.getAppContext()
                .getSharedPreferences("my_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPref.edit();
        ed.putBoolean("WithHeaderFile", true);
        ed.apply();
        ed.commit();
    }
    // endregion

    // region 性别
    public static boolean isUserMale(){
        android.content.SharedPreferences sharedPref = MyApplication.getAppContext()
                .getSharedPreferences("my_info", Context.MODE_PRIVATE);
        // Defaults to true when nothing has been saved.
        return sharedPref.getBoolean("UserIsMale", true);
    }

    public static void setUserMale(boolean isMale) {
        android.content.SharedPreferences sharedPref = MyApplication.getAppContext()
                .getSharedPreferences("my_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPref.edit();
        ed.putBoolean("UserIsMale", isMale);
        // Uses commit alone, so the value is written to disk before this method returns.
        ed.commit();
    }
    // endregion

    // region 用户名
    public static void setUserName(String name){
        putStringPref("my_info", "UserName", name);
    }

    public static String getUserName() {
        return getStringPref("my_info", "UserName");
    }
    // endregion

    // region 用户地区
    public static String getUserArea(){
        return getStringPref("my_info", "UserArea");
    }

    /**
     * Joins the parts with spaces. A null country or province becomes empty, and city is added
     * only when it is non-empty. So (A, B, C) gives "A B C", (A, B, null) gives "A B" and (null,
     * B, null) gives " B".
     */
    public static void setUserArea(String country, String province, String city) {
        StringBuilder area = new StringBuilder();
        area.append(country==null?"":country);
        area.append(" ");
        area.append(province==null?"":province);

        if (city != null && city.length() > 0) {
            area.append(" ");
            area.append(city==null?"":city);
        }
        putStringPref("my_info", "UserArea", area.toString());
    }
    // endregion

    // region 签名
    public static String getIntroduce() {return getStringPref("my_info", "introduce");}

    public static void setIntroduce(String info) {
        putStringPref("my_info", "introduce", info);
    }
    // endregion
}
