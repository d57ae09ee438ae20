/*
 * Keeps one calendar event per reminder item in the app's local calendar, which findCalendar finds
 * or creates. Every write goes through a sync-adapter URI for that local account. An event is
 * identified only by the reminder number inside its description link, so removeEvents finds it
 * with a LIKE pattern. rescheduleReminder always removes before inserting, so repeated calls leave
 * one event per number, each with one alert row.
 */
package com.mivenor.common;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.content.ContextCompat;

import com.mivenor.hill.common.vo.CalendarEvent;
import com.mivenor.hill.user.account.UserSession;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import java.util.TimeZone;

/**
 * The system reminder behind each reminder item: an event with an alert in the app's own local
 * calendar of the Android calendar provider. The event's description is the link
 * mivenor://remind?no=&lt;remind no&gt;&amp;uuid=&lt;user uuid&gt;, which WelcomeActivity opens. Without the
 * calendar permission (asked for by the editors) nothing is written.
 */
public class CalendarReminder {

    /**
     * Serves as account name, calendar name and owner account; findCalendar looks the calendar up
     * by this name together with the local account type.
     */
    private static final String ACCOUNT_NAME = "mivenor";

    /** Minutes ahead for each aheadOption (ReminderOptions.reminderTexts). */
    private static final int[] AHEAD_MINUTES = {0, 15, 30, 60, 120, 360, 1440, 2880, 4320};

    /** RRULE frequency for each repeatOption (ReminderOptions.repeatTexts); index 0 is no repeat. */
    private static final String[] FREQUENCIES = {null, "DAILY", "WEEKLY", "MONTHLY", "YEARLY"};

    /**
     * 新增提醒项后，写入系统提醒
     */
    public static void updateReminder(CalendarEvent event, Context context) {
        // Takes the same steps as rescheduleReminder, which also covers a new item because the
        // removal finds nothing.
        rescheduleReminder(event, context);
    }

    /**
     * 修改提醒项后，替换系统提醒
     */
    public static void rescheduleReminder(CalendarEvent event, Context context) {
        if (!isPermitted(context)) {
            return;
        }
        long calendarId = findCalendar(context);
        if (calendarId < 0) {
            return;
        }
        // Removing first keeps an edited item from leaving its old event, with the old time,
        // behind.
        removeEvents(context, calendarId, event.getNo());
        insertEvent(context, calendarId, event);
    }

    /**
     * 删除提醒项后调用，去掉它的系统提醒
     */
    public static void scheduleReminder(CalendarEvent event, Context context) {
        // Only removes the events of this number; nothing is inserted.
        cancelAlarm(context, event.getNo());
    }

    public static void cancelAlarm(Context context, Long no) {
        // Without a number there is no event to look for.
        if (no == null || !isPermitted(context)) {
            return;
        }
        long calendarId = findCalendar(context);
        if (calendarId >= 0) {
            removeEvents(context, calendarId, no);
        }
    }

    /**
     * 注销时去掉所有系统提醒
     */
    public static void cancelAll(Context context) {
        if (!isPermitted(context)) {
            return;
        }
        long calendarId = findCalendar(context);
        if (calendarId >= 0) {
            // Deletes every event of the app's calendar, whatever its number; the calendar itself
            // stays.
            context.getContentResolver().delete(asSyncAdapter(CalendarContract.Events.CONTENT_URI),
                    CalendarContract.Events.CALENDAR_ID + "=?", new String[]{String.valueOf(calendarId)});
        }
    }

    static String buildLink(Long no) {
        String uuid = UserSession.getUserUuid();
        // appendQueryParameter encodes the values. A null uuid becomes an empty value, so the no
        // parameter is always followed by &, which removeEvents relies on.
        return Uri.parse("mivenor://remind").buildUpon()
                .appendQueryParameter("no", String.valueOf(no))
                .appendQueryParameter("uuid", uuid != null ? uuid : "")
                .build().toString();
    }

    private static boolean isPermitted(Context context) {
        // Both permissions are required, since findCalendar reads calendars before anything is
        // written.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    private static Uri asSyncAdapter(Uri uri) {
        // The provider lets only a sync adapter create calendars, and the account parameters name
        // the local account the calendar belongs to.
        return uri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
    }

