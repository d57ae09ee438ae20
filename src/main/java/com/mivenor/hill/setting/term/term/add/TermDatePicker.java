/*
 * Wheel picker for choosing a year, a month and a Monday in that month; mode decides which wheels
 * appear. The start and end dates build the year list. The month list is rebuilt from the chosen
 * year, and the day list is rebuilt from the chosen year and month, keeping only the days that
 * fall on a Monday. makeCenterView fills any empty list, lays out the wheels and wires them so
 * that moving one wheel rebuilds and reports the wheels to its right. onSubmit reads the three
 * selected strings and delivers them through pickListener, cast by mode.
 */
package com.mivenor.hill.setting.term.term.add;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.WheelPicker;
import cn.qqtheme.framework.util.DateUtils;
import cn.qqtheme.framework.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class TermDatePicker extends WheelPicker {

    /**
     * Wheel entries as strings: years come from String.valueOf, while months and days go through
     * DateUtils.fillZero.
     */
    private ArrayList<String> years;
    private ArrayList<String> months;
    private ArrayList<String> days;

    /**
     * Text placed after each wheel; an empty label adds no view.
     */
    private String yearLabel;
    private String monthLabel;
    private String dayLabel;

    /**
     * Positions in the lists above; after a rebuild they can point past the end, so the getters
     * clamp them.
     */
    private int yearIndex;
    private int monthIndex;
    private int dayIndex;

    /**
     * 0 shows year, month and day wheels, 1 shows year and month, 2 shows month and day; -1 is
     * rejected by the constructor.
     */
    private int mode;
    /**
     * Inclusive bounds; years run from startYear to endYear in either direction, and both month
     * bounds must lie in 1..12 or updateMonths throws.
     */
    private int startYear;
    private int startMonth;
    private int startDay;
    private int endYear;
    private int endMonth;
    private int endDay;
    private int hourStart;
    private int minuteStart;
    private int hourEnd;
    private int minuteEnd;

    private int labelTextSize;
    /**
     * True by default: moving a wheel resets the wheels to its right to their first entry, and
     * rebuilds do not restore earlier values. False: rebuilds look for the previous value in the
     * new list, falling back to the current date.
     */
    private boolean keepSelection;

    /**
     * Told about every wheel change, including the wheels reset after a wheel to their left moves;
     * each call is skipped while this is null.
     */
    private OnWheelSelectListener listener;
    /**
     * Gets the final selection in onSubmit; nothing is delivered while it is null.
     */
    private OnPickListener pickListener;

    /**
     * Leaves every list empty; the years are built by setStartDate, setEndDate or makeCenterView.
     */
    public TermDatePicker(Activity activity, int mode) {
        super(activity);
        this.years = new ArrayList<>();
        this.months = new ArrayList<>();
        this.days = new ArrayList<>();
        this.yearLabel = "年";
        this.monthLabel = "月";
        this.dayLabel = "日 周一";
        this.yearIndex = 0;
        this.monthIndex = 0;
        this.dayIndex = 0;
        this.startYear = 2010;
        this.startMonth = 1;
        this.startDay = 1;
        this.endYear = 2020;
        this.endMonth = 12;
        this.endDay = 31;
        this.hourStart = 0;
        this.minuteEnd = 59;
        this.labelTextSize = 16;
        this.keepSelection = true;
        if (mode == -1) {
            throw new IllegalArgumentException("The modes are NONE at the same time");
        } else {
            if (mode == 0) {
                // In mode 0, screens narrower than 720 pixels get 14-point labels instead of 16.
                if (this.screenWidthPixels < 720) {
                    this.labelTextSize = 14;
                } else if (this.screenWidthPixels < 480) {
                    this.labelTextSize = 12;
                }
            }

            this.mode = mode;
            this.minuteStart = 0;
            this.hourEnd = 23;
        }
    }

    public void setKeepSelection(boolean keepSelection) {
        this.keepSelection = keepSelection;
    }

    /**
     * Only the year list is rebuilt here. Months and days keep their old entries until makeCenterView() finds
     * them empty or a wheel moves.
     */
    public void setStartDate(int year, int month, int day) {
        if (this.mode == -1) {
            throw new IllegalArgumentException("Date mode invalid");
        } else {
            this.startYear = year;
            this.startMonth = month;
            this.startDay = day;
            this.updateYears();
        }
    }

    /**
     * Like setStartDate, only the years are rebuilt; an end year before the start year makes
     * updateYears list the years in descending order.
     */
    public void setEndDate(int year, int month, int day) {
        if (this.mode == -1) {
            throw new IllegalArgumentException("Date mode invalid");
        } else {
            this.endYear = year;
            this.endMonth = month;
            this.endDay = day;
            this.updateYears();
        }
    }

    /**
     * The year list must already be built by setStartDate or setEndDate, and must hold year, and
     * the rebuilt months must hold month; otherwise findIndex throws. The day argument is not
     * consulted: the day wheel starts at the month's first Monday.
     */
    public void setSelectedDate(int year, int month, int day) {
        if (this.mode != 0) {
            throw new IllegalArgumentException("Date mode invalid");
        } else {
            cn.qqtheme.framework.util.LogUtils.verbose(this, "change months and days while set selected");
            this.updateMonths(year);
            this.updateDays(year, month);
            this.yearIndex = this.findIndex(this.years, year);
            this.monthIndex = this.findIndex(this.months, month);
            this.dayIndex = 0;
        }
    }

    public void setOnPickListener(OnPickListener pickListener) {
        this.pickListener = pickListener;
    }

    /**
     * Clamps the index to the last entry when the list has shrunk, so the list must not be empty;
     * without a year wheel (mode 2) it returns "".
     */
    public String getSelectedYear() {
        String year = "";
        if (this.mode == 0 || this.mode == 1) {
            if (this.years.size() <= this.yearIndex) {
                this.yearIndex = this.years.size() - 1;
            }

            year = this.years.get(this.yearIndex);
        }

        return year;
    }

    /**
     * Every accepted mode has a month wheel, so this always reads the list, clamping the index as
     * getSelectedYear does.
     */
    public String getSelectedMonth() {
        String month = "";
        if (this.mode != -1) {
            if (this.months.size() <= this.monthIndex) {
                this.monthIndex = this.months.size() - 1;
            }

            month = this.months.get(this.monthIndex);
        }

        return month;
    }

    public String getSelectedDay() {
        String day = "";
        if (this.mode == 0 || this.mode == 2) {
            if (this.days.size() <= this.dayIndex) {
                this.dayIndex = this.days.size() - 1;
            }

            day = this.days.get(this.dayIndex);
        }

        return day;
    }

    /**
     * The empty-list checks run years, then months, then days, because each rebuild reads the
     * selection from the list before it. Mode 2 has no year wheel, so its days are built for the
     * current calendar year.
     */
    @Override
    protected View makeCenterView() {
        if ((this.mode == 0 || this.mode == 1) && this.years.size() == 0) {
            cn.qqtheme.framework.util.LogUtils.verbose(this, "init years before make view");
            this.updateYears();
        }

        if (this.mode != -1 && this.months.size() == 0) {
            cn.qqtheme.framework.util.LogUtils.verbose(this, "init months before make view");
            this.updateMonths(DateUtils.trimZero(this.getSelectedYear()));
        }

        if ((this.mode == 0 || this.mode == 2) && this.days.size() == 0) {
            cn.qqtheme.framework.util.LogUtils.verbose(this, "init days before make view");
            this.updateDays(this.mode == 0 ? DateUtils.trimZero(this.getSelectedYear()) : Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR), DateUtils.trimZero(this.getSelectedMonth()));
        }

        LinearLayout layout = new LinearLayout(this.activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        // All three wheels are created in every mode, because the year and month listeners write
        // items into the wheels to their right.
        final WheelView yearWheel = this.createWheelView();
        final WheelView monthWheel = this.createWheelView();
        final WheelView dayWheel = this.createWheelView();
        if (this.mode == 0 || this.mode == 1) {
            // Zero width with weight 1 gives each shown wheel an equal share of the row; -2 is
            // WRAP_CONTENT.
            LinearLayout.LayoutParams yearParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
            yearWheel.setLayoutParams(yearParams);
            yearWheel.setItems(this.years, this.yearIndex);
            yearWheel.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
                @Override
                public void onSelected(int index) {
                    // Cascade order: record the year, report it, rebuild and report the months,
                    // then rebuild and report the days using the month now selected. For example,
                    // with a range of 2019-09 to 2020-03, choosing 2019 leaves the months 09 to
                    // 12.
                    TermDatePicker.this.yearIndex = index;
                    String selectedYear = TermDatePicker.this.years.get(TermDatePicker.this.yearIndex);
                    if (TermDatePicker.this.listener != null) {
                        TermDatePicker.this.listener.onYearSelected(TermDatePicker.this.yearIndex, selectedYear);
                    }

                    cn.qqtheme.framework.util.LogUtils.verbose(this, "change months after year wheeled");
                    if (TermDatePicker.this.keepSelection) {
                        TermDatePicker.this.monthIndex = 0;
                        TermDatePicker.this.dayIndex = 0;
                    }

                    // trimZero turns the padded string back into a number for the rebuilds.
                    int selectedYearVal = DateUtils.trimZero(selectedYear);
                    TermDatePicker.this.updateMonths(selectedYearVal);
                    monthWheel.setItems(TermDatePicker.this.months, TermDatePicker.this.monthIndex);
                    if (TermDatePicker.this.listener != null) {
                        TermDatePicker.this.listener.onMonthSelected(TermDatePicker.this.monthIndex, TermDatePicker.this.months.get(TermDatePicker.this.monthIndex));
                    }

                    TermDatePicker.this.updateDays(selectedYearVal, DateUtils.trimZero(TermDatePicker.this.months.get(TermDatePicker.this.monthIndex)));
                    dayWheel.setItems(TermDatePicker.this.days, TermDatePicker.this.dayIndex);
                    if (TermDatePicker.this.listener != null) {
                        TermDatePicker.this.listener.onDaySelected(TermDatePicker.this.dayIndex, TermDatePicker.this.days.get(TermDatePicker.this.dayIndex));
                    }
                }
            });
            layout.addView(yearWheel);
            if (!TextUtils.isEmpty(this.yearLabel)) {
                TextView label = this.createLabelView();
                label.setTextSize((float) this.labelTextSize);
                label.setText(this.yearLabel);
                layout.addView(label);
            }
        }

        if (this.mode != -1) {
            LinearLayout.LayoutParams monthParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
            monthWheel.setLayoutParams(monthParams);
            monthWheel.setItems(this.months, this.monthIndex);
            monthWheel.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
                @Override
                public void onSelected(int index) {
                    TermDatePicker.this.monthIndex = index;
                    String s = TermDatePicker.this.months.get(TermDatePicker.this.monthIndex);
                    if (TermDatePicker.this.listener != null) {
                        TermDatePicker.this.listener.onMonthSelected(TermDatePicker.this.monthIndex, s);
                    }

                    // Only modes that show a day wheel rebuild the days; mode 1 stops after
                    // reporting the month.
                    if (TermDatePicker.this.mode == 0 || TermDatePicker.this.mode == 2) {
                        cn.qqtheme.framework.util.LogUtils.verbose(this, "change days after month wheeled");
                        if (TermDatePicker.this.keepSelection) {
                            TermDatePicker.this.dayIndex = 0;
                        }

                        // Mode 2 has no year wheel, so the Mondays are counted in the current
                        // calendar year.
                        int year = TermDatePicker.this.mode == 0 ? DateUtils.trimZero(TermDatePicker.this.getSelectedYear()) : Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR);
                        TermDatePicker.this.updateDays(year, DateUtils.trimZero(s));
                        dayWheel.setItems(TermDatePicker.this.days, TermDatePicker.this.dayIndex);
                        if (TermDatePicker.this.listener != null) {
                            TermDatePicker.this.listener.onDaySelected(TermDatePicker.this.dayIndex, TermDatePicker.this.days.get(TermDatePicker.this.dayIndex));
                        }
                    }

                }
            });
            layout.addView(monthWheel);
            if (!TextUtils.isEmpty(this.monthLabel)) {
                TextView label = this.createLabelView();
                label.setTextSize((float) this.labelTextSize);
                label.setText(this.monthLabel);
                layout.addView(label);
            }
        }

        if (this.mode == 0 || this.mode == 2) {
            LinearLayout.LayoutParams dayParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
            dayWheel.setLayoutParams(dayParams);
            dayWheel.setItems(this.days, this.dayIndex);
            dayWheel.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
                @Override
                public void onSelected(int index) {
                    // The day wheel has nothing to its right, so it only records and reports its
                    // index.
                    TermDatePicker.this.dayIndex = index;
                    if (TermDatePicker.this.listener != null) {
                        TermDatePicker.this.listener.onDaySelected(TermDatePicker.this.dayIndex, TermDatePicker.this.days.get(TermDatePicker.this.dayIndex));
                    }

                }
            });
            layout.addView(dayWheel);
            if (!TextUtils.isEmpty(this.dayLabel)) {
                TextView label = this.createLabelView();
                label.setTextSize((float) this.labelTextSize);
                label.setText(this.dayLabel);
                layout.addView(label);
            }
        }

        return layout;
    }

    /**
     * The pick listener must implement the sub-interface for the mode (0 year-month-day, 1
     * year-month, 2 month-day), or the cast throws ClassCastException. The unused strings for a
     * mode are "" and are simply not passed on.
     */
    @Override
    protected void onSubmit() {
        if (this.pickListener != null) {
            String year = this.getSelectedYear();
            String month = this.getSelectedMonth();
            String day = this.getSelectedDay();
            switch (this.mode) {
                case 0:
                    ((OnYearMonthDaySelectListener) this.pickListener).onYearMonthDaySelected(year, month, day);
                    break;
                case 1:
                    ((OnYearMonthSelectListener) this.pickListener).onYearMonthSelected(year, month);
                    break;
                case 2:
                    ((OnMonthDaySelectListener) this.pickListener).onMonthDaySelected(month, day);
            }
        }

    }

    /**
     * Compares as numbers after dropping one leading zero, so "05" matches 5. A string that fails
     * to parse compares as equal. The binary search takes the list in ascending or descending
     * numeric order, and a miss throws IllegalArgumentException.
     */
    private int findIndex(ArrayList<String> array, int current) {
        // Picks the direction from the string order of the first and last entries, so a list built
        // from a later start date back to an earlier end date is searched as descending.
        final boolean descending = array.size() > 1 && array.get(0).compareTo(array.get(array.size() - 1)) > 0;
        // The key is an Integer and the entries are Strings, so the comparator takes Object and
        // compares both through toString. Example: months 09, 10, 11, 12 with current 10 gives
        // index 1.
        int index = Collections.binarySearch(array, current, new Comparator<Object>() {
            @Override
            public int compare(Object lhs, Object rhs) {
                String n1 = lhs.toString();
                String n2 = rhs.toString();
                if (n1.startsWith("0")) {
                    n1 = n1.substring(1);
                }

                if (n2.startsWith("0")) {
                    n2 = n2.substring(1);
                }

                int diff = 0;

                try {
                    diff = Integer.parseInt(n1) - Integer.parseInt(n2);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // Negating the difference lets the same search work on descending lists.
                return descending ? -diff : diff;
            }
        });
        if (index < 0) {
            throw new IllegalArgumentException("Item[" + current + "] out of range");
        } else {
            return index;
        }
    }

    /**
     * Builds an inclusive range in the direction from start to end; for example, start 2020 and
     * end 2018 give 2020, 2019, 2018.
     */
    private void updateYears() {
        this.years.clear();
        if (this.startYear == this.endYear) {
            this.years.add(String.valueOf(this.startYear));
        } else if (this.startYear < this.endYear) {
            for (int i = this.startYear; i <= this.endYear; ++i) {
                this.years.add(String.valueOf(i));
            }
        } else {
            for (int i = this.startYear; i >= this.endYear; --i) {
                this.years.add(String.valueOf(i));
            }
        }

        // Only when keepSelection is off and a year wheel exists does this move the selection, to
        // the current year if it is listed and otherwise to the first entry.
        if (!this.keepSelection && (this.mode == 0 || this.mode == 1)) {
            String currYear = DateUtils.fillZero(Calendar.getInstance().get(Calendar.YEAR));
            int currYearIndex = this.years.indexOf(currYear);
            if (currYearIndex == -1) {
                this.yearIndex = 0;
            } else {
                this.yearIndex = currYearIndex;
            }
        }

    }

    /**
     * Within a single-year range the months run from startMonth to endMonth in either direction.
     * In the start year they run from startMonth to 12, in the end year from 1 to endMonth, and in
     * any other year all twelve are listed.
     */
    private void updateMonths(int selectedYear) {
        String preSelectMonth = "";
        // The old month string is saved before the list is cleared, so it can be found again in
        // the new list; Calendar.MONTH counts from 0, hence the +1 for the fallback.
        if (!this.keepSelection) {
            if (this.months.size() > this.monthIndex) {
                preSelectMonth = this.months.get(this.monthIndex);
            } else {
                preSelectMonth = DateUtils.fillZero(Calendar.getInstance().get(Calendar.MONTH) + 1);
            }

            cn.qqtheme.framework.util.LogUtils.verbose(this, "preSelectMonth=" + preSelectMonth);
        }

        this.months.clear();
        // The list has already been cleared, so an out-of-range bound throws and leaves months
        // empty.
        if (this.startMonth >= 1 && this.endMonth >= 1 && this.startMonth <= 12 && this.endMonth <= 12) {
            int i;
            if (this.startYear == this.endYear) {
                if (this.startMonth > this.endMonth) {
                    for (i = this.startMonth; i >= this.endMonth; --i) {
                        this.months.add(DateUtils.fillZero(i));
                    }
                } else {
                    for (i = this.startMonth; i <= this.endMonth; ++i) {
                        this.months.add(DateUtils.fillZero(i));
                    }
                }
            } else if (selectedYear == this.startYear) {
                for (i = this.startMonth; i <= 12; ++i) {
                    this.months.add(DateUtils.fillZero(i));
                }
            } else if (selectedYear == this.endYear) {
                for (i = 1; i <= this.endMonth; ++i) {
                    this.months.add(DateUtils.fillZero(i));
                }
            } else {
                for (i = 1; i <= 12; ++i) {
                    this.months.add(DateUtils.fillZero(i));
                }
            }

            if (!this.keepSelection) {
                int preSelectMonthIndex = this.months.indexOf(preSelectMonth);
                if (preSelectMonthIndex == -1) {
                    this.monthIndex = 0;
                } else {
                    this.monthIndex = preSelectMonthIndex;
                }
            }

        } else {
            throw new IllegalArgumentException("Month out of range [1-12]");
        }
    }

    /**
     * Lists every Monday of the given month as a zero-padded day number.
     */
    private void updateDays(int year, int month) {
        String preSelectDay = "";
        int maxDays = DateUtils.calculateDaysInMonth(year, month);
        // Joda numbers weekdays 1 for Monday to 7 for Sunday; the hour does not affect which
        // weekday the 1st falls on.
        int dayOfWeek = (new org.joda.time.DateTime(year, month, 1, 9, 0)).getDayOfWeek();
        // start is the number of days from the 1st to the first Monday. If the 1st is a Wednesday
        // (3), start is 5 and the first Monday is the 6th; if the 1st is a Monday, 8 - 1 = 7
        // becomes 0.
        int start = 8 - dayOfWeek;
        if (start == 7) {
            start = 0;
        }

        // day of month of the first Monday; only Mondays are offered
        int firstMonday = start + 1;
        // The index is clamped to the month length and the old day string is saved before
        // clearing, with today's date as the fallback.
        if (!this.keepSelection) {
            if (this.dayIndex >= maxDays) {
                this.dayIndex = maxDays - 1;
            }

            if (this.days.size() > this.dayIndex) {
                preSelectDay = this.days.get(this.dayIndex);
            } else {
                preSelectDay = DateUtils.fillZero(Calendar.getInstance().get(Calendar.DATE));
            }

            cn.qqtheme.framework.util.LogUtils.verbose(this, "maxDays=" + maxDays + ", preSelectDay=" + preSelectDay);
        }

        this.days.clear();
        // Steps a week at a time; a first Monday on the 6th of a 31-day month gives 06, 13, 20 and
        // 27.
        for (int i = firstMonday; i <= maxDays; i += 7) {
            this.days.add(DateUtils.fillZero(i));
        }
        Log.d("MondayPicker", this.days.toString() + ", count=" + this.days.size());

        // If the saved day is not one of the new Mondays, the selection falls back to the first
        // Monday.
        if (!this.keepSelection) {
            int preSelectDayIndex = this.days.indexOf(preSelectDay);
            if (preSelectDayIndex == -1) {
                this.dayIndex = 0;
            } else {
                this.dayIndex = preSelectDayIndex;
            }
        }

    }

    /**
     * Has no methods of its own. onSubmit() casts it to the sub-interface that matches the mode.
     */
    protected interface OnPickListener {
    }

    /**
     * Called as each wheel settles; after a year or month change, the wheels to its right are
     * reported too, with their reset or restored entries.
     */
    public interface OnWheelSelectListener {
        void onYearSelected(int index, String selected);

        void onMonthSelected(int index, String selected);

        void onDaySelected(int index, String selected);
    }

    /**
     * Used in mode 2, which shows only the month and day wheels.
     */
    public interface OnMonthDaySelectListener extends OnPickListener {
        void onMonthDaySelected(String selectedMonth, String selectedDay);
    }

    /**
     * Used in mode 0, which shows all three wheels.
     */
    public interface OnYearMonthDaySelectListener extends OnPickListener {
        void onYearMonthDaySelected(String selectedYear, String selectedMonth, String selectedDay);
    }

    /**
     * Used in mode 1, which shows the year and month wheels.
     */
    public interface OnYearMonthSelectListener extends OnPickListener {
        void onYearMonthSelected(String selectedYear, String selectedMonth);
    }
}
