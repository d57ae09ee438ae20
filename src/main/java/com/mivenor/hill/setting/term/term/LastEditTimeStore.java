/*
 * Stores two timestamps, one for holiday data and one for term data, in the private preferences
 * file last_edit_tm. Each getter returns 0 when its key was never written. Every method opens the
 * file afresh through the application context, and clearLastEditTimes wipes both values at once.
 */
package com.mivenor.hill.setting.term.term;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivenor.calendar.activity.MyApplication;

public class LastEditTimeStore {
    public static void clearLastEditTimes() {
        SharedPreferences sp = MyApplication.getAppContext().getSharedPreferences("last_edit_tm", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // clear removes every key in this file, so both getters return 0 afterwards.
        editor.clear();
        editor.apply();
        // apply queues an asynchronous write, and commit then writes synchronously on the calling
        // thread.
        editor.commit();
    }

    /**
     * Each value is written through its own edit, so the two are stored one after the other, not
     * as one change.
     */
    public static void setLastEditTimes(long holidayLastEditTm, long termLastEditTm) {
        setHolidayLastEditTm(holidayLastEditTm);
        setTermLastEditTm(termLastEditTm);
    }

    public static long getHolidayLastEditTm() {
        return getLastEditTm("HOLIDAY_LastEditTM");
    }

    public static void setHolidayLastEditTm(long lastEditTm) {
        putLastEditTm("HOLIDAY_LastEditTM", lastEditTm);
    }

    public static long getTermLastEditTm() {
        return getLastEditTm("TERM_LastEditTM");
    }

    public static void setTermLastEditTm(long lastEditTm) {
        putLastEditTm("TERM_LastEditTM", lastEditTm);
    }

    private static long getLastEditTm(String tag) {
        SharedPreferences sp = MyApplication.getAppContext().getSharedPreferences("last_edit_tm", Context.MODE_PRIVATE);
        // 0 is the default for a missing key, so a caller cannot tell a missing value from a
        // stored 0.
        return sp.getLong(tag, 0);
    }

    private static void putLastEditTm(String tag, long lastEditTm) {
        SharedPreferences sp = MyApplication.getAppContext().getSharedPreferences("last_edit_tm", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putLong(tag, lastEditTm);
        editor.apply();
        editor.commit();
    }


}