    /**
     * Id of the app's local calendar, created on first use; -1 when the provider gives none.
     */
    private static long findCalendar(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.ACCOUNT_NAME + "=? AND " + CalendarContract.Calendars.ACCOUNT_TYPE + "=?",
                new String[]{ACCOUNT_NAME, CalendarContract.ACCOUNT_TYPE_LOCAL}, null);
        if (cursor == null) {
            return -1;
        }
        // The finally closes the cursor on both the found and the not-found path, before the
        // insert below.
        try {
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } finally {
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "日程提醒");
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.parseColor("#3F51B5"));
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        // A null uri means the insert was refused and gives -1, and callers then skip all writes.
        Uri uri = resolver.insert(asSyncAdapter(CalendarContract.Calendars.CONTENT_URI), values);
        return uri != null ? ContentUris.parseId(uri) : -1;
    }

    private static void removeEvents(Context context, long calendarId, Long no) {
        // For no 42 the pattern ends in no=42&%, so the & keeps no 421 from matching; the calendar
        // id keeps other calendars' events out.
        context.getContentResolver().delete(asSyncAdapter(CalendarContract.Events.CONTENT_URI),
                CalendarContract.Events.CALENDAR_ID + "=? AND " + CalendarContract.Events.DESCRIPTION + " LIKE ?",
                new String[]{String.valueOf(calendarId), "mivenor://remind?no=" + no + "&%"});
    }

    /**
     * Start y/m(1-based)/d h:min; an alert aheadOption minutes before; a repeating event ends where
     * RemindRepository stops showing it (durationCount x durationUnit from the start day).
     */
    private static void insertEvent(Context context, long calendarId, CalendarEvent event) {
        // Joda months are 1-based, like the item's month; the time is built in Joda's default
        // zone.
        DateTime start = new DateTime(event.getYear(), event.getMonth(), event.getDay(), event.getHour(), event.getMinute());
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.TITLE, event.getName());
        values.put(CalendarContract.Events.DESCRIPTION, buildLink(event.getNo()));
        values.put(CalendarContract.Events.DTSTART, start.getMillis());
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Events.HAS_ALARM, 1);
        int repeat = event.getRepeatOption();
        // Options outside 1..4, the non-null entries of FREQUENCIES, produce a single event.
        if (repeat > 0 && repeat < FREQUENCIES.length) {
            // The end is 23:59:59 local time on lastDay's result, converted to UTC because the
            // UNTIL value below ends in Z.
            DateTime end = lastDay(start, event.getDurationCount(), event.getDurationUnit())
                    .withTime(23, 59, 59, 0).withZone(DateTimeZone.UTC);
            values.put(CalendarContract.Events.RRULE, "FREQ=" + FREQUENCIES[repeat] + ";UNTIL=" + end.toString("yyyyMMdd'T'HHmmss'Z'"));
            // Recurring events take DURATION rather than DTEND in the provider; PT0S gives a
            // zero-length event, like the single event's DTEND equal to DTSTART.
            values.put(CalendarContract.Events.DURATION, "PT0S");
        } else {
            values.put(CalendarContract.Events.DTEND, start.getMillis());
        }
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(asSyncAdapter(CalendarContract.Events.CONTENT_URI), values);
        if (uri == null) {
            // Without an event id no reminder row can be attached.
            return;
        }
        ContentValues reminder = new ContentValues();
        reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(uri));
        int ahead = event.getAheadOption();
        // An option outside the table alerts at the start time, 0 minutes ahead.
        reminder.put(CalendarContract.Reminders.MINUTES, ahead >= 0 && ahead < AHEAD_MINUTES.length ? AHEAD_MINUTES[ahead] : 0);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        resolver.insert(asSyncAdapter(CalendarContract.Reminders.CONTENT_URI), reminder);
    }

    /**
     * The span includes the start day. Count 3 of unit 0 ends two days after the start, count 2 of
     * unit 1 ends 13 days after, and count 3 of unit 2 ends the day before the same day three
     * months later. A count of 1 or less, or an unknown unit, ends on the start day.
     */
    private static DateTime lastDay(DateTime start, int count, int unit) {
        if (count <= 1) {
            return start;
        }
        switch (unit) {
            case 0:
                return start.plusDays(count - 1);
            case 1:
                return start.plusDays(count * 7 - 1);
            case 2:
                return start.plusMonths(count).minusDays(1);
            case 3:
                return start.plusYears(count).minusDays(1);
            default:
                return start;
        }
    }
}
