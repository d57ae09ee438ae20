/*
 * Holds the process-wide first day of the week and builds Calendar instances in the default zone
 * and locale that use it; isSundayFirst lets week arithmetic choose Sunday- or Monday-based
 * numbering.
 */
package com.mivenor.common.calendar;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期帮助类。
 */
public class CalendarUtils {

    private static int firstDayOfWeek = Calendar.SUNDAY;
    private static boolean enabled = true;

    public static synchronized Calendar getCalendar() {

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        // Only overrides the locale's first day when it differs from the configured one.
        if (calendar.getFirstDayOfWeek() != firstDayOfWeek) {

            calendar.setFirstDayOfWeek(firstDayOfWeek);
        }
        return calendar;
    }

    public static boolean isSundayFirst() {

        return firstDayOfWeek == Calendar.SUNDAY;
    }

    public static void setFirstDayOfWeek(int firstDayOfWeek) {

        if (firstDayOfWeek != CalendarUtils.firstDayOfWeek) {

            CalendarUtils.firstDayOfWeek = firstDayOfWeek;
        }
    }

    public static boolean isEnabled() {

        return enabled;
    }
}
