/*
 * Edits a birthday reminder held as a RemindItem, either creating one for a date or changing one
 * passed in the intent. setupActionBar sets the layout and finds the views. initVo then picks the
 * mode and builds originalVo and its working copy nowVo, after which the title, OK handler,
 * pickers and name check are wired. Pickers write straight into nowVo, and OK stores it through
 * RemindHelper, updates the calendar reminder and posts a refresh event. Mode and both objects
 * survive recreation through onSaveInstanceState and readArguments.
 */
package com.mivenor.hill.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.DateTimePicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.mivenor.calendar.R;
import com.mivenor.common.CalendarReminder;
import com.mivenor.common.EventBus;
import com.mivenor.common.activity2.BaseActivityWithAnim;
import com.mivenor.common.layout.TopMenuBarLayout;
import com.mivenor.hill.activity.dialog.AlertDialogHelper;
import com.mivenor.hill.common.dao.RemindHelper;
import com.mivenor.hill.common.vo.CalendarEvent;
import com.mivenor.hill.common.vo.RemindItem;
import com.mivenor.hill.common.vo.ReminderOptions;
import com.mivenor.hill.setting.avatar.AppSettingsLauncher;
import com.tbruyelle.rxpermissions2.RxPermissions;

import es.dmoral.toasty.Toasty;

import java.io.Serializable;
import java.util.Date;

/**
 * Android 生日的编辑界面，包括添加、修改生日
 * 
 * 该类负责提供生日的编辑功能，包括：
 * - 添加生日：创建新的生日提醒
 * - 修改生日：编辑现有的生日提醒
 * - 名称编辑：输入生日的名称
 * - 日期时间选择：选择生日的提醒时间
 * - 提醒时间设置：设置提醒的提前时间
 * - 权限管理：请求日历权限，确保应用可以正常提醒
 * - 表单验证：实时验证输入内容的有效性
 * - 数据保存：保存生日信息并设置提醒
 * 
 */
public class ManipulateBirthdayActivity extends BaseActivityWithAnim implements android.view.View.OnClickListener {

    /** 顶部菜单栏 */
    TopMenuBarLayout topMenuBar;
    /** 生日名称输入框 */
    EditText nameEditText;
    /** 日期时间选择布局 */
    LinearLayout dateTimeLayout;
    /** 日期显示文本 */
    TextView dateText;
    /** 时间显示文本 */
    TextView timeText;
    /** 提醒时间选项布局 */
    LinearLayout aheadOptionLayout;
    /** 提醒时间选项文本 */
    TextView aheadOptionText;

    /** 模式：0-新建，1-修改 */
    private int mode;
    /** 原始生日对象 */
    private RemindItem originalVo;
    /** 当前生日对象 */
    private RemindItem nowVo;

    /**
     * Opens the screen in create mode for the given date, and the new-task flag lets any context
     * start it. The hour and minute still come from the current time, set in initVo.
     */
    public static void startWithDate(Context context, int year, int month, int day) {
        Intent intent = new Intent(context, ManipulateBirthdayActivity.class);
        intent.putExtra("YEAR_PARAM", year);
        intent.putExtra("MONTH_PARAM", month);
        intent.putExtra("DAY_PARAM", day);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }

    /**
     * Opens the screen in modify mode. The item travels as a Serializable extra and is read back
     * under VO_PARAM.
     */
    public static void startWithVo(Context context, RemindItem vo) {
        Intent intent = new Intent(context, ManipulateBirthdayActivity.class);
        intent.putExtra("VO_PARAM", vo);
        context.startActivity(intent);
    }

    /**
     * These counters are static, so every instance shares them, and each permission request resets
     * them at its start.
     */
    private static int grantedCount = 0;
    private static int deniedCount = 0;

