/*
 * Checks two HolidayManager helpers: mergeDays, whose stored days for a month build up across
 * calls on the shared instance, and weeksBetween across a daylight-saving change. The second test
 * swaps the default time zone for Berlin and restores it afterwards, so later tests see the
 * original zone.
 */
package com.mivenor.common.calendar;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class HolidayManagerTest {
    @Test
    public void mergedDaysOfAMonthAreKeptOnce() {
        HolidayManager manager = HolidayManager.getInstance(RuntimeEnvironment.getApplication());
        // This first merge stores days 3 and 8 for 1990 month 4 in the singleton, which the next
        // call builds on.
        manager.mergeDays(1990, 4, Arrays.asList(3, 8));
        // 8 appears in both calls but once in the result, and 12 is added after it: the result is
        // the stored days plus the new ones, in ascending order.
        assertEquals(Arrays.asList(3, 8, 12), manager.mergeDays(1990, 4, Arrays.asList(8, 12)));
    }

    @Test
    public void weeksAcrossTheSpringClockChangeAreWhole() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            // Week of 2025-03-20 to week of 2025-04-10, the clocks going forward on 03-30 between.
            assertEquals(3, HolidayManager.weeksBetween(2025, 2, 20, 2025, 3, 10));
        } finally {
            // Restoring in finally keeps the Berlin zone from leaking into other tests even when
            // the assertion fails.
            TimeZone.setDefault(zone);
        }
    }
}
