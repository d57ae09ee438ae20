/*
 * Checks the solar and lunar texts DayTextFormatter produces for a date given as year, 0-based
 * month and day.
 */
package com.mivenor.hill.common.dayinfo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DayTextFormatterTest {

    @Test
    public void solarAndLunarTextsOfADay() {
        // months are 0-based: 2024-02-10 is the lunar new year of 甲辰
        assertEquals("2024年2月10日 星期六", DayTextFormatter.formatName(2024, 1, 10));
        assertEquals("甲辰年(龙) 正月初一", DayTextFormatter.formatDescription(2024, 1, 10));
        // On the first day of a lunar month the lunar-day text is the month's name; on other days
        // it is the day's name.
        assertEquals("正月", DayTextFormatter.formatLunarDay(2024, 1, 10));
        assertEquals("廿一", DayTextFormatter.formatLunarDay(2024, 2, 1));
        // 2023-03-22 starts the leap second month
        assertEquals("闰二月", DayTextFormatter.formatLunarDay(2023, 2, 22));
    }
}
