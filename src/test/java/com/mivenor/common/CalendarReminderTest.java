/*
 * Checks that reminders are mirrored into the system calendar. CalendarReminder's update,
 * reschedule, schedule and cancelAll calls are run against the real CalendarProvider2 set up in
 * the Robolectric context, and the events and reminders tables are then queried directly. One test
 * follows an event from being written, through being replaced, to being removed; the other shows
 * that nothing is written when calendar permission is missing.
 */
package com.mivenor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.database.Cursor;
import android.provider.CalendarContract;

import org.robolectric.RuntimeEnvironment;

import com.android.providers.calendar.CalendarProvider2;
import com.mivenor.hill.common.vo.CalendarEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The system calendar event and alert behind a reminder: written, replaced, removed. */
@RunWith(RobolectricTestRunner.class)
public class CalendarReminderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void calendarProvider() {
        // Registers the provider under the calendar authority before each test, so every
        // ContentResolver call in the test reaches a fresh provider.
        Robolectric.setupContentProvider(CalendarProvider2.class, CalendarContract.AUTHORITY);
    }

    /**
     * Builds a reminder on the given number with fixed date, time, alert, repeat and duration
     * options. The assertions read these options back as a 15-minute alert and a weekly rule whose
     * end starts with 2031-03.
     */
    private static CalendarEvent remind(long no, String name) {
        CalendarEvent ev = new CalendarEvent();
        ev.initDefaults();
        ev.setNo(no);
        ev.setName(name);
        ev.setYear(2031);
        ev.setMonth(3);
        ev.setDay(10);
        ev.setHour(9);
        ev.setMinute(30);
        ev.setAheadOption(1);
        ev.setRepeatOption(2);
        ev.setDurationCount(3);
        ev.setDurationUnit(1);
        return ev;
    }

    /**
     * Rows are ordered by _ID, so moveToLast() reaches the most recently inserted event.
     */
    private Cursor events() {
        return app.getContentResolver().query(CalendarContract.Events.CONTENT_URI, new String[]{CalendarContract.Events.TITLE,
                CalendarContract.Events.DESCRIPTION, CalendarContract.Events.RRULE}, null, null, CalendarContract.Events._ID);
    }

    /**
     * Counts every row of the table at uri and closes the cursor it opens.
     */
    private int count(android.net.Uri uri) {
        Cursor c = app.getContentResolver().query(uri, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void reminderIsWrittenReplacedAndRemoved() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        CalendarReminder.updateReminder(remind(7, "例会"), app);
        CalendarReminder.updateReminder(remind(8, "复诊"), app);
        // Rescheduling number 7 must replace its earlier event rather than add one, so only two
        // events remain after three calls.
        CalendarReminder.rescheduleReminder(remind(7, "例会改期"), app);

        Cursor c = events();
        assertEquals(2, c.getCount());
        c.moveToLast();
        assertEquals("例会改期", c.getString(0));
        // The description links the event back to the reminder through its number, which is 7
        // here.
        assertTrue(c.getString(1).startsWith("mivenor://remind?no=7&uuid="));
        assertTrue(c.getString(2).startsWith("FREQ=WEEKLY;UNTIL=203103"));
        c.close();
        Cursor r = app.getContentResolver().query(CalendarContract.Reminders.CONTENT_URI,
                new String[]{CalendarContract.Reminders.MINUTES}, null, null, null);
        assertEquals(2, r.getCount());
        r.moveToFirst();
        assertEquals(15, r.getInt(0));
        r.close();

        // Scheduling number 7 again leaves one event in the table, so this call replaces what is
        // stored for reminders rather than adding to it.
        CalendarReminder.scheduleReminder(remind(7, "例会改期"), app);
        assertEquals(1, count(CalendarContract.Events.CONTENT_URI));
        CalendarReminder.cancelAll(app);
        assertEquals(0, count(CalendarContract.Events.CONTENT_URI));
        // cancelAll also removes the alert rows, not just the events.
        assertEquals(0, count(CalendarContract.Reminders.CONTENT_URI));
    }

    @Test
    public void nothingIsWrittenWithoutTheCalendarPermission() {
        CalendarReminder.updateReminder(remind(9, "例会"), app);
        // Without a grant even the calendar account row is absent, so the code stops before
        // creating a calendar.
        assertEquals(0, count(CalendarContract.Calendars.CONTENT_URI));
    }
}
