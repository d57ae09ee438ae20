/*
 * Singleton that supplies a calendar view with holiday flags, a per-month cache of marked days and
 * static month and week arithmetic. getInstance builds it once and loads the holiday map from
 * SharedPreferences, falling back to the bundled holiday.json asset; saveHolidays stores a new map
 * and reloads it. The marked-day methods go through the static instance rather than this, keyed by
 * year and month, so getInstance must have run first. Months are 0-based as in Calendar, and week
 * rows follow CalendarUtils.isSundayFirst.
 */
package com.mivenor.common.calendar;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.mivenor.common.json.GsonUtils;
import com.mivenor.hill.common.store.CommonDataStore;

/**
 * 假期管理类。
 */
public class HolidayManager {

    /**
     * Instance methods read the cache and holiday map through this field, not through this.
     */
    private static HolidayManager instance;

    /**
     * 假期信息, 配置。
     */
    private Map<String, int[]> holidays = new HashMap<>();

    /**
     * 标记信息缓存。
     */
    private Map<String, List<Integer>> markedDays = new HashMap<>();

    /**
     * Synchronized so concurrent first calls create and load only one instance; the context is
     * used only on that first call.
     */
    public static synchronized HolidayManager getInstance(Context context) {

        if (instance == null) {

            instance = new HolidayManager();
            instance.load(context);
        }
        return instance;
    }

    /**
     * 初始化加载假期信息。
     */
    private void load(Context context) {

        // readConfig returns an empty string when nothing was saved, which sends loading to the
        // asset.
        String config = readConfig(context);
        if (config == null || config.equals("") || config.length() == 0) {

            // If reading the asset fails, config stays empty, Gson yields null for it, and
            // getHolidayFlags then falls back to zero flags.
            try {

                InputStream inputStream = context.getAssets().open("holiday.json");
                BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder sb = new StringBuilder();
                String line = in.readLine();
                while (line != null) {

                    sb.append(line);
                    line = in.readLine();
                }

                config = sb.toString();
            } catch (IOException e) {

                e.printStackTrace();
            }
        }
        holidays = GsonUtils.createWithDateFormat().fromJson(config, new com.google.gson.reflect.TypeToken<Map<String, int[]>>() {
        }.getType());
        Log.d("CalendarUtils", "试图刷新：假期数组" + holidays);
    }

