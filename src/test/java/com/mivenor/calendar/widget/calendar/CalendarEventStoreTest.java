/*
 * Checks how a stored holiday event becomes per-day flags for each month. One event that starts
 * near the end of January and runs into February is saved through CalendarEventStore, then
 * HolidayManager's flag arrays for both months are read back and spot-checked at the edges of the
 * holiday and at its make-up work days.
 */
package com.mivenor.calendar.widget.calendar;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.mivenor.common.calendar.HolidayManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CalendarEventStoreTest {

    @Test
    public void holidayAcrossMonthEndAndItsWorkDaysBecomeMonthFlags() {
        Context context = RuntimeEnvironment.getApplication();
        // 8 days off from 2025-01-28, work days 2 days before and 11 days after the first day
        CalendarEventStore.saveEvents(context, Collections.singletonList(
                new CalendarEvent(2025, 1, 28, 8, -2, 11, null)));

        // getHolidayFlags takes a zero-based month (0 is January) while the event uses 1 for
        // January. Each array is indexed by day minus one.
        int[] january = HolidayManager.getInstance(context).getHolidayFlags(2025, 0);
        int[] february = HolidayManager.getInstance(context).getHolidayFlags(2025, 1);
        // The work day 2 days before 01-28 is 01-26.
        assertEquals(CalendarEventStore.FLAG_WORKDAY, january[26 - 1]);
        // 01-27 lies between the work day and the first day off, so it carries no flag.
        assertEquals(0, january[27 - 1]);
        assertEquals(CalendarEventStore.FLAG_HOLIDAY, january[28 - 1]);
        assertEquals(CalendarEventStore.FLAG_HOLIDAY, january[31 - 1]);
        // Eight days from 01-28 are 28, 29, 30, 31 and 02-01 to 02-04, so 02-04 is the last
        // holiday and 02-05 is plain.
        assertEquals(CalendarEventStore.FLAG_HOLIDAY, february[4 - 1]);
        assertEquals(0, february[5 - 1]);
        // 11 days after 01-28 is 01-39, which is 02-08 in a 31-day January.
        assertEquals(CalendarEventStore.FLAG_WORKDAY, february[8 - 1]);
    }
}
