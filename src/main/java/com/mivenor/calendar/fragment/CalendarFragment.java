/*
 * Calendar page that keeps one selected date, shows it in a month calendar with that day's items
 * listed below, and reloads the list when the date changes. The selected year, month and day live
 * in three fields, with a 0-based month as Calendar uses. Apart from setSelectedDate, updateDate
 * writes them, and it also refreshes the month title and the today button. initViews binds the
 * views and the list, initData selects today, and onPageResume and onDateSelected load the day's
 * items on a background pool. Only one instance is kept, handed out by getInstance.
 */
package com.mivenor.calendar.fragment;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.mivenor.calendar.R;
import com.mivenor.calendar.activity.MainActivity;
import com.mivenor.calendar.adapter.CalendarAdapter;
import com.mivenor.calendar.widget.calendar.CalendarDateListener;
import com.mivenor.calendar.widget.calendar.month.MonthView;
import com.mivenor.calendar.widget.calendar.schedule.ScheduleLayout;
import com.mivenor.calendar.widget.calendar.schedule.ScheduleRecyclerView;
import com.mivenor.common.BaseFragment;
import com.mivenor.common.calendar.HolidayManager;
import com.mivenor.hill.activity.SearchItemsActivity;
import com.mivenor.hill.calendar.model.LoadCalendarTask;
import com.mivenor.hill.common.dao.DbFacade;
import com.mivenor.hill.setting.prefs.SchoolPrefs;
import com.mivenor.hill.decoration.DividerDecoration;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class CalendarFragment extends BaseFragment implements View.OnClickListener
        , CalendarDateListener {
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private Button monthTitleButton;
    private Button goTodayButton;
    private ScheduleLayout scheduleLayout;
    private RelativeLayout noTaskLayout;
    private DividerDecoration dividerDecoration;
    private boolean decorationAdded = false;
    private ScheduleRecyclerView scheduleRecycler;
    private CalendarAdapter scheduleAdapter;
    private FloatingActionButton moreTabButton;

    /**
     * Created on the first getInstance call and reused afterwards, so its fields, including the
     * selected date, outlive any one view.
     */
    private static CalendarFragment instance;

    public static CalendarFragment getInstance() {
        if (instance == null) {
            Log.d("fatal", "CalendarFragment is inited.");
            instance = new CalendarFragment();
        }
        return instance;
    }

    /**
     * Writes the three fields directly, without updating the title, the today button or the
     * calendar view as updateDate does.
     */
    public void setSelectedDate(int selectedYear, int selectedMonth, int selectedDay) {
        this.selectedYear = selectedYear;
        this.selectedMonth = selectedMonth;
        this.selectedDay = selectedDay;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        Log.d("fatal", "initContentView");
        return inflater.inflate(R.layout.fragment_calendar, container, false);
    }

    @Override
    public void onDestroyView() {
        Log.d("fatal", "onDestroyView @ calndar view。。。。。危险");
        super.onDestroyView();
    }

    private void setupToolbar() {
        Toolbar toolbar = findView(R.id.calendar_toolbar);
        toolbar.inflateMenu(R.menu.fragment_calendar_toolbar);

        // 添加按钮防抖点击
        com.jakewharton.rxbinding2.view.RxView.clicks(findView(R.id.addItem)).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(o -> showAddMenu());

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Log.d("CalendarFrag", "item==" + item + ", =" + item.isEnabled());
                switch (item.getItemId()) {
                    case android.R.id.home:
                    case R.id.ivMainMenu:
                        Log.d("CalendarFragment", "R.id.home @ onMenuItemClick");
                        break;
                    case R.id.queryItem:
                        openSearch();
                        Log.d("CalendarFragment", "R.id.queryItem @ onMenuItemClick");
                        break;
                }
                // Returns false for every item, so the click is not reported as consumed.
                return false;
            }
        });
    }

    @Override
    protected void resetOrientation() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void initViews() {
        setupToolbar();
        ImageButton homeNavButton = findView(R.id.ivMainMenu);
        homeNavButton.setOnClickListener(this);
        monthTitleButton = findView(R.id.btnTitleMonth);
        monthTitleButton.setOnClickListener(this);
        goTodayButton = findView(R.id.btnGoToday);
        goTodayButton.setOnClickListener(this);
        scheduleLayout = findView(R.id.slSchedule);
        scheduleLayout.setSchoolNo(SchoolPrefs.getSchoolNo());
        noTaskLayout = findView(R.id.rlNoTask);
        scheduleLayout.setOnCalendarClickListener(this);
        moreTabButton = findView(R.id.fabMoreTab);
        moreTabButton.setOnClickListener(this);
        showCurrentMonthTitle();
        setupScheduleRecycler();
    }

    @Override
    protected void initData() {
        super.initData();
        selectToday();
    }

    /**
     * Reloads the list each time the page comes back, so the list matches the stored items again.
     */
    @Override
    protected void onPageResume() {
        super.onPageResume();
        noTaskLayout.setVisibility(View.GONE);
        loadDayItems();
    }


    /**
     * Stores the new date and title first, then asks scheduleLayout to select the same date in the
     * calendar.
     */
    public void jumpToDate(int year, int month, int day) {
        Log.d("CalendarFragment", "gotoDate (int y, int m, int d) {//上部toolbar按钮调用此方法，跳转到指定日期");
        updateDate(year, month, day);
        scheduleLayout.selectDate(year, month, day);
    }

    int dateChangeCounter;

    public void gotoDate(int year, int month, int day, boolean scheduleVisible) {
        Log.d("CalendarFragment", "gotoDate (int y, int m, int d) {//上部toolbar按钮调用此方法，跳转到指定日期");
        updateDate(year, month, day);
        scheduleLayout.selectDate(year, month, day);
    }

    public void goToToday() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Does nothing when today is already selected.
        if (year != selectedYear || month != selectedMonth || day != selectedDay) {
            updateDate(year, month, day);
            scheduleLayout.selectDate(year, month, day);
        }
    }

    public void reloadSchedule() {
        scheduleLayout.reload();
    }

    /**
     * Null entries are skipped; every other month view refreshes its holiday marks.
     */
    public void refreshMonthViews() {
        SparseArray<MonthView> monthViews = scheduleLayout.getMonthCalendar().getMonthViews();
        for (int i = 0; i < monthViews.size(); i++) {
            MonthView monthView = monthViews.valueAt(i);
            if (monthView != null) {
                monthView.refreshHolidays();
            }
        }
        Log.d("CalendarFragment", "试图刷新万年历中：放假、补班信息");
    }

    /**
     * Reads marked days from DbFacade for the selected month and both neighbouring months, stores
     * them in HolidayManager, then redraws the selected month and the list.
     */
    public void refreshMarkedDays() {
        HolidayManager.getInstance(getContext()).putDays(selectedYear, selectedMonth, DbFacade.getMarkedDays(getContext(), selectedYear, selectedMonth));
        int nextYear = selectedYear;
        int nextMonth = selectedMonth + 1;
        // Months are 0-based, so moving past 11 wraps to 0 of the next year; for selectedMonth 11,
        // nextMonth is 0 and nextYear is selectedYear + 1.
        if (nextMonth > 11) {
            nextMonth = 0;
            nextYear++;
        }

        int prevYear = selectedYear;
        int prevMonth = selectedMonth - 1;
        // Likewise, month 0 steps back to 11 of the previous year.
        if (prevMonth < 0) {
            prevMonth = 11;
            prevYear--;
        }
        HolidayManager.getInstance(getContext()).putDays(prevYear, prevMonth, DbFacade.getMarkedDays(getContext(), prevYear, prevMonth));
        HolidayManager.getInstance(getContext()).putDays(nextYear, nextMonth, DbFacade.getMarkedDays(getContext(), nextYear, nextMonth));
        scheduleLayout.refreshMonth(selectedYear, selectedMonth);
        Log.d("CalendarFragment", "refreshMonthItemsList() okAction...........");
        scheduleAdapter.notifyDataSetChanged();
    }

    public void loadDayItems() {
        // The date is copied into finals before the task starts, so the callback can compare the
        // date it loaded with the selection at the time it finishes.
        final int year = selectedYear, month = selectedMonth, day = selectedDay;
        LoadCalendarTask loadCalendarTask = new LoadCalendarTask(activity, data -> {
            // Loads run in parallel: one that ends after another day was selected is dropped.
            if (year != selectedYear || month != selectedMonth || day != selectedDay) {
                return;
            }
            // Example: 2 reminders, 0 notes, 1 birthday and 0 audios give totalCount 3, so the
            // divider is present and the day gets a task hint.
            int totalCount = data.getReminds().size() + data.getNotes().size() + data.getBirthdays()
                    .size() + data.getAudios().size();
            // The divider is present only while the list has items; decorationAdded keeps it from
            // being added or removed twice.
            if (totalCount == 0) {
                if (decorationAdded) {
                    scheduleRecycler.removeItemDecoration(dividerDecoration);
                    decorationAdded = false;
                }
            } else {
                if (!decorationAdded) {
                    scheduleRecycler.addItemDecoration(dividerDecoration);
                    decorationAdded = true;
                }
            }
            scheduleAdapter.updateData(data);
            updateTaskIndicator(totalCount);
        }, selectedYear, selectedMonth, selectedDay);
        // Runs on the shared pool rather than the serial default executor of execute.
        loadCalendarTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void selectToday() {
        Calendar calendar = Calendar.getInstance();
        updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSelected(int year, int month, int day) {
        updateDate(year, month, day);
        loadDayItems();
    }

    @Override
    public void onDateScrolled(int year, int month, int day) {
    }

    private void setupScheduleRecycler() {
        scheduleRecycler = this.scheduleLayout.getSchedulerRecyclerView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        scheduleRecycler.setLayoutManager(linearLayoutManager);
        // The decoration object is created once per fragment and reused when the view is rebuilt.
        if (dividerDecoration == null)
            dividerDecoration = new DividerDecoration(activity.getApplicationContext(), LinearLayoutManager.HORIZONTAL, 1, Color.GRAY);
        if (!decorationAdded) {
            scheduleRecycler.addItemDecoration(dividerDecoration);
            decorationAdded = true;
        }
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // With change animations off, rows updated in place are redrawn without a cross-fade.
        itemAnimator.setSupportsChangeAnimations(false);
        scheduleRecycler.setItemAnimator(itemAnimator);
        scheduleAdapter = new CalendarAdapter(activity);
        scheduleRecycler.setAdapter(scheduleAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case android.R.id.home:
            case R.id.ivMainMenu:
                Log.d("CalendarFragment", "on clicked home, open drawler.");
                FragmentActivity activity = getActivity();
                if (activity instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) activity;
                    mainActivity.openDrawer();
                    Log.d("CalendarFragment", "on clicked, open drawler okkkkkk.");
                }
                break;
            case R.id.btnGoToday:
                goToToday();
                break;
            case R.id.btnTitleMonth:
                // The picker uses months 1 to 12, so the selection is shown as selectedMonth + 1
                // and the picked month is turned back into 0-based form; picking month 3 calls
                // jumpToDate with month 2.
                cn.qqtheme.framework.picker.DatePicker picker = new cn.qqtheme.framework.picker.DatePicker(getActivity());
                picker.setRangeStart(1949, 1, 1);
                picker.setRangeEnd(2050, 12, 31);
                picker.setSelectedItem(selectedYear, selectedMonth + 1, selectedDay);
                picker.setGravity(Gravity.BOTTOM);
                picker.setOnDatePickListener(new cn.qqtheme.framework.picker.DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        int y = Integer.parseInt(year);
                        int m = Integer.parseInt(month);
                        int d = Integer.parseInt(day);
                        jumpToDate(y, m - 1, d);
                    }
                });
                picker.show();
                break;
            // Does the same as the menu button: it opens the drawer only when hosted by
            // MainActivity.
            case R.id.fabMoreTab:
                Log.d("CalendarFragment", "on clicked home, open drawler.");
                FragmentActivity activity1 = getActivity();
                if (activity1 instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) activity1;
                    mainActivity.openDrawer();
                }
                break;
        }
    }

    /**
     * Date changes made inside this class pass through here, which keeps the fields, the month
     * title and the today button in step; dateChangeCounter is reset only when the date actually
     * differs.
     */
    private void updateDate(int year, int month, int day) {
        if (selectedYear != year || selectedMonth != month || selectedDay != day) {
            dateChangeCounter = 0;
        }
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        updateTodayVisibility(selectedYear, selectedMonth, selectedDay);
    }

    /**
     * The hint is keyed by day number only, for the day whose items were just loaded.
     */
    private void updateTaskIndicator(int count) {
        if (count == 0) {
            scheduleLayout.removeTaskHint(selectedDay);
        } else {
            scheduleLayout.addTaskHint(selectedDay);
        }
    }


    /**
     * Sets the title to the given month and hides the today button exactly when the given date is
     * today.
     */
    public void updateTodayVisibility(int year, int month, int day) {
        setMonthTitle(year, month);
        Calendar c = Calendar.getInstance();
        int cYear = c.get(Calendar.YEAR);
        int cMonth = c.get(Calendar.MONTH);
        int cDay = c.get(Calendar.DAY_OF_MONTH);
        if (year == cYear && month == cMonth && day == cDay) {
            goTodayButton.setVisibility(View.GONE);
        } else {
            goTodayButton.setVisibility(View.VISIBLE);
        }
    }

    private void showCurrentMonthTitle() {
        int cYear = Calendar.getInstance().get(Calendar.YEAR);
        int cMonth = Calendar.getInstance().get(Calendar.MONTH);
        setMonthTitle(cYear, cMonth);
    }

    private void setMonthTitle(int year, int month) {
        // month is 0-based, so the title shows month + 1; month 0 appears as 1.
        String title = year + "\u5E74" + (month + 1) + "\u6708";
        monthTitleButton.setText(title);
    }

    @Override
    protected Toolbar getToolbar() {
        return null;
    }

    private void showAddMenu() {
        // Passes selectedMonth + 1, so AddItemMenu and the screens it opens receive a 1-based
        // month.
        AddItemMenu.show(getActivity(), getResources(), selectedYear, selectedMonth + 1, selectedDay);
    }

    private void openSearch() {
        SearchItemsActivity.start(getActivity());
    }

    public int getSelectedYear() {
        return selectedYear;
    }

    public int getSelectedMonth() {
        return selectedMonth;
    }

    public int getSelectedDay() {
        return selectedDay;
    }

    public boolean isScheduleVisible() {
        return scheduleLayout.isScheduleVisible();
    }

}
