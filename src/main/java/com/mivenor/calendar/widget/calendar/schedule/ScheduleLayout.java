/*
 * Stacks a MonthCalendarView over a ScheduleRecyclerView and acts as the calendar's
 * OnMonthListener. It keeps the selected date itself and forwards every selection to
 * MonthCalendarView.setSelectedDate before calling CalendarDateListener. The school number decides
 * which terms DbFacade loads into the month pages. Task hints are stored in HolidayManager and
 * shown by redrawing the month.
 */
package com.mivenor.calendar.widget.calendar.schedule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mivenor.calendar.widget.calendar.CalendarDataHelper;
import com.mivenor.calendar.widget.calendar.CalendarDateListener;
import com.mivenor.calendar.widget.calendar.month.MonthCalendarView;
import com.mivenor.calendar.widget.calendar.month.MonthView;
import com.mivenor.common.calendar.HolidayManager;
import com.mivenor.hill.common.dao.DbFacade;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The month calendar (pages of MonthView) above the list of the selected day (ScheduleRecyclerView).
 * Months are 0-based. It starts with today selected. A tap on a day or selectDate selects it and
 * calls onDateSelected; paging to another month selects the same day there (or the month's last
 * day) and calls onDateSelected and onDateScrolled.
 */
public class ScheduleLayout extends LinearLayout implements MonthCalendarView.OnMonthListener {

    private final MonthCalendarView monthCalendar;
    private final ScheduleRecyclerView scheduleRecyclerView;
    private CalendarDateListener listener;
    private int schoolNo = -1;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;

    public ScheduleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        monthCalendar = new MonthCalendarView(context, this);
        addView(monthCalendar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        scheduleRecyclerView = new ScheduleRecyclerView(context);
        // Height 0 with weight 1 gives the list whatever height the month pager leaves.
        addView(scheduleRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        Calendar today = Calendar.getInstance();
        selectedYear = today.get(Calendar.YEAR);
        selectedMonth = today.get(Calendar.MONTH);
        selectedDay = today.get(Calendar.DAY_OF_MONTH);
        // Goes straight to the calendar, so no listener hears the initial selection; none could be
        // set yet anyway.
        monthCalendar.setSelectedDate(selectedYear, selectedMonth, selectedDay);
    }

    public void setOnCalendarClickListener(CalendarDateListener listener) {
        this.listener = listener;
    }

    /**
     * The school whose terms give the week labels; -1 for none.
     */
    public void setSchoolNo(int schoolNo) {
        this.schoolNo = schoolNo;
        loadTerms();
    }

    /**
     * Re-reads the calendar's school and its terms (after the term cache was refreshed).
     */
    public void reload() {
        schoolNo = CalendarDataHelper.getSchoolNo(getContext());
        loadTerms();
    }

    private void loadTerms() {
        // Copied into a new list, so the pages hold their own list rather than the one DbFacade
        // returned.
        monthCalendar.setTerms(new ArrayList<>(DbFacade.getTerms(getContext(), schoolNo)));
    }

    public void selectDate(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        // For a date in another month this also pages there, and MonthCalendarView keeps that jump
        // from calling onMonthChanged back.
        monthCalendar.setSelectedDate(year, month, day);
        if (listener != null) {
            listener.onDateSelected(year, month, day);
        }
    }

    @Override
    public void onDayClick(int year, int month, int day) {
        selectDate(year, month, day);
    }

    @Override
    public void onMonthChanged(int year, int month) {
        // Keeps the day, clamped to the new month: day 31 paged to a 30-day month becomes 30.
        // selectedDay then stays 30, so paging on to a 31-day month still gives 30.
        int day = Math.min(selectedDay, HolidayManager.daysInMonth(year, month));
        // The listener receives onDateSelected first, then onDateScrolled.
        selectDate(year, month, day);
        if (listener != null) {
            listener.onDateScrolled(year, month, day);
        }
    }

    /**
     * Redraws a month, e.g. after its marked days (HolidayManager) changed.
     */
    public void refreshMonth(int year, int month) {
        MonthView monthView = monthCalendar.getMonthView(year, month);
        if (monthView != null) {
            // Only redraws. MonthView re-reads marked days on each draw but keeps its holiday
            // flags until refreshHolidays. Months without a live page are skipped and read fresh
            // data when built.
            monthView.invalidate();
        }
    }

    /** Marks a day of the selected month as having items. */
    public void addTaskHint(int day) {
        // The hint goes into the selected year and month, which paging keeps equal to the month on
        // screen.
        HolidayManager.getInstance(getContext()).addDay(selectedYear, selectedMonth, day);
        refreshMonth(selectedYear, selectedMonth);
    }

    public void removeTaskHint(int day) {
        HolidayManager.getInstance(getContext()).removeDay(selectedYear, selectedMonth, day);
        refreshMonth(selectedYear, selectedMonth);
    }

    public MonthCalendarView getMonthCalendar() {
        return monthCalendar;
    }

    public ScheduleRecyclerView getSchedulerRecyclerView() {
        return scheduleRecyclerView;
    }

    public boolean isScheduleVisible() {
        return scheduleRecyclerView.getVisibility() == View.VISIBLE;
    }
}
