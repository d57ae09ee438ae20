/*
 * Keeps the signed-in user's identity in a private SharedPreferences file named LoggedInUserInfo
 * and answers login-state questions from it. saveLoginInfo writes the user number, uuid, token,
 * email and the save time, and the getters read them back with fallback defaults. hasValidToken
 * combines a uuid length check with a 180-day freshness window measured from that save time.
 * logout resets school and calendar settings, clears the preference file, local databases, audio
 * files, reminders and stored edit and holiday data, then announces the change and re-saves term
 * records.
 */
package com.mivenor.hill.user.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.FileUtils;
import com.mivenor.calendar.activity.MyApplication;
import com.mivenor.calendar.widget.calendar.CalendarDataHelper;
import com.mivenor.common.EventBus;
import com.mivenor.common.CalendarReminder;
import com.mivenor.common.calendar.HolidayManager;
import com.mivenor.hill.audio.RecordUtil;
import com.mivenor.hill.common.dao.DbFacade;
import com.mivenor.hill.common.store.CommonDataStore;
import com.mivenor.hill.common.vo.EventRecord;
import com.mivenor.hill.setting.prefs.SchoolPrefs;
import com.mivenor.hill.setting.term.term.LastEditTimeStore;
import com.mivenor.hill.setting.term.term.TermDataSaver;

import java.io.File;
import java.util.List;

import org.joda.time.DateTime;

public class UserSession {

    /**
     * Returns -1 when no number is stored, as after logout clears the file.
     */
    public static int getUserNo() {
        return MyApplication.getAppContext().getSharedPreferences("LoggedInUserInfo", Context.MODE_PRIVATE)
                .getInt("user_no", -1);
    }

    public static String getUserEmail() {
        return getPrefString("user_email");
    }

    public static String getUserUuid() {
        return getPrefString("user_uuid");
    }

    /**
     * Returns the string "1" regardless of stored data.
     */
    public static String getUserType() {
        return String.valueOf(1);
    }

    public static String getUserToken() {
        return getPrefString("user_token");
    }

    /**
     * delete centain files
     */
    private static void clearCacheDirs() {
        // The audio directory is recreated after deletion, so it exists and is empty when this
        // returns. mkdir creates only the last path segment.
        DbFacade.clearAll(MyApplication.getAppContext());
        String audioDirStr = RecordUtil.getAudioDir();
        File audioDir = new File(audioDirStr);
        if (audioDir.exists()) {
            FileUtils.delete(audioDir);
        }
        audioDir.mkdir();
    }

    public static void logout() {
        // The order is: settings and calendar reset, preference file cleared, caches, reminders
        // and stored edit and holiday data removed. Only then is REFRESH_LOGIN_INFO posted, so
        // anything reading these stores in response sees the cleared state.
        resetSettingsAndCalendar();
        SharedPreferences.Editor editor = MyApplication.getAppContext()
                .getSharedPreferences("LoggedInUserInfo", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
        editor.commit();
        clearCacheDirs();
        CalendarReminder.cancelAll(MyApplication.getAppContext());
        // clear last update time
        LastEditTimeStore.clearLastEditTimes();
        // clear special holiday record
        HolidayManager.clearConfig(MyApplication.getAppContext());
        EventBus.getInstance().post("REFRESH_LOGIN_INFO");
        // Term records are read after the data store is reinitialised and are handed to
        // TermDataSaver.
        CommonDataStore.init(MyApplication.getAppContext());
        List<EventRecord> termList = CommonDataStore.getRecords(MyApplication.getAppContext());
        // save term data
        TermDataSaver termDataSaver = new TermDataSaver();
        termDataSaver.saveTerms(termList);
    }

    /**
     * 判断是否过期
     */
    private static boolean isTokenFresh() {
        // 上一次保存token的时间
        long tokenLastTm = MyApplication.getAppContext().getSharedPreferences("LoggedInUserInfo", Context.MODE_PRIVATE)
                .getLong("TOKEN_LAST_TM", 0);
        // A missing timestamp reads as 0, the epoch, whose 180-day window ended long ago, so it is
        // never fresh. Example: for a save at time T, the token is fresh only while T < now < T +
        // 180 days. A saved time later than now, such as after a clock change, also fails.
        DateTime tokenLastTime = new DateTime(tokenLastTm);
        // 过期时间
        DateTime tokenExpiredTime = tokenLastTime.plusDays(180);
        // 现在的时间
        DateTime now = DateTime.now();
        return tokenExpiredTime.isAfter(now) && tokenLastTime.isBefore(now);
    }

    /**
     * 是否有token以及是否过期
     */
    public static boolean isLoggedInWithEmail() {
        // This also requires an '@' in the stored email, and the default "000000" has none.
        return hasValidToken() && getUserEmail().contains("@");
    }

    /**
     * 是否有token以及是否过期
     */
    public static boolean hasValidToken() {
        // 如果有uuid，说明本地保存了token
        String uuid = getUserUuid();
        // The uuid must be longer than 30 characters, so the six-character default from
        // getPrefString fails this check.
        if (uuid == null || uuid.length() <= 30) {
            return false;
        }
        return isTokenFresh();
    }

    public static void resetSettingsAndCalendar() {
        // reset school related info to default.
        SchoolPrefs.clearSchoolInfo();
        // clear calendar data.
        CalendarDataHelper.clearCalendarData(MyApplication.getAppContext());
    }

    /**
     * 把userNo, token和uuid保存到app的shared preference里
     */
    public static void saveLoginInfo(int userNo, String uuid, String token, String email) {
        SharedPreferences.Editor editor = MyApplication.getAppContext()
                .getSharedPreferences("LoggedInUserInfo", Context.MODE_PRIVATE).edit();
        editor.putInt("user_no", userNo);
        editor.putString("user_uuid", uuid);
        editor.putString("user_token", token);
        // isTokenFresh measures its 180-day window from this save time.
        editor.putLong("TOKEN_LAST_TM", DateTime.now().getMillis());
        editor.putString("user_email", email);
        editor.apply();
        editor.commit();
    }

    /**
     * A missing string key falls back to "000000" rather than null.
     */
    private static String getPrefString(String key) {
        return MyApplication.getAppContext().getSharedPreferences("LoggedInUserInfo", Context.MODE_PRIVATE)
                .getString(key, "000000");
    }
}
