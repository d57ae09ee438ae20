/*
 * Builds display strings for one Gregorian date. The lunar methods convert the date to a
 * ChineseCalendar set to noon of that day, then map its fields through fixed tables. The year name
 * comes from the 60-year cycle index, the month from MONTHS with 闰 added for a leap month, and the
 * day from the tens and digits tables. Below API 24 toLunar returns null, and the lunar methods
 * return "".
 */
package com.mivenor.hill.common.dayinfo;

import android.icu.util.ChineseCalendar;
import android.os.Build;

import java.util.Calendar;

/**
 * Texts of one day for the day header and the month grid: the solar date and the lunar (农历)
 * date. Months are 0-based like Calendar.MONTH. The lunar date comes from the platform's Chinese
 * calendar (API 24+); older systems get an empty lunar text.
 */
public class DayTextFormatter {

    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private static final String[] STEMS = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] BRANCHES = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    private static final String[] ZODIAC = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    private static final String[] MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /**
     * Lunar date, e.g. "甲辰年(龙) 腊月初五".
     */
    public static String formatDescription(int year, int month, int day) {
        ChineseCalendar lunar = toLunar(year, month, day);
        if (lunar == null) {
            return "";
        }
        // ChineseCalendar.YEAR counts 1 to 60 within the cycle, so subtracting one gives an index
        // 0..59 whose remainders by 10 and 12 pick the stem and the branch. Example: year 41 gives
        // 40, which picks 甲 and 辰.
        int cycleYear = lunar.get(ChineseCalendar.YEAR) - 1;
        return STEMS[cycleYear % 10] + BRANCHES[cycleYear % 12] + "年(" + ZODIAC[cycleYear % 12] + ") "
                + monthName(lunar) + dayName(lunar.get(ChineseCalendar.DAY_OF_MONTH));
    }

    /**
     * Solar date, e.g. "2024年1月15日 星期一".
     */
    public static String formatName(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // clear() drops the current time and every other field first, so only the given date
        // counts. month is 0-based, hence month + 1 in the text.
        calendar.set(year, month, day);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes WEEK_DAYS
        // starting at 星期日.
        return year + "年" + (month + 1) + "月" + day + "日 " + WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Short lunar text for a grid cell: the month name on the first day of a lunar month, else the
     * day ("初五", "廿一").
     */
    public static String formatLunarDay(int year, int month, int day) {
        ChineseCalendar lunar = toLunar(year, month, day);
        if (lunar == null) {
            return "";
        }
        int lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        return lunarDay == 1 ? monthName(lunar) : dayName(lunarDay);
    }

    private static ChineseCalendar toLunar(int year, int month, int day) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // The time is fixed at 12:00 local time, so the instant handed to the ChineseCalendar lies
        // in the middle of the requested day.
        calendar.set(year, month, day, 12, 0);
        ChineseCalendar lunar = new ChineseCalendar();
        lunar.setTimeInMillis(calendar.getTimeInMillis());
        return lunar;
    }

    private static String monthName(ChineseCalendar lunar) {
        // ChineseCalendar.MONTH is 0-based, with 0 the first lunar month, which matches the order
        // of MONTHS.
        String name = MONTHS[lunar.get(ChineseCalendar.MONTH)];
        // IS_LEAP_MONTH is 1 for a leap month, which reuses the name of the month before it with 闰
        // in front, e.g. 闰四月.
        return lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" + name : name;
    }

    private static String dayName(int day) {
        // 10, 20 and 30 need fixed texts, because day % 10 is 0 for them and would index DIGITS at
        // -1.
        if (day == 10) {
            return "初十";
        } else if (day == 20) {
            return "二十";
        } else if (day == 30) {
            return "三十";
        }
        // Example: day 23 gives DAY_TENS[2] 廿 and DIGITS[2] 三, which is 廿三; day 5 gives 初五.
        return DAY_TENS[day / 10] + DIGITS[day % 10 - 1];
    }
}
