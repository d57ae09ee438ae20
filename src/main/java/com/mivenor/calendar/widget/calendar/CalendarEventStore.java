/*
 * Builds a fresh map from the whole event list, marking each event's days off and then its work
 * days. It hands the complete map to HolidayManager.saveHolidays in one call. Events lacking year,
 * month or day are skipped, and later marks overwrite earlier ones.
 */
package com.mivenor.calendar.widget.calendar;

import android.content.Context;

import com.mivenor.common.calendar.HolidayManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns holiday events into the flags MonthView draws and saves them through HolidayManager: key
 * year + 0-based month, value int[42] indexed by day of month - 1, 1 = day off, 2 = work day.
 */
public class CalendarEventStore {

    public static final int FLAG_HOLIDAY = 1;
    public static final int FLAG_WORKDAY = 2;

    public static void saveEvents(Context context, List<CalendarEvent> events) {
        Map<String, int[]> holidays = new HashMap<>();
        for (CalendarEvent event : events) {
            if (event.getYear() == null || event.getMonth() == null || event.getDay() == null) {
                continue;
            }
            int duration = event.getDuration() != null ? event.getDuration() : 0;
            for (int i = 0; i < duration; i++) {
                mark(holidays, event, i, FLAG_HOLIDAY);
            }
            // Work days are marked after the holiday loop, so an offset inside the holiday span
            // turns that day into a work day.
            for (Integer offset : event.getWorkOffsets()) {
                if (offset != null && offset != 0) {
                    mark(holidays, event, offset, FLAG_WORKDAY);
                }
            }
        }
        HolidayManager.getInstance(context).saveHolidays(context, holidays);
    }

    private static void mark(Map<String, int[]> holidays, CalendarEvent event, int offset, int flag) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // The server month is 1-based and Calendar's 0-based, and Calendar rolls over month
        // bounds. So day 1 of server month 10 with offset -2 becomes the 29th of 0-based month 8:
        // the key is the year followed by 8, and the index is 28.
        calendar.set(event.getYear(), event.getMonth() - 1, event.getDay());
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        String key = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH);
        int[] flags = holidays.get(key);
        if (flags == null) {
            flags = new int[42];
            holidays.put(key, flags);
        }
        flags[calendar.get(Calendar.DAY_OF_MONTH) - 1] = flag;
    }
}
