/*
 * Keeps the calendar's school number in its own calendar_data preferences, falling back to
 * SchoolPrefs while none is stored. It reloads that school's terms through DbFacade whenever the
 * school changes or the data is cleared.
 */
package com.mivenor.calendar.widget.calendar;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivenor.common.calendar.HolidayManager;
import com.mivenor.hill.common.dao.DbFacade;
import com.mivenor.hill.setting.prefs.SchoolPrefs;

/**
 * The calendar's own state: the number of the school whose terms give the week labels (-1: none).
 */
public class CalendarDataHelper {

    private static final String PREFS = "calendar_data";
    private static final String KEY_SCHOOL_NO = "SCHOOL_NO";

    /**
     * @return the school number the calendar shows terms of; the saved school when none was set.
     */
    public static int getSchoolNo(Context context) {
        // The fallback is read on every call, so once clearCalendarData empties the file, the
        // calendar follows SchoolPrefs again.
        return prefs(context).getInt(KEY_SCHOOL_NO, SchoolPrefs.getSchoolNo());
    }

    public static void updateSchoolNo(Context context, int schoolNo) {
        prefs(context).edit().putInt(KEY_SCHOOL_NO, schoolNo).apply();
    }

    /**
     * Re-reads the terms of the calendar's school from the database.
     */
    public static void reloadTerms(Context context) {
        DbFacade.getTerms(context, getSchoolNo(context), true);
    }

    public static void refreshBySchool(Context context, int schoolNo) {
        // Order matters: reloadTerms reads the school back through getSchoolNo. That read already
        // sees the new number, because apply() updates the in-memory preferences before it writes
        // to disk.
        updateSchoolNo(context, schoolNo);
        reloadTerms(context);
    }

    /**
     * Forgets the school and the marked days (on logout).
     */
    public static void clearCalendarData(Context context) {
        prefs(context).edit().clear().apply();
        HolidayManager.getInstance(context).clearCache();
        reloadTerms(context);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
