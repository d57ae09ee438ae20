/*
 * Stand-in for AndroidPicker's DateUtils (cn.qqtheme.framework.util, not served): the number
 * helpers the pickers use.
 */
package cn.qqtheme.framework.util;

import java.util.Calendar;

public class DateUtils {

    /** "05" -> 5 */
    public static int trimZero(String text) {
        if (text.startsWith("0") && text.length() > 1) {
            text = text.substring(1);
        }
        return Integer.parseInt(text);
    }

    /** 5 -> "05" */
    public static String fillZero(int number) {
        return number < 10 ? "0" + number : String.valueOf(number);
    }

    /** month is 1-based */
    public static int calculateDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