    public void saveHolidays(Context context, Map holidays) {

        // Uses a different Gson setup from load; with string keys the written JSON is a plain
        // object that load reads back. commit writes synchronously, so reload below already sees
        // the new value.
        this.holidays = holidays;
        // 保存假期信息配置文件
        Gson gson = GsonUtils.createWithOptions();
        String config = gson.toJson(holidays);

        SharedPreferences preferences = context.getSharedPreferences("holiday_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("HOLIDAY_VALUE", config);
        editor.commit();
        // 重新初始假期信息
        reload(context);
    }

    public void reload(Context context) {

        // Re-reads preferences, so after clearConfig this picks the asset up again.
        load(context);
    }

    /**
     * Removes only the saved map; the loaded instance keeps its holidays until reload.
     */
    public static void clearConfig(Context context) {

        SharedPreferences preferences = context.getSharedPreferences("holiday_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
        editor.commit();
    }

    /**
     * 读取假期信息配置文件。
     */
    private String readConfig(Context context) {

        SharedPreferences preferences = context.getSharedPreferences("holiday_config", Context.MODE_PRIVATE);
        String config = preferences.getString("HOLIDAY_VALUE", "");
        return config;
    }

    /**
     * 合并日期缓存。
     *
     * @return 返回当前月的天缓存列表。
     */
    public List<Integer> mergeDays(int year, int month, List<Integer> days) {

        // New days are removed and then re-added, so each appears once and sits at the end: cached
        // [3, 5] merged with [5, 8] gives [3, 5, 8]. The cached list itself is returned, so
        // changing it changes the cache.
        String key = monthKey(year, month);

        List<Integer> cachedDays = instance.markedDays.get(key);
        if (cachedDays == null) {

            cachedDays = new ArrayList<>();
            cachedDays.removeAll(days);
            cachedDays.addAll(days);

            instance.markedDays.put(key, cachedDays);
        } else {

            cachedDays.removeAll(days);
            cachedDays.addAll(days);
        }

        return cachedDays;
    }

    /**
     * 当前月份的日期emphasized list，如果已经存在，则使用新的缓存替换原缓存。
     */
    public void putDays(int year, int month, List<Integer> days) {

        // Stores the caller's list itself, so later changes by either side are shared.
        String key = monthKey(year, month);

        instance.markedDays.put(key, days);
    }

    // 清空缓存
    public void clearCache() {
        instance.markedDays.clear();
    }

    /**
     * 添加一个日期。
     *
     * @return 如果当前日已被加，则返回false; 否则成功加入当前日，返回true。
     */
    public boolean addDay(int year, int month, int day) {

        // The month's list is created on first use; contains compares the boxed day by value.
        String key = monthKey(year, month);
        List<Integer> days = instance.markedDays.get(key);
        if (days == null) {

            days = new ArrayList<>();
            days.add(day);
            instance.markedDays.put(key, days);
            return true;
        } else {

            if (!days.contains(day)) {

                days.add(day);
                return true;
            } else {

                return false;
            }
        }
    }

    /**
     * 移除一个日期。
     *
     * @return 如果当前日存在并被移除，返回true；否则返回false。
     */
    public boolean removeDay(int year, int month, int day) {

        // A month with no entry gets an empty list stored and returns false; otherwise the first
        // matching day is removed through the iterator, where the cast unboxes so == compares
        // values.
        String key = monthKey(year, month);
        List<Integer> days = instance.markedDays.get(key);
        if (days == null) {

            days = new ArrayList<>();
            instance.markedDays.put(key, days);

            return false;
        } else {
            if (days.contains(day)) {

                for (Iterator i = days.iterator(); i.hasNext(); ) {

                    if ((Integer) i.next() == day) {

                        i.remove();
                        return true;
                    }
                }
                return true;
            } else {

                return false;
            }
        }
    }

    /**
     * 获取一个月内的一天列表。
     */
    public List<Integer> getDays(int year, int month) {

        // Never returns null: a missing month gets a new empty list stored in the cache, so
        // additions by the caller are kept.
        String key = monthKey(year, month);
        List<Integer> days = instance.markedDays.get(key);
        if (days == null) {

            days = new ArrayList<>();
            instance.markedDays.put(key, days);
        }
        return days;
    }

    private static String monthKey(int year, int month) {

        // e.g. 2024 and 0 give "2024:0".
        return String.format("%s:%s", year, month);
    }

    /**
     * @param month 0 - 11
     */
    public static int daysInMonth(int year, int month) {

        // Gives -1 for a month outside 0-11. February follows the Gregorian rule: 2024 gives 29,
        // 1900 gives 28, 2000 gives 29.
        int numDays = -1;
        switch (month + 1) {

            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                numDays = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                numDays = 30;
                break;
            case 2:
                numDays = (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0) ? 29 : 28;
                break;
        }
        return numDays;
    }

    /**
     * @param month 0 - 11
     */
    public static int firstWeekdayOfMonth(int year, int month) {

        // Result is Calendar's 1 (Sunday) to 7 (Saturday); set keeps the current time of day,
        // which DAY_OF_WEEK ignores.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, 1);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 计算两个日期之间相隔的周数。
     */
    public static int weeksBetween(int year1, int month1, int day1, int year2, int month2, int day2) {

        // Moves the first date back to the Saturday before its week and the second forward to the
        // Saturday ending its week, then counts whole weeks between them minus one. Weeks here are
        // always Sunday to Saturday: two days of one such week give 0, a Wednesday and the next
        // Wednesday give 1.
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();

        c1.set(year1, month1, day1);
        c2.set(year2, month2, day2);

        // 获取任意一周的第一天, add方法中的参数为负数则为上周，0则是本周，正数则是下周
        c1.add(Calendar.DATE, -c1.get(Calendar.DAY_OF_WEEK));
        c2.add(Calendar.DATE, 7 - c2.get(Calendar.DAY_OF_WEEK));

        // Rounded, as a daylight-saving change leaves the span an hour off whole weeks.
        return Math.round((float) (c2.getTimeInMillis() - c1.getTimeInMillis()) / (1000 * 60 * 60 * 24 * 7f)) - 1;
    }

    /**
     * e.g. from 2023, 10 to 2024, 1 gives 12 + (1 - 10) = 3; negative when the end is earlier.
     */
    public static int monthsBetween(int beginYear, int beginMonth, int endYear, int endMonth) {

        return (endYear - beginYear) * 12 + (endMonth - beginMonth);
    }

    /**
     * Returns a 0-based week row. firstWeekDayOfMonth is the column of day 1, so first + day - 1
     * is the day's position in a grid of 7 columns.
     */
    public static int weekOfMonth(int year, int month, int day) {

        boolean isSundayFirst = CalendarUtils.isSundayFirst();

        int firstWeekDayOfMonth = firstWeekdayOfMonth(year, month);
        if (!isSundayFirst) {

            firstWeekDayOfMonth = toMondayBased(firstWeekDayOfMonth);
        }

        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        int currDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        if (!isSundayFirst) {

            currDayOfWeek = toMondayBased(currDayOfWeek);
        }

        // 一周的最后一天仍计入本周
        if (currDayOfWeek == 7) {

            // In the last column first + day - 1 is a multiple of 7, so without this step the day
            // would fall into the next row: a Sunday-first month starting on Wednesday (4) has
            // Saturday the 4th, giving (4 + 3 - 1) / 7 = 0, while Sunday the 5th gives (4 + 5 - 1)
            // / 7 = 1.
            day = day - 1;
        }
        return (firstWeekDayOfMonth + day - 1) / 7;
    }

    public static String getDayLabel(int year, int month, int day) {

        // Labels longer than four characters are cut to four and then stripped of spaces, so the
        // result can be shorter than four.
        String label = CommonDataStore.getDayText(month, day);

        String result = "";
        if (label.length() > 4) {

            result = label.substring(0, 4);
            if (result.contains(" ")) {

                result = result.replace(" ", "");
            }
        } else {

            result = label;
        }

        return result;
    }

    /**
     * 获取月份中假期标笔信息。
     */
    public int[] getHolidayFlags(int year, int month) {

        // The key is the year followed directly by the month, e.g. 2024 and 11 give "202411"; a
        // missing month or an unloaded map gives a zero-filled array of 42 flags.
        int[] result;
        if (instance.holidays != null) {

            result = instance.holidays.get("" + year + month);
            if (result == null) {

                result = new int[42];
            }
        } else {

            result = new int[42];
        }
        return result;
    }

    public static int totalWeeksInMonth(int year, int month) {

        // Cells used are the column of day 1 plus the days in the month, rounded up to whole
        // weeks: a Sunday-first 31-day month starting on Saturday (7) gives 7 + 31 - 1 = 37, so 6
        // weeks.
        int firstWeekDayOfMonth = firstWeekdayOfMonth(year, month);
        boolean isSundayFirst = CalendarUtils.isSundayFirst();
        if (!isSundayFirst) {

            firstWeekDayOfMonth = toMondayBased(firstWeekDayOfMonth);
        }
        int daysInMonth = daysInMonth(year, month);
        int sum = firstWeekDayOfMonth + daysInMonth - 1;
        if (sum % 7 == 0) {

            return (sum / 7);
        } else {

            return (sum / 7) + 1;
        }
    }

    /**
     * 转换standDayOfweek到MondayBased index。
     */
    public static int toMondayBased(int index) {
        // Maps Calendar's Sunday 1 to Saturday 7 onto Monday 1 to Sunday 7: Monday 2 becomes 1 and
        // Sunday 1 becomes 7.
        int result = index - 1;
        if (result == 0)
            result = 7;
        return result;
    }
}
