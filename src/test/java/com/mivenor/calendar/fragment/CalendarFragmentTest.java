/*
 * Exercises the calendar tab of the main screen: tapping days in the month grid, the day list
 * loaded in the background, the month picker and go-today button, the add menu, and a PopMenu
 * shown, dismissed and shown again. startMain builds MainActivity; dayList polls the looper until
 * the list's first row shows the expected date with the expected row count; tapDay turns a date
 * into touch coordinates. Each test starts from FreshMainScreen.reset and destroys the activity
 * afterwards.
 */
package com.mivenor.calendar.fragment;

import com.mivenor.calendar.activity.FreshMainScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrovo.rebound.PopMenu;
import com.cyrovo.rebound.PopMenuItem;
import com.cyrovo.rebound.PopSubView;
import com.mivenor.backend.StandInBackend;
import com.mivenor.calendar.R;
import com.mivenor.calendar.activity.MainActivity;
import com.mivenor.calendar.widget.calendar.month.MonthCalendarView;
import com.mivenor.calendar.widget.calendar.month.MonthView;
import com.mivenor.calendar.widget.calendar.schedule.ScheduleLayout;
import com.mivenor.common.calendar.HolidayManager;
import com.mivenor.hill.activity.ManipulateRemindActivity;
import com.mivenor.hill.common.dao.DayNoteManager;
import com.mivenor.hill.common.dao.RemindRepository;
import com.mivenor.hill.common.vo.CalendarEvent;
import com.mivenor.hill.common.vo.DayNote;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cn.qqtheme.framework.widget.WheelView;

@RunWith(RobolectricTestRunner.class)
public class CalendarFragmentTest {
    @Rule
    public final StandInBackend backend = new StandInBackend();
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * Read when the test instance is made, and used both to choose test dates and as the expected
     * default selection.
     */
    private final Calendar today = Calendar.getInstance();

