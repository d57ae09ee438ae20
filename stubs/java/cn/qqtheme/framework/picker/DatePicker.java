/*
 * Stand-in for AndroidPicker's DatePicker (cn.qqtheme.framework.picker, not served): the year /
 * month / day wheels of DateTimePicker without the time wheels; months are 1-based; submit reports
 * the picked date as zero-filled strings.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.Gravity;

public class DatePicker extends DateTimePicker {
    private int gravity = Gravity.BOTTOM;

    public DatePicker(Activity activity) {
        super(activity, YEAR_MONTH_DAY, NONE);
    }

    public void setRangeStart(int year, int month, int day) {
        setDateRangeStart(year, month, day);
    }

    public void setRangeEnd(int year, int month, int day) {
        setDateRangeEnd(year, month, day);
    }

    public void setSelectedItem(int year, int month, int day) {
        setSelectedItem(year, month, day, 0, 0);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        setOnDateTimePickListener(listener);
    }

    @Override
    public void show() {
        super.show();
        getWindow().setGravity(gravity);
    }

    @Override
    protected void onSubmit() {
        super.onSubmit();
        if (onDateTimePickListener instanceof OnYearMonthDayPickListener) {
            ((OnYearMonthDayPickListener) onDateTimePickListener).onDatePicked(getSelectedYear(),
                    getSelectedMonth(), getSelectedDay());
        }
    }

    public interface OnDatePickListener extends OnDateTimePickListener {
    }

    public interface OnYearMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month, String day);
    }
}
