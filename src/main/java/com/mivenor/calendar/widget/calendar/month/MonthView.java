/*
 * Lays out 42 cells whose dates come from cellDate, shifted by the cells before day 1, and maps
 * taps back to the same cells. The day-off and work-day flags are read from HolidayManager in the
 * constructor, and again only in refreshHolidays. Marked days, day labels and week labels are
 * fetched anew on every onDraw. The left week column exists only while terms are set, and drawing
 * and touch share its width.
 */
package com.mivenor.calendar.widget.calendar.month;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.mivenor.calendar.widget.calendar.CalendarEventStore;
import com.mivenor.common.calendar.CalendarUtils;
import com.mivenor.common.calendar.HolidayManager;
import com.mivenor.hill.common.dayinfo.DayTextFormatter;
import com.mivenor.hill.common.vo.TermDetail;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One month as a 6 x 7 grid: day numbers, the festival or lunar name, day-off / work-day flags,
 * a dot on days with items and, when a school is set, the teaching week of each row. Months are
 * 0-based. Days of the neighbouring months fill the first and last row in grey.
 */
public class MonthView extends View {

    public static final int ROWS = 6;
    public static final int CELL_HEIGHT_DP = 52;

    public interface OnDayClickListener {
        void onDayClick(int year, int month, int day);
    }

    private final int year;
    private final int month;
    private int selectedDay = -1;
    /**
     * Indexed by day of month - 1, as CalendarEventStore lays them out; onDraw treats null as no
     * flags.
     */
    private int[] holidayFlags;
    private List<TermDetail> terms = new ArrayList<>();
    private OnDayClickListener dayClickListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int cellHeight;
    /**
     * Where the last ACTION_DOWN landed; ACTION_UP compares against it to tell a tap from a drag.
     */
    private float downX, downY;

