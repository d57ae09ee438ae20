/*
 * Keeps two JSON lists of EventRecord under separate keys in one private preferences file, and
 * answers day-text questions for the calendar grid. getDayText is a fixed lookup in two parallel
 * arrays. getDayExtra reads and parses every stored record on each call and tests whether the date
 * falls within the record's range. Writes use commit, so they are finished when the call returns.
 */
package com.mivenor.hill.common.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.mivenor.common.json.GsonUtils;
import com.mivenor.hill.common.vo.EventRecord;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Holiday and term-day records (EventRecord, month 1-based) that give the calendar its day texts,
 * kept as JSON in the preferences "common_data". init() puts back the defaults, which hold no
 * records; a login or a term download saves the school's records again.
 */
public class CommonDataStore {

    private static final String PREFS_NAME = "common_data";
    private static final String KEY_HOLIDAYS = "HOLIDAYS";
    private static final String KEY_TERMS = "TERMS";

    /** Festivals on a fixed solar date: month (1-based) * 100 + day, name. */
    private static final int[] FESTIVAL_DAYS = {101, 214, 308, 312, 401, 501, 504, 601, 701, 801, 910, 1001, 1224, 1225};
    /**
     * Must keep the same length and order as FESTIVAL_DAYS; index i of one belongs to index i of
     * the other.
     */
    private static final String[] FESTIVAL_NAMES = {"元旦", "情人节", "妇女节", "植树节", "愚人节", "劳动节", "青年节",
            "儿童节", "建党节", "建军节", "教师节", "国庆节", "平安夜", "圣诞节"};

    public static void init(Context context) {
        // Removes both keys, so read returns empty lists until saveHolidays or saveTerms runs
        // again.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * All stored records, holidays first.
     */
    public static List<EventRecord> getRecords(Context context) {
        // Copying into a new list lets addAll append the terms without touching the list that read
        // returned.
        List<EventRecord> records = new ArrayList<>(read(context, KEY_HOLIDAYS));
        records.addAll(read(context, KEY_TERMS));
        return records;
    }

    public static void saveHolidays(Context context, List<EventRecord> holidays) {
        write(context, KEY_HOLIDAYS, holidays);
    }

    public static void saveTerms(Context context, List<EventRecord> terms) {
        write(context, KEY_TERMS, terms);
    }

    /**
     * Festival name for a grid cell (month 0-based), or "" when the day has none.
     */
    public static String getDayText(int month, int day) {
        // Example: month 9 (October, 0-based) and day 1 give 10 * 100 + 1 = 1001, which matches
        // 国庆节.
        int key = (month + 1) * 100 + day;
        for (int i = 0; i < FESTIVAL_DAYS.length; i++) {
            if (FESTIVAL_DAYS[i] == key) {
                return FESTIVAL_NAMES[i];
            }
        }
        return "";
    }

    /**
     * Names of the stored records whose days (start day plus duration) cover the date (month
     * 0-based), separated by spaces; "" when none does.
     */
    public static String getDayExtra(Context context, int year, int month, int day) {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(year, month, day);
        StringBuilder sb = new StringBuilder();
        for (EventRecord record : getRecords(context)) {
            // A record with any part of its start date missing is skipped and never matches.
            if (record.getYear() == null || record.getMonth() == null || record.getDay() == null) {
                continue;
            }
            Calendar start = Calendar.getInstance();
            start.clear();
            // The stored month is 1-based, so one is subtracted for Calendar.
            start.set(record.getYear(), record.getMonth() - 1, record.getDay());
            Calendar end = (Calendar) start.clone();
            // A null duration or one below 2 counts as one day, and end is exclusive. Example: a
            // record starting on March 5 with duration 3 gets end March 8 and covers the 5th to
            // the 7th.
            end.add(Calendar.DAY_OF_MONTH, record.getDuration() != null && record.getDuration() > 1 ? record.getDuration() : 1);
            // Both the date and start have their time cleared, so they compare at midnight: the
            // start day is included and the end day is not.
            if (!date.before(start) && date.before(end) && record.getEventName() != null) {
                if (sb.length() > 0) {
                    sb.append(" ");
                }
                sb.append(record.getEventName());
            }
        }
        return sb.toString();
    }

    private static List<EventRecord> read(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String json = preferences.getString(key, "");
        // A missing key reads as "", which yields an empty list rather than a parse.
        if (json.length() == 0) {
            return new ArrayList<>();
        }
        // The anonymous TypeToken subclass captures List<EventRecord>, so Gson builds EventRecord
        // objects rather than generic maps.
        return GsonUtils.createWithDateFormat().fromJson(json, new TypeToken<List<EventRecord>>() {
        }.getType());
    }

    private static void write(Context context, String key, List<EventRecord> records) {
        // A null list is stored as "[]", so a later read returns an empty list.
        String json = GsonUtils.createWithDateFormat().toJson(records != null ? records : new ArrayList<EventRecord>());
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, json).commit();
    }
}
