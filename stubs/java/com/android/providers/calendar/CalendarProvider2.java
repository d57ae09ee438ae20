// Stand-in for the Android system calendar provider (com.android.providers.calendar.CalendarProvider2, authority
// CalendarContract.AUTHORITY), which the device supplies and Robolectric does not. Tests register it with
// Robolectric.setupContentProvider(CalendarProvider2.class, CalendarContract.AUTHORITY). It keeps the calendars, events
// and reminders tables in an in-memory SQLite database; deleting an event deletes its reminders.
package com.android.providers.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CalendarContract;

public class CalendarProvider2 extends ContentProvider {

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE Calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, account_type TEXT,"
                        + " name TEXT, calendar_displayName TEXT, calendar_color INTEGER, calendar_access_level INTEGER,"
                        + " ownerAccount TEXT, visible INTEGER, sync_events INTEGER)");
                db.execSQL("CREATE TABLE Events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, title TEXT,"
                        + " description TEXT, dtstart INTEGER, dtend INTEGER, duration TEXT, rrule TEXT, eventTimezone TEXT,"
                        + " hasAlarm INTEGER)");
                db.execSQL("CREATE TABLE Reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER, minutes INTEGER,"
                        + " method INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** Table of a content://com.android.calendar/{calendars,events,reminders}[/id] uri. */
    private static String table(Uri uri) {
        String first = uri.getPathSegments().get(0);
        if (first.equals("calendars")) {
            return "Calendars";
        } else if (first.equals("events")) {
            return "Events";
        } else if (first.equals("reminders")) {
            return "Reminders";
        }
        throw new IllegalArgumentException("Unknown URL " + uri);
    }

    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        String byId = "_id=" + ContentUris.parseId(uri);
        return selection == null ? byId : "(" + selection + ") AND " + byId;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // getType always answers null in this stub, while the device calendar provider returns a
        // MIME type for each kind of uri it serves.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Values are inserted exactly as given, with no checks, whereas the device provider
        // rejects an event that lacks required fields, such as its calendar id or start time, with
        // an IllegalArgumentException.
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        Uri base = uri.buildUpon().clearQuery().build();
        return id < 0 ? null : ContentUris.withAppendedId(base, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = table(uri);
        String where = where(uri, selection);
        if (table.equals("Events")) {
            db.delete("Reminders", CalendarContract.Reminders.EVENT_ID + " IN (SELECT _id FROM Events"
                    + (where != null ? " WHERE " + where : "") + ")", selectionArgs);
        }
        return db.delete(table, where, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, where(uri, selection), selectionArgs);
    }
}