    @Before
    public void setUp() throws Exception {
        FreshMainScreen.reset();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private void startMain() {
        controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        main = controller.get();
        // Idling runs what the activity's setup posted to the main looper before the test reads
        // any views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the day list (loaded in the background) shows the date in count rows. */
    private RecyclerView dayList(String date, int count) throws InterruptedException {
        ScheduleLayout layout = main.findViewById(R.id.slSchedule);
        RecyclerView list = layout.getSchedulerRecyclerView();
        // Up to 200 rounds with 10 ms sleeps, about two seconds, until both the count matches and
        // row 0 starts with the date; the two asserts then report whichever part failed.
        for (int i = 0; i < 200 && !(list.getAdapter().getItemCount() == count && summary(list).startsWith(date)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, list.getAdapter().getItemCount());
        assertTrue(summary(list), summary(list).startsWith(date));
        return list;
    }

    private String summary(RecyclerView list) {
        // Rows get view holders only after measure and layout, so the list is laid out at 480 by
        // 2000 px before row 0 is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return rowText(list, 0, R.id.tvDayDetailSolarDate);
    }

    private String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Taps a day of the shown month in the month grid. */
    private void tapDay(int year, int month, int day) {
        ScheduleLayout layout = main.findViewById(R.id.slSchedule);
        MonthView monthView = layout.getMonthCalendar().getMonthView(year, month);
        // Cell index in the grid from 0: if firstWeekdayOfMonth gives 4, day 10 is cell 4 - 1 + 9
        // = 12, which is column 12 % 7 = 5 in row 12 / 7 = 1.
        int cell = HolidayManager.firstWeekdayOfMonth(year, month) - 1 + day - 1;
        // x and y aim at the centre of that cell, the width split into 7 columns and the height
        // into MonthView.ROWS rows.
        float x = (cell % 7 + 0.5f) * monthView.getWidth() / 7f;
        float y = (cell / 7 + 0.5f) * monthView.getHeight() / MonthView.ROWS;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms later at the same point make the tap.
        monthView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        monthView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void selectedDayListsItsReminderAndNoteAndAnEmptyDayShowsTheEmptyRow() throws Exception {
        int year = today.get(Calendar.YEAR), month = today.get(Calendar.MONTH);
        // Day 20 or 5 keeps both this day and the next in the current month and away from today:
        // today up to the 14th gets 20 and 21, later days get 5 and 6.
        int day = today.get(Calendar.DAY_OF_MONTH) <= 14 ? 20 : 5;
        CalendarEvent remind = new CalendarEvent();
        remind.setName("开会");
        remind.setYear(year);
        // The stored month is 1-based while Calendar.MONTH is 0-based, hence month + 1 here and
        // for the note.
        remind.setMonth(month + 1);
        remind.setDay(day);
        remind.setHour(9);
        remind.setMinute(30);
        RemindRepository.getInstance(RuntimeEnvironment.getApplication()).insertRemind(remind);
        DayNote note = new DayNote();
        note.setTitle("买菜");
        note.setYear(year);
        note.setMonth(month + 1);
        note.setDay(day);
        DayNoteManager.getInstance(RuntimeEnvironment.getApplication()).insert(note);
        startMain();

        tapDay(year, month, day);
        // Three rows: the date summary, then the reminder, then the note.
        RecyclerView list = dayList(year + "年" + (month + 1) + "月" + day + "日", 3);
        assertEquals("开会", rowText(list, 1, R.id.tvRemindName));
        assertEquals("09:30", rowText(list, 1, R.id.tvRemindTime));
        assertEquals("买菜", rowText(list, 2, R.id.tvNoteTitle));

        tapDay(year, month, day + 1);
        list = dayList(year + "年" + (month + 1) + "月" + (day + 1) + "日", 2);
        // An empty day has two rows, the second of view type 6 holding the empty-day text.
        assertEquals(6, list.getAdapter().getItemViewType(1));
        assertEquals("这一天没有安排", ((TextView) list.findViewHolderForAdapterPosition(1).itemView).getText().toString());

        // Two quick taps, the first day's load ending last: the list keeps the second day.
        List<Runnable> loads = new ArrayList<>();
        // Background loads are queued instead of run, so the test decides their finishing order;
        // the two queued runnables are then run newest first.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        tapDay(year, month, day);
        tapDay(year, month, day + 1);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = loads.size() - 1; i >= 0; i--) {
            loads.get(i).run();
        }
        shadowOf(Looper.getMainLooper()).idle();
        dayList(year + "年" + (month + 1) + "月" + (day + 1) + "日", 2);
    }

    @Test
    public void pickedDateIsSelectedAndTodayReturns() throws Exception {
        startMain();
        View goToday = main.findViewById(R.id.btnGoToday);
        assertEquals(View.GONE, goToday.getVisibility());

        main.findViewById(R.id.btnTitleMonth).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<WheelView> wheels = new ArrayList<>();
        List<TextView> texts = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), wheels, texts);
        // The first wheel is taken to be the year; after choosing 2030, the text labelled 确定 is
        // clicked to confirm the picker.
        wheels.get(0).setSelectedIndex(wheels.get(0).getItems().indexOf("2030"));
        for (TextView text : texts) {
            if ("确定".contentEquals(text.getText())) {
                text.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();

        int month = today.get(Calendar.MONTH);
        assertEquals("2030年" + (month + 1) + "月", ((TextView) main.findViewById(R.id.btnTitleMonth)).getText().toString());
        assertEquals(View.VISIBLE, goToday.getVisibility());
        ScheduleLayout layout = main.findViewById(R.id.slSchedule);
        // The pager's current item must equal the page position MonthCalendarView computes for the
        // chosen year and month.
        assertEquals(MonthCalendarView.position(2030, month), layout.getMonthCalendar().getCurrentItem());
        // Only the year and month prefix of the summary is matched here, with two rows.
        dayList("2030年" + (month + 1) + "月", 2);

        goToday.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, goToday.getVisibility());
        assertEquals(MonthCalendarView.position(today.get(Calendar.YEAR), month), layout.getMonthCalendar().getCurrentItem());
        assertEquals(today.get(Calendar.YEAR) + "年" + (month + 1) + "月", ((TextView) main.findViewById(R.id.btnTitleMonth)).getText().toString());
        dayList(today.get(Calendar.YEAR) + "年" + (month + 1) + "月" + today.get(Calendar.DAY_OF_MONTH) + "日", 2);
    }

    @Test
    public void addMenuOpensTheReminderEditorWithTheSelectedDate() {
        startMain();
        main.findViewById(R.id.addItem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<TextView> texts = new ArrayList<>();
        collect(main.getWindow().getDecorView(), new ArrayList<>(), texts);
        for (TextView text : texts) {
            // Only the label inside a PopSubView counts, and the click goes to that parent
            // PopSubView.
            if (text.getParent() instanceof PopSubView
                    && main.getString(R.string.menu_add_schedule).contentEquals(text.getText())) {
                ((View) text.getParent()).performClick();
            }
        }
        // With no day tapped, the editor receives today's date as year, 1-based month and day.
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(ManipulateRemindActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(today.get(Calendar.YEAR), editor.getIntExtra("YEAR_PARAM", 0));
        assertEquals(today.get(Calendar.MONTH) + 1, editor.getIntExtra("MONTH_PARAM", 0));
        assertEquals(today.get(Calendar.DAY_OF_MONTH), editor.getIntExtra("DAY_PARAM", 0));
    }

    @Test
    public void menuShownAgainWhileClosingStaysAndTheClosedOneGoes() {
        startMain();
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        // Child count of the decor view before any menu, so the check below can tell that exactly
        // one overlay stays.
        int before = decor.getChildCount();
        PopMenu menu = new PopMenu.Builder().setActivity(main)
                .addItem(new PopMenuItem("a", main.getDrawable(R.drawable.remind))).build();
        menu.show();
        menu.dismiss();
        menu.show();
        // The view added by the second show is the decor's last child, captured before the
        // one-second idle lets the closing finish.
        View shown = decor.getChildAt(decor.getChildCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One child more than before and the captured view still attached: the closed menu left
        // and the one shown again stayed.
        assertEquals(before + 1, decor.getChildCount());
        assertEquals(decor, shown.getParent());
    }

    private static void collect(View view, List<WheelView> wheels, List<TextView> texts) {
        // A match on WheelView or TextView stops the descent; only other ViewGroups are walked
        // child by child.
        if (view instanceof WheelView) {
            wheels.add((WheelView) view);
        } else if (view instanceof TextView) {
            texts.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), wheels, texts);
            }
        }
    }
}