    public MonthView(Context context, int year, int month) {
        super(context);
        this.year = year;
        this.month = month;
        cellHeight = dp(CELL_HEIGHT_DP);
        paint.setTextAlign(Paint.Align.CENTER);
        holidayFlags = HolidayManager.getInstance(context).getHolidayFlags(year, month);
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public void setSelectedDay(int day) {
        selectedDay = day;
        invalidate();
    }

    public void setTerms(List<TermDetail> terms) {
        this.terms = terms;
        invalidate();
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        dayClickListener = listener;
    }

    /**
     * Re-reads the day-off / work-day flags of this month and redraws.
     */
    public void refreshHolidays() {
        holidayFlags = HolidayManager.getInstance(getContext()).getHolidayFlags(year, month);
        invalidate();
    }

    public int getMonthHeight() {
        return ROWS * cellHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), getMonthHeight());
    }

    /** Cells before day 1 in the first row. */
    private int leadingCells() {
        int firstWeekday = HolidayManager.firstWeekdayOfMonth(year, month);
        // Cells before day 1, which are filled with the previous month. The Sunday-first layout
        // uses firstWeekday as it is; the Monday-first one converts it with toMondayBased first.
        return CalendarUtils.isSundayFirst() ? firstWeekday - 1 : HolidayManager.toMondayBased(firstWeekday) - 1;
    }

    /** The date in a grid cell (0..41), as a Calendar. */
    private Calendar cellDate(int cell) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        // Calendar rolls over month bounds. With 3 leading cells, cell 0 is three days before day
        // 1 (in the previous month) and cell 3 is day 1; cells past the month's end fall in the
        // next month.
        calendar.add(Calendar.DAY_OF_MONTH, cell - leadingCells());
        return calendar;
    }

    private String weekLabel(int row) {
        // Takes the row's second cell when weeks start on Sunday and its first otherwise, so both
        // layouts test the Monday column.
        Calendar calendar = cellDate(row * 7 + (CalendarUtils.isSundayFirst() ? 1 : 0));
        // Calendar months are 0-based and Joda's are 1-based, hence the + 1; noon puts the instant
        // in the middle of that day.
        DateTime date = new DateTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), 12, 0);
        // The first term whose teaching weeks contain the date gives the label; rows outside all
        // terms get null and show none.
        for (TermDetail term : terms) {
            if (term.isInTeachingWeeks(date)) {
                return term.getWeekLabel(date);
            }
        }
        return null;
    }

    private int labelWidth() {
        // Zero when there are no terms, so the week column disappears and the seven day columns
        // take the full width.
        return terms.isEmpty() ? 0 : dp(28);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int labelWidth = labelWidth();
        float cellWidth = (getWidth() - labelWidth) / 7f;
        Calendar today = Calendar.getInstance();
        // Re-read on every draw, so invalidate() alone is enough to show added or removed marks.
        List<Integer> markedDays = HolidayManager.getInstance(getContext()).getDays(year, month);
        for (int row = 0; row < ROWS; row++) {
            if (labelWidth > 0) {
                String label = weekLabel(row);
                if (label != null) {
                    paint.setColor(Color.GRAY);
                    paint.setTextSize(sp(10));
                    canvas.drawText(label, labelWidth / 2f, row * cellHeight + cellHeight / 2f, paint);
                }
            }
            for (int col = 0; col < 7; col++) {
                Calendar date = cellDate(row * 7 + col);
                boolean inMonth = date.get(Calendar.MONTH) == month;
                int day = date.get(Calendar.DAY_OF_MONTH);
                float cx = labelWidth + col * cellWidth + cellWidth / 2f;
                float top = row * cellHeight;
                boolean isToday = date.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                        && date.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
                // Only days of this month get the selection circle; a grey neighbouring cell with
                // the same day number does not.
                if (inMonth && day == selectedDay) {
                    paint.setColor(Color.parseColor("#3F51B5"));
                    canvas.drawCircle(cx, top + cellHeight / 2f, Math.min(cellWidth, cellHeight) / 2f - dp(2), paint);
                }
                int textColor = !inMonth ? Color.LTGRAY
                        : day == selectedDay ? Color.WHITE
                        : isToday ? Color.parseColor("#FF4081") : Color.BLACK;
                paint.setColor(textColor);
                paint.setTextSize(sp(16));
                canvas.drawText(String.valueOf(day), cx, top + cellHeight / 2f, paint);

                int y = date.get(Calendar.YEAR), m = date.get(Calendar.MONTH);
                // Uses the cell's own year and month, so grey cells show their own festival or
                // lunar name. The name is drawn in the day number's colour, which paint still
                // holds.
                String name = HolidayManager.getDayLabel(y, m, day);
                if (name == null || name.length() == 0) {
                    name = DayTextFormatter.formatLunarDay(y, m, day);
                }
                paint.setTextSize(sp(9));
                canvas.drawText(name, cx, top + cellHeight / 2f + sp(12), paint);

                if (inMonth) {
                    // The length check keeps a short array from throwing; such days get flag 0 and
                    // no mark.
                    int flag = holidayFlags != null && day - 1 < holidayFlags.length ? holidayFlags[day - 1] : 0;
                    if (flag == CalendarEventStore.FLAG_HOLIDAY || flag == CalendarEventStore.FLAG_WORKDAY) {
                        paint.setColor(flag == CalendarEventStore.FLAG_HOLIDAY ? Color.parseColor("#2E7D32")
                                : Color.parseColor("#C62828"));
                        paint.setTextSize(sp(9));
                        canvas.drawText(flag == CalendarEventStore.FLAG_HOLIDAY ? "休" : "班",
                                cx + cellWidth / 2f - sp(7), top + sp(11), paint);
                    }
                    if (markedDays.contains(day)) {
                        // White so the dot shows on the selected day's filled circle, which was
                        // drawn earlier.
                        paint.setColor(day == selectedDay ? Color.WHITE : Color.parseColor("#3F51B5"));
                        canvas.drawCircle(cx, top + cellHeight - dp(7), dp(2), paint);
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Returning true on ACTION_DOWN is what makes the view receive the matching
                // ACTION_UP.
                return true;
            case MotionEvent.ACTION_UP:
                // A tap is an ACTION_UP within 10 dp of the down point on both axes; longer moves
                // count as drags and click nothing.
                if (Math.abs(event.getX() - downX) < dp(10) && Math.abs(event.getY() - downY) < dp(10)) {
                    int labelWidth = labelWidth();
                    int col = (int) ((event.getX() - labelWidth) / ((getWidth() - labelWidth) / 7f));
                    int row = (int) (event.getY() / cellHeight);
                    if (col >= 0 && col < 7 && row >= 0 && row < ROWS && dayClickListener != null) {
                        // A tap on a grey cell reports that neighbouring month's date, and
                        // ScheduleLayout then pages to it.
                        Calendar date = cellDate(row * 7 + col);
                        dayClickListener.onDayClick(date.get(Calendar.YEAR), date.get(Calendar.MONTH),
                                date.get(Calendar.DAY_OF_MONTH));
                    }
                    performClick();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
