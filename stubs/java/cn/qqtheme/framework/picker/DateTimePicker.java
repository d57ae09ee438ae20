/*
 * Stand-in for AndroidPicker's DateTimePicker (cn.qqtheme.framework.picker, not served): wheels for
 * year, month, day (dateMode) and hour, minute (timeMode, 24-hour; NONE hides them) within the date
 * range; submit reports the wheels' values as zero-filled strings.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.util.DateUtils;
import cn.qqtheme.framework.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateTimePicker extends WheelPicker {
    public static final int NONE = -1;
    public static final int YEAR_MONTH_DAY = 0;
    public static final int YEAR_MONTH = 1;
    public static final int MONTH_DAY = 2;
    public static final int HOUR_24 = 3;
    public static final int HOUR_12 = 4;

    protected int dateMode;
    protected int timeMode;
    private int startYear = 2010, startMonth = 1, startDay = 1;
    private int endYear = 2020, endMonth = 12, endDay = 31;
    private int selectedYear, selectedMonth, selectedDay, selectedHour, selectedMinute;
    private String yearLabel = "年", monthLabel = "月", dayLabel = "日", hourLabel = "时", minuteLabel = "分";
    private WheelView yearView, monthView, dayView, hourView, minuteView;
    protected OnDateTimePickListener onDateTimePickListener;

    public DateTimePicker(Activity activity, int timeMode) {
        this(activity, YEAR_MONTH_DAY, timeMode);
    }

    public DateTimePicker(Activity activity, int dateMode, int timeMode) {
        super(activity);
        this.dateMode = dateMode;
        this.timeMode = timeMode;
        Calendar now = Calendar.getInstance();
        setSelectedItem(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
    }

    public void setDateRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setDateRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    /** month is 1-based */
    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        selectedHour = hour;
        selectedMinute = minute;
    }

    public void setLabel(String yearLabel, String monthLabel, String dayLabel, String hourLabel, String minuteLabel) {
        this.yearLabel = yearLabel;
        this.monthLabel = monthLabel;
        this.dayLabel = dayLabel;
        this.hourLabel = hourLabel;
        this.minuteLabel = minuteLabel;
    }

    public void setOnDateTimePickListener(OnDateTimePickListener listener) {
        this.onDateTimePickListener = listener;
    }

    public String getSelectedYear() {
        return String.valueOf(selectedYear);
    }

    public String getSelectedMonth() {
        return DateUtils.fillZero(selectedMonth);
    }

    public String getSelectedDay() {
        return DateUtils.fillZero(selectedDay);
    }

    public String getSelectedHour() {
        return DateUtils.fillZero(selectedHour);
    }

    public String getSelectedMinute() {
        return DateUtils.fillZero(selectedMinute);
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        yearView = createWheelView();
        monthView = createWheelView();
        dayView = createWheelView();
        hourView = createWheelView();
        minuteView = createWheelView();
        selectedYear = Math.max(startYear, Math.min(endYear, selectedYear));
        fillYears();
        fillMonths();
        fillDays();
        // Hours are 0 to 23 whatever timeMode is, so HOUR_12 gives a 24-hour wheel in this stub,
        // where the library's 12-hour mode shows 1 to 12.
        hourView.setItems(numbers(0, 23, false), selectedHour);
        minuteView.setItems(numbers(0, 59, false), selectedMinute);

        yearView.setOnItemSelectListener(index -> {
            readWheels();
            fillMonths();
            fillDays();
        });
        monthView.setOnItemSelectListener(index -> {
            readWheels();
            fillDays();
        });
        if (dateMode == YEAR_MONTH_DAY || dateMode == YEAR_MONTH) {
            addWheel(layout, yearView, yearLabel);
        }
        if (dateMode != NONE) {
            addWheel(layout, monthView, monthLabel);
        }
        if (dateMode == YEAR_MONTH_DAY || dateMode == MONTH_DAY) {
            addWheel(layout, dayView, dayLabel);
        }
        if (timeMode != NONE) {
            addWheel(layout, hourView, hourLabel);
            addWheel(layout, minuteView, minuteLabel);
        }
        return layout;
    }

    private void addWheel(LinearLayout layout, WheelView wheelView, String label) {
        layout.addView(wheelView, useWeight ? new LinearLayout.LayoutParams(0, -2, 1.0f)
                : new LinearLayout.LayoutParams(-2, -2));
        TextView labelView = createLabelView();
        labelView.setText(label);
        layout.addView(labelView);
    }

    private void fillYears() {
        yearView.setItems(numbers(startYear, endYear, true), selectedYear - startYear);
    }

    private void fillMonths() {
        int first = selectedYear == startYear ? startMonth : 1;
        int last = selectedYear == endYear ? endMonth : 12;
        selectedMonth = Math.max(first, Math.min(last, selectedMonth));
        monthView.setItems(numbers(first, last, false), selectedMonth - first);
    }

    private void fillDays() {
        int first = (selectedYear == startYear && selectedMonth == startMonth) ? startDay : 1;
        int last = (selectedYear == endYear && selectedMonth == endMonth) ? endDay
                : DateUtils.calculateDaysInMonth(selectedYear, selectedMonth);
        selectedDay = Math.max(first, Math.min(last, selectedDay));
        dayView.setItems(numbers(first, last, false), selectedDay - first);
    }

    private static List<String> numbers(int first, int last, boolean plain) {
        List<String> list = new ArrayList<>();
        for (int i = first; i <= last; i++) {
            list.add(plain ? String.valueOf(i) : DateUtils.fillZero(i));
        }
        return list;
    }

    private void readWheels() {
        selectedYear = DateUtils.trimZero(yearView.getSelectedItem());
        selectedMonth = DateUtils.trimZero(monthView.getSelectedItem());
        selectedDay = DateUtils.trimZero(dayView.getSelectedItem());
        selectedHour = DateUtils.trimZero(hourView.getSelectedItem());
        selectedMinute = DateUtils.trimZero(minuteView.getSelectedItem());
    }

    @Override
    protected void onSubmit() {
        readWheels();
        if (onDateTimePickListener instanceof OnYearMonthDayTimePickListener) {
            ((OnYearMonthDayTimePickListener) onDateTimePickListener).onDateTimePicked(getSelectedYear(),
                    getSelectedMonth(), getSelectedDay(), getSelectedHour(), getSelectedMinute());
        }
    }

    public interface OnDateTimePickListener {
    }

    public interface OnYearMonthDayTimePickListener extends OnDateTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }
}