    /**
     * 请求日历权限
     * 检查并请求读写日历的权限
     * 
     * @param activity 当前Activity
     */
    private void requestCalendarPermission(final Activity activity) {
        // For each permission result, a grant increments grantedCount. A plain denial increments
        // deniedCount and shows the rationale at once. A denial with do-not-ask-again is not
        // counted.
        RxPermissions rxPermissions = new RxPermissions(activity);
        grantedCount = 0;
        deniedCount = 0;
        rxPermissions.requestEach(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                .doOnComplete(() -> {
                            // doOnComplete sits upstream of subscribe, but every result reaches
                            // the subscriber before completion, so the counts are final here. For
                            // example, read granted and write denied without do-not-ask-again
                            // gives 1 + 1 = 2, which shows a warning toast. Any permanent denial
                            // leaves the sum below 2, which shows the dialog leading to settings.
                            if(grantedCount == 2){
                                // 已获取所有权限
                            } else if (grantedCount + deniedCount == 2){
                                Toasty.warning(activity,"app需要读写Android日历权限，否则无法准时提醒。", Toast.LENGTH_LONG).show();
                            } else {
                                //权限说明
                                showPermissionRationale(this);
                            }
                        }
                ).subscribe(permission -> {
            if (permission.granted) {
                grantedCount ++;
            } else if (permission.shouldShowRequestPermissionRationale) {
                deniedCount ++;
                // 拒绝，用户拒绝但没有选择“不再询问”，会在下次重新询问
                showPermissionRationale(this);
            } else {
                // 拒绝并选择“不再询问”
                Log.e("TestPermission", "code --------------5333333");
            }
        });
    }

    // 显示权限说明，引导用户去设置页手动打开
    private void showPermissionRationale(final Activity activity){
        // Answering 是 opens this app's settings page through AppSettingsLauncher. Answering 否 has
        // no action.
        String message = "App需要此权限才能保证正常提醒。需要跳转到app权限设置页面吗？";
        AlertDialogHelper.showAlert(activity,"app需要读写Android日历权限！",message, true, "是",
                ()->AppSettingsLauncher.openAppSettings(activity),"否",null);
    }

    /**
     * 初始化生日对象
     * 从Intent中获取生日信息，初始化原始和当前生日对象
     */
    private void initVo(){
        Intent intent = getIntent();
        Serializable param = intent.getSerializableExtra("VO_PARAM");
        // An item in the intent wins over a restored state: the mode becomes 1 and originalVo is
        // replaced even after recreation.
        if (param != null && param instanceof RemindItem) {
            originalVo = (RemindItem) param;
            mode = 1;
        } else if(!getEnabled()) {
            originalVo = new RemindItem();
            originalVo.reset();

            mode = 0;
            // Defaults come from the time one hour ahead, so at 14:20 the hour is 15 and the
            // minute is 20. Near midnight this shift also moves the default date to the next day.
            // Date extras override only the year, month and day.
            org.joda.time.DateTime today = org.joda.time.DateTime.now().plusHours(1);
            int year = intent.getIntExtra("YEAR_PARAM", today.getYear());
            int month = intent.getIntExtra("MONTH_PARAM", today.getMonthOfYear());
            int day = intent.getIntExtra("DAY_PARAM", today.getDayOfMonth());
            originalVo.setYear(year);
            originalVo.setMonth(month);
            originalVo.setDay(day);
            originalVo.setHour(today.getHourOfDay());
            originalVo.setMinute(today.getMinuteOfHour());
        }
        // Edits go to a copy, so originalVo keeps the values the screen started with. A restored
        // state keeps its own copy with the edits.
        if (!getEnabled()) {
            nowVo = originalVo.copy();
        }

        // 获取权限
        requestCalendarPermission(this);

    }

    /** 选择器文本大小 */
    final int pickerTextSize = 22;
    @Override
    protected void setupActionBar() {

        setContentView(R.layout.activity_add_birthday);

        topMenuBar = (TopMenuBarLayout) findViewOrThrow(R.id.top_menu_bar);
        
        nameEditText = (EditText) findViewOrThrow(R.id.etRemindName);
        dateTimeLayout = (LinearLayout) findViewOrThrow(R.id.selectRemindDateTime);
        dateText = (TextView) findViewOrThrow(R.id.remindDate);
        timeText = (TextView) findViewOrThrow(R.id.remindTime);
        aheadOptionLayout = (LinearLayout) findViewOrThrow(R.id.selectRemindAheadOption);
        aheadOptionText = (TextView) findViewOrThrow(R.id.remindAheadOption);

        // initVo decides the mode and fills nowVo, which the title, the OK handler and initData
        // below all read.
        initVo();

        if (mode == 0) {
            topMenuBar.setTitle("添加生日");
        } else if (mode == 1) {
            topMenuBar.setTitle("修改生日");
        }
        topMenuBar.setOkButtonVisible(true);
        topMenuBar.setOnMenuButtonClickListener(new TopMenuBarLayout.OnMenuButtonClickListener() {
            @Override
            public boolean onOkClick() {
                hideKeyboard();

                // The name is copied from the field only on OK. Date, time and reminder option
                // were already written into nowVo by the pickers.
                nowVo.setLastEditDT(new Date());
                nowVo.setContent(nameEditText.getText().toString());
                if (mode == 0) {
                    Log.e("RepeatRule", "@ManipulateBirthday,添加birthday");
                    long newId = RemindHelper.insertItem(ManipulateBirthdayActivity.this, nowVo);
                    // A non-positive id is taken as a failed insert: nothing is scheduled, no
                    // refresh is posted, and the handler still returns true.
                    if (newId <= 0) {
                        return true;
                    } else {
                        // The new id is set on nowVo before a CalendarEvent is built from it, so
                        // the calendar reminder carries the stored id.
                        nowVo.setId(newId);
                        CalendarReminder.updateReminder(new CalendarEvent(nowVo),ManipulateBirthdayActivity.this);
                    }
                } else if (mode == 1) {
                    Log.e("RepeatRule", "@ManipulateBirthday,修改birthday");
                    // Modify mode marks the stored item updated and reschedules its reminder
                    // instead of inserting.
                    RemindHelper.markUpdated(ManipulateBirthdayActivity.this, nowVo);
                    CalendarReminder.rescheduleReminder(new CalendarEvent(nowVo),ManipulateBirthdayActivity.this);
                }
                // Subscribers to this event name reload birthdays. It is posted after a successful
                // insert and after every modify.
                EventBus.getInstance().post("REFRESH_ALL_BIRTHDAY");

                return true;
            }

            @Override
            public void onBackClick() {
                hideKeyboard();
            }
        });

        dateTimeLayout.setOnClickListener(this);
        aheadOptionLayout.setOnClickListener(this);

        initData();

        setupNameValidation();
    }

    /**
     * 设置生日名称验证
     * 监听输入框的文本变化，实时验证名称的有效性
     */
    private void setupNameValidation() {
        // RxBinding emits the current text on subscribe, so the button state at once matches the
        // name set by initData. OK is enabled only for 1 to 149 characters: an empty name, or one
        // of 150 or more, disables it.
        RxTextView.textChangeEvents(nameEditText)
                .subscribe(event -> {
                    int length = event.text().toString().length();
                    if (length > 0 && length < 150) {
                        topMenuBar.setOkButtonEnabled(true);
                    } else {
                        topMenuBar.setOkButtonEnabled(false);
                    }
                });
    }

    @Override
    public void initData() {
        // Fills the views from nowVo, so after recreation the restored edits are shown rather than
        // the original values.
        nameEditText.setText(nowVo.getContent());
        dateText.setText(nowVo.formatDate());
        timeText.setText(nowVo.formatTime());
        aheadOptionText.setText(ReminderOptions.getReminderText(nowVo.getAheadOption()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // 选择日期和时间
            case R.id.selectRemindDateTime: {
                DateTimePicker picker = new DateTimePicker(this, DateTimePicker.HOUR_24);
                // The picker offers years 1949 to 2050 and opens on nowVo's date and time.
                // setCycleDisable(false) lets the wheels wrap around.
                picker.setDateRangeStart(1949, 1, 1);
                picker.setDateRangeEnd(2050, 12, 31);
                picker.setCycleDisable(false);
                picker.setSelectedItem(nowVo.getYear(), nowVo.getMonth(), nowVo.getDay(), nowVo.getHour(), nowVo.getMinute());
                picker.setTextSize(18);

                picker.setUseWeight(false);

                picker.setCancelTextSize(pickerTextSize);
                picker.setSubmitTextSize(pickerTextSize);

                picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener(){
                    @Override
                    public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                        // The picker returns strings such as a zero-padded "07", which parseInt
                        // turns into 7. The labels are then redrawn from nowVo.
                        nowVo.setYear(Integer.parseInt(year));
                        nowVo.setMonth(Integer.parseInt(month));
                        nowVo.setDay(Integer.parseInt(day));
                        nowVo.setHour(Integer.parseInt(hour));
                        nowVo.setMinute(Integer.parseInt(minute));

                        dateText.setText(nowVo.formatDate());
                        timeText.setText(nowVo.formatTime());
                    }
                });
                picker.setAnimationStyle(R.style.Animation_CustomPopup);
                picker.show();
                break;
            }
        // 选择提醒时间
            case R.id.selectRemindAheadOption: {
                // The picked list index is stored directly as nowVo's ahead option and shown back
                // through getReminderText.
                OptionPicker picker = new OptionPicker(this, ReminderOptions.reminderTexts);
                picker.setCycleDisable(false);
                picker.setSelectedIndex(nowVo.getAheadOption());
                picker.setCancelTextSize(pickerTextSize);
                picker.setSubmitTextSize(pickerTextSize);
                picker.setTextSize(18);

                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {

                    @Override
                    public void onOptionPicked(int index, String text) {
                        ManipulateBirthdayActivity.this.nowVo.setAheadOption(index);
                        aheadOptionText.setText(
                                ReminderOptions.getReminderText(nowVo.getAheadOption()));
                    }
                });
                picker.setAnimationStyle(R.style.Animation_CustomPopup);
                picker.show();
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the base class, and this screen handles no results of its own.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Mode and both objects are saved as Serializable values, so readArguments can rebuild the
        // screen as it was edited.
        outState.putInt("mode", mode);
        outState.putSerializable("originalVo", originalVo);
        outState.putSerializable("nowVo", nowVo);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        super.readArguments(savedInstanceState);
        // Only a real restore reaches setEnabled(true), which makes initVo skip building a new
        // item and skip copying it into nowVo.
        if (savedInstanceState != null) {
            mode = savedInstanceState.getInt("mode");
            originalVo = (RemindItem) savedInstanceState.getSerializable("originalVo");
            nowVo = (RemindItem) savedInstanceState.getSerializable("nowVo");

            setEnabled(true);
        }
    }
}
