package com.mivenor.calendar.widget.calendar;

/**
 * Callback of the month calendar. Months are 0-based like Calendar.MONTH.
 */
public interface CalendarDateListener {

    /**
     * A day was tapped or selected with ScheduleLayout.selectDate.
     */
    void onDateSelected(int year, int month, int day);

    /**
     * The user paged to another month; the day is the one selected there.
     */
    void onDateScrolled(int year, int month, int day);
}
