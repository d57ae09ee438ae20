/*
 * A ViewPager that creates one MonthView per page on demand and keeps the live ones in monthViews,
 * keyed by page. The selected date and the term list are held here so that pages built later pick
 * them up in instantiateItem. setSelectedDate and setTerms push them to the pages that already
 * exist. A user swipe reports the new month through OnMonthListener; programmatic page changes do
 * not.
 */
package com.mivenor.calendar.widget.calendar.month;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.mivenor.hill.common.vo.TermDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of MonthView, one per month from January 1900 to December 2100 (page = months since
 * January 1900, months 0-based). Only the pages the pager keeps exist in getMonthViews().
 */
public class MonthCalendarView extends ViewPager {

    public static final int START_YEAR = 1900;
    public static final int END_YEAR = 2100;

    public interface OnMonthListener extends MonthView.OnDayClickListener {
        /** The user paged to this month. */
        void onMonthChanged(int year, int month);
    }

    private final SparseArray<MonthView> monthViews = new SparseArray<>();
    private final OnMonthListener monthListener;
    /**
     * selectedYear stays -1 until setSelectedDate runs, so no page matches in markSelection and
     * none shows a selected day.
     */
    private int selectedYear = -1, selectedMonth, selectedDay;
    private List<TermDetail> terms = new ArrayList<>();
    private boolean settingPage;

    public MonthCalendarView(Context context, OnMonthListener listener) {
        super(context);
        monthListener = listener;
        setAdapter(new MonthAdapter());
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (!settingPage) {
                    // Inverse of position(): page 25 gives year 1900 + 2 = 1902 and month 1.
                    monthListener.onMonthChanged(START_YEAR + position / 12, position % 12);
                }
            }
        });
    }

    public static int position(int year, int month) {
        // Example: year 1902, month 1 gives 2 * 12 + 1 = 25. There is no range check, so a year
        // outside 1900..2100 gives a position outside the adapter's pages.
        return (year - START_YEAR) * 12 + month;
    }

    public SparseArray<MonthView> getMonthViews() {
        return monthViews;
    }

    public MonthView getMonthView(int year, int month) {
        return monthViews.get(position(year, month));
    }

    /**
     * Shows the month of the date and marks the day there, without calling the listener.
     */
    public void setSelectedDate(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        // setCurrentItem fires onPageSelected synchronously. Without this flag, it would call
        // onMonthChanged, and ScheduleLayout would select a day and notify its listener a second
        // time for the same jump.
        settingPage = true;
        setCurrentItem(position(year, month), false);
        settingPage = false;
        for (int i = 0; i < monthViews.size(); i++) {
            markSelection(monthViews.valueAt(i));
        }
    }

    public void setTerms(List<TermDetail> terms) {
        this.terms = terms;
        for (int i = 0; i < monthViews.size(); i++) {
            monthViews.valueAt(i).setTerms(terms);
        }
    }

    private void markSelection(MonthView view) {
        // Pages of other months get -1, which matches no day, so an earlier selection mark
        // disappears from them.
        boolean selected = view.getYear() == selectedYear && view.getMonth() == selectedMonth;
        view.setSelectedDay(selected ? selectedDay : -1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every page has the same 6-row height.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                MonthView.ROWS * MonthView.CELL_HEIGHT_DP, getResources().getDisplayMetrics());
        // ScheduleLayout adds this pager with WRAP_CONTENT height; forcing an exact height of 6 x
        // 52 = 312 dp gives it the height of one MonthView page.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private class MonthAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Page count: position(2100, 11) + 1 = 200 * 12 + 11 + 1 = 2412 months.
            return position(END_YEAR, 11) + 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MonthView view = new MonthView(getContext(), START_YEAR + position / 12, position % 12);
            view.setOnDayClickListener(monthListener);
            view.setTerms(terms);
            markSelection(view);
            // Registered so that getMonthView can find the page. destroyItem removes it again, so
            // getMonthView returns null for pages the pager has dropped.
            monthViews.put(position, view);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            monthViews.remove(position);
        }
    }
}
