/*
 * Lets the user create a remind, edit a stored one, or save one received as a colon-separated
 * pattern, using a form with name, date-time, ahead, repeat and duration pickers. The static start
 * methods pass the source in intent extras. initRemind, called from initViews, reads those extras
 * to choose the mode and build originalRemind, and edits then go to its copy, currentRemind. On OK
 * the mode picks insertRemind, markUpdated or saveRemind in RemindHelper, CalendarReminder
 * schedules the alarm, and REFRESH_ALL_REMIND is posted. mode and both reminds pass through saved
 * instance state so edits survive re-creation.
 */
package com.mivenor.hill.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DateTimePicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.mivenor.calendar.R;
import com.mivenor.common.CalendarReminder;
import com.mivenor.common.EventBus;
import com.mivenor.common.activity2.BaseActivityWithAnim;
import com.mivenor.common.layout.TopMenuBarLayout;
import com.mivenor.common.share.ShareRemindUtil;
import com.mivenor.hill.activity.dialog.AlertDialogHelper;
import com.mivenor.hill.common.dao.RemindHelper;
import com.mivenor.hill.common.vo.CalendarEvent;
import com.mivenor.hill.common.vo.ReminderOptions;
import com.mivenor.hill.setting.avatar.AppSettingsLauncher;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.Serializable;
import java.util.Date;

public class ManipulateRemindActivity extends BaseActivityWithAnim implements
        View.OnClickListener {

    /**
     * Set by initRemind or read back in onRestoreState. It selects the title in initViews and the
     * save branch in onOkClick, so any other value gets no title and writes nothing on OK.
     */
    private int mode = 0; // 0 - NEW, 1 - EDIT, 2 - FORWARD
    /**
     * originalRemind is the source as loaded or defaulted. currentRemind starts from it, takes
     * every picker change and the typed name, and is the only one written on OK.
     */
    private CalendarEvent originalRemind, currentRemind;

    /**
     * Static, so every instance shares them. requestCalendarPermission zeroes both before each
     * request, and its completion check reads their totals once both results have arrived.
     */
    private static int grantedCount = 0; //记录权限已授予的次数
    private static int rationaleCount = 0; //记录权限被拒绝的次数


    final int maxTitleLength = 22;

    TopMenuBarLayout topMenuBar;
    EditText remindNameInput;

    LinearLayout dateTimeLayout;
    TextView dateText;
    TextView timeText;

    LinearLayout aheadLayout;
    TextView aheadText;

    LinearLayout repeatLayout;
    TextView repeatText;

    LinearLayout durationLayout;
    TextView durationText;

    /**
     * pattern must follow the colon-separated field order that initRemind parses.
     */
    public static void startWithRemindValue(Context context, String name,
                                            String pattern) {
        // initRemind reads both extras back under these exact keys, including the double
        // underscore in the name key. FLAG_ACTIVITY_NEW_TASK lets a caller start the screen from a
        // context that is not an Activity.
        Intent intent = new Intent(context, ManipulateRemindActivity.class);
        intent.putExtra("FORWARD_REMIND_VALUE_PARAM", pattern);
        intent.putExtra("FORWARD_REMIND_NAME__PARAM", name);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startWithVo(Context context, CalendarEvent remind) {
        // In initRemind a CalendarEvent under this key wins over every other extra and opens the
        // screen in edit mode 1.
        Intent intent = new Intent(context, ManipulateRemindActivity.class);
        intent.putExtra("VO_PARAM", remind);
        context.startActivity(intent);
    }

    public static void startWithDate(Context context, int year, int month, int day) {
        // Opens a new remind (mode 0) on the given date. The time is still one hour after now, and
        // any missing extra falls back to that shifted moment's field.
        Intent intent = new Intent(context, ManipulateRemindActivity.class);
        intent.putExtra("YEAR_PARAM", year);
        intent.putExtra("MONTH_PARAM", month);
        intent.putExtra("DAY_PARAM", day);
        context.startActivity(intent);
    }

    private void requestCalendarPermission(Activity activity) {
        // The counters are reset before the request because the completion callback decides from
        // their totals over both permissions.
        RxPermissions rxPermission = new RxPermissions(activity);
        grantedCount = 0;
        rationaleCount = 0;

        // requestEach delivers one Permission per requested name to the subscriber below.
        // doOnComplete runs after both have been delivered, so the counters are final there.
        rxPermission.requestEach("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")
                .doOnComplete(()-> {
                    // If both are granted, nothing is shown. If every denial still allows asking
                    // again, only a warning toast appears: 1 granted plus 1 rationale denial gives
                    // 1+1=2. Otherwise at least one was denied with never ask again, and the
                    // settings dialog is offered: 1 granted plus 1 permanent denial gives 1+0=1.
                    if (grantedCount != 2) {
                        if ((grantedCount + rationaleCount) == 2) {
                            es.dmoral.toasty.Toasty.warning(activity, "app需要读写Android日历权限，否则无法准时提醒。",
                                    1).show();
                        } else {
                            showPermissionDialog(this);
                        }
                    }
                })
                .subscribe(permission -> {
                    if (permission.granted) {
                        // `permission.name` is granted !
                        grantedCount++;

                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // Denied permission without ask never again
                        rationaleCount++;
                        // Shown once per rationale denial, in addition to whatever the completion
                        // check shows afterwards.
                        showPermissionDialog(this); //进一步设置

                    } else {
                        // Denied permission with ask never again
                        // Need to go to the settings
                        Log.e("TestPermission", "code --------------5333333");
                    }
                });
    }

    /**
     * Asks whether to open the app's settings page. Only the yes button has an action, which calls
     * AppSettingsLauncher.openAppSettings; no gets a null action.
     */
    private void showPermissionDialog(Activity activity) {
        AlertDialogHelper.showAlert(activity, "app需要读写Android日历权限！",
                "App需要此权限才能保证正常提醒。需要跳转到app权限设置页面吗？", true, "是",
                () -> {
                    AppSettingsLauncher.openAppSettings(activity);
                }, "否", null);
    }

    /**
     * Sets mode and originalRemind from the launching intent in a fixed order of precedence: a
     * CalendarEvent under VO_PARAM, then a forward pattern string, then a fresh remind. After a
     * restore, the fresh branch and the copy step are skipped, so the restored reminds stay. The
     * edit and forward branches still reassign originalRemind from the intent.
     */
    private void initRemind() {
        Intent intent = getIntent();
        // Check first if EDIT remind
        Serializable vo = intent.getSerializableExtra("VO_PARAM");
        if (vo != null && vo instanceof CalendarEvent) { // Edit an existing remind
            originalRemind = (CalendarEvent) vo;
            mode = 1;
        } else {
            // Check if Forward remind
            vo = intent.getSerializableExtra("FORWARD_REMIND_VALUE_PARAM");
            if (vo != null && vo instanceof String) {
                // The pattern needs at least 14 colon-separated fields, at indices 0 to 13. Fewer
                // fields throw ArrayIndexOutOfBoundsException, and a non-numeric value in a
                // numeric field throws NumberFormatException, both out of initRemind. Field 10 is
                // kept as the raw share code string, and field 13 is parsed as a double.
                String[] remindAttrSet = ((String) vo).split(":");
                originalRemind = new CalendarEvent();
                originalRemind.setYear(Integer.parseInt(remindAttrSet[0]));
                originalRemind.setMonth(Integer.parseInt(remindAttrSet[1]));
                originalRemind.setDay(Integer.parseInt(remindAttrSet[2]));
                originalRemind.setHour(Integer.parseInt(remindAttrSet[3]));
                originalRemind.setMinute(Integer.parseInt(remindAttrSet[4]));
                originalRemind.setAheadOption(Integer.parseInt(remindAttrSet[5]));
                originalRemind.setRepeatOption(Integer.parseInt(remindAttrSet[6]));
                originalRemind.setDurationCount(Integer.parseInt(remindAttrSet[7]));
                originalRemind.setDurationUnit(Integer.parseInt(remindAttrSet[8]));
                originalRemind.setRepeatType(Integer.parseInt(remindAttrSet[9]));
                originalRemind.setShareCode(remindAttrSet[10]);
                originalRemind.setCategory(Integer.parseInt(remindAttrSet[11]));
                originalRemind.setRingType(Integer.parseInt(remindAttrSet[12]));
                originalRemind.setSortOrder(Double.parseDouble(remindAttrSet[13]));
                // The forwarded remind starts with upload state 0. Its name comes from the
                // separate name extra, not from the pattern, and is null if that extra is absent.
                originalRemind.setUploadState(0);
                originalRemind.setName((String) intent.getSerializableExtra("FORWARD_REMIND_NAME__PARAM"));
                mode = 2;
            } else {
                // else creating a new remind
                if (!isRestored()) {
                    // initDefaults fills the other fields, and the date and time set below
                    // override it.
                    originalRemind = new CalendarEvent();
                    // Init default values
                    originalRemind.initDefaults();
                    mode = 0;
                    // Check if set predefined date
                    org.joda.time.DateTime curDate = org.joda.time.DateTime.now();
                    // The default points one hour ahead and crosses midnight if needed: at 23:30
                    // with no extras it becomes 00:30 on the next day. Joda months run from 1 to
                    // 12, so the fallback month is 1-based.
                    curDate = curDate.plusHours(1);
                    // A passed date replaces only the date. If date extras are given at 23:30, the
                    // hour and minute still come out as 0 and 30 from the shifted time.
                    int preYear = intent.getIntExtra("YEAR_PARAM", curDate.getYear());
                    int preMonth = intent.getIntExtra("MONTH_PARAM", curDate.getMonthOfYear());
                    int preDay = intent.getIntExtra("DAY_PARAM", curDate.getDayOfMonth());
                    originalRemind.setYear(preYear);
                    originalRemind.setMonth(preMonth);
                    originalRemind.setDay(preDay);
                    originalRemind.setHour(curDate.getHourOfDay());
                    originalRemind.setMinute(curDate.getMinuteOfHour());
                }
            }
        }
        // Clone a current remind, unless a restored state brought its own with the edits
        if (!isRestored()) {
            currentRemind = originalRemind.copy();
        }

        // 申请日历读写权限
        requestCalendarPermission(this);
    }

    @Override
    protected void onBeforeInit() {
        super.onBeforeInit();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_add_remind);
        topMenuBar = (TopMenuBarLayout) findView(R.id.top_menu_bar);

        remindNameInput = (EditText) findView(R.id.etRemindName);

        dateTimeLayout = (LinearLayout) findView(R.id.selectRemindDateTime);
        dateText = (TextView) findView(R.id.remindDate);
        timeText = (TextView) findView(R.id.remindTime);

        aheadLayout = (LinearLayout) findView(R.id.selectRemindAheadOption);
        aheadText = (TextView) findView(R.id.remindAheadOption);

        repeatLayout = (LinearLayout) findView(R.id.selectRemindRepeatOption);
        repeatText = (TextView) findView(R.id.remindRepeatOption);

        durationLayout = (LinearLayout) findView(R.id.selectRemindDurationOption);
        durationText = (TextView) findView(R.id.remindDurationOption);

        // initRemind must run after the views are found and before the title and refreshViews,
        // because both read mode and currentRemind.
        initRemind();
        remindNameInput.setFocusable(true);

        // A mode outside 0 to 2 leaves the bar's title unset.
        if (mode == 0) {
            topMenuBar.setTitle("新建提醒");
        } else if (mode == 1) {
            topMenuBar.setTitle("修改提醒");
        } else if (mode == 2) {
            topMenuBar.setTitle("转发的提醒");
        }

        topMenuBar.setOkButtonVisible(true);
        topMenuBar
                .setOnMenuButtonClickListener(new TopMenuBarLayout.OnMenuButtonClickListener() {
                    @Override
                    public boolean onOkClick() {
                        // flag is the value returned to TopMenuBarLayout. It turns false only when
                        // checkExistingRemind has shown the shared-remind dialog.
                        boolean flag = true;

                        hideSoftKeyboard();
                        // Save data
                        currentRemind.setLastEditDT(new Date());

                        // The name is read from the input only at save time. The text-change
                        // binding just enables the button and does not copy text into
                        // currentRemind.
                        currentRemind.setName(remindNameInput.getText()
                                .toString());

                        boolean isExistingRemindShared = false;


                        if (mode == 0) {
                            Log.e("RepeatRule", "@ManipulateRemind,添加remind repeat type:" +
                                    currentRemind.getRepeatType() + ", repeat option::::::::"
                                    + currentRemind.getRepeatOption());
                            // If insertRemind returns an id of 0 or less, the handler returns true
                            // at once, which skips the id, the alarm and the REFRESH_ALL_REMIND
                            // event.
                            long id = RemindHelper.insertRemind(
                                    ManipulateRemindActivity.this, currentRemind);
                            if (id <= 0) {
                                return true;
                            }
                            // The new id is stored on currentRemind before updateReminder, so the
                            // alarm call receives the remind with its id.
                            currentRemind.setId(id);
                            // Add or Update Alarm
                            CalendarReminder.updateReminder(currentRemind,
                                    ManipulateRemindActivity.this);
                        } else if (mode == 1) {
                            Log.e("RepeatRule", "@ManipulateRemind,修改remind repeat type:" +
                                    currentRemind.getRepeatType() + ", repeat option::::::::"
                                    + currentRemind.getRepeatOption());
                            // Edit mode marks the stored row updated, reschedules the alarm, then
                            // checks whether the stored copy was already uploaded and shared.
                            RemindHelper.markUpdated(
                                    ManipulateRemindActivity.this, currentRemind);
                            // Reschedule Remind
                            CalendarReminder.rescheduleReminder(currentRemind,
                                    ManipulateRemindActivity.this);
                            //修改已存在的应该走到这里
                            isExistingRemindShared = checkExistingRemind(currentRemind);
                        } else if (mode == 2) {
                            // Forward mode saves through saveRemind rather than insertRemind, so
                            // no id comes back here. checkExistingRemind then uses whatever id
                            // currentRemind already carries.
                            RemindHelper.saveRemind(
                                    ManipulateRemindActivity.this, currentRemind);
                            CalendarReminder.rescheduleReminder(currentRemind,
                                    ManipulateRemindActivity.this);

                            isExistingRemindShared = checkExistingRemind(currentRemind);
                        }
                        // A shared remind makes the handler return false, but the refresh event
                        // below is still posted.
                        if (isExistingRemindShared) {
                            flag = false;
                        }


                        // Posted after every branch except the failed insert, including when mode
                        // matches no branch.
                        EventBus.getInstance().post("REFRESH_ALL_REMIND");
                        return flag;
                    }

                    @Override
                    public void onBackClick() {
                        hideSoftKeyboard();
                    }
                });

        dateTimeLayout.setOnClickListener(this);
        aheadLayout.setOnClickListener(this);
        repeatLayout.setOnClickListener(this);
        durationLayout.setOnClickListener(this);

        refreshViews();

        // Listen to view change
        bindTitleValidation();
    }

    /**
     * Returns true only when the remind has a positive id, its stored copy has an upload state
     * above 0, and that copy has a non-empty share code; it then shows the modified-share dialog
     * with the stored copy. Every other case returns false, and an id of 0 or less returns without
     * reading storage.
     */
    private boolean checkExistingRemind(CalendarEvent remindLocalItem) {


        if (remindLocalItem.getId() > 0) {
            CalendarEvent remindRemoteItem = RemindHelper.findRemindById(this,
                    remindLocalItem.getId());

            // The stored copy, not the edited one, decides the upload state and the share code.
            if (remindRemoteItem.getUploadState() > 0) { // 是否已成功上传至服务器
                if (remindRemoteItem.getShareCode() != null && remindRemoteItem.getShareCode().length() > 0) {
                    ShareRemindUtil.showModifiedDialog(this, remindRemoteItem);
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * RxTextView emits the current text on subscribe and then each change, so the OK button state
     * is set at once from the name that refreshViews put in. The button is enabled for 1 to 149
     * characters; an empty name, or one of 150 or more, disables it.
     */
    private void bindTitleValidation() {
        RxTextView.textChangeEvents(remindNameInput).subscribe(event -> {
            int remindNameLength = event.text().toString().length();
            if (remindNameLength > 0 && remindNameLength < 150) {
                topMenuBar.setOkButtonEnabled(true);
            } else {
                topMenuBar.setOkButtonEnabled(false);
            }
        });
    }

    @Override
    public void refreshViews() {
        // Rewrites every field from currentRemind, including the name input, so after a restore it
        // shows the saved edits. It ends with the duration row, which may change currentRemind.
        remindNameInput.setText(currentRemind.getName());
        dateText.setText(currentRemind.getDateText());
        timeText.setText(currentRemind.getTimeText());
        aheadText.setText(ReminderOptions
                .getReminderText(currentRemind.getAheadOption()));
        repeatText.setText(ReminderOptions
                .getRepeatText(currentRemind.getRepeatOption()));

        updateDurationVisibility();
    }

    private void updateDurationVisibility() {
        // Repeat option 0 hides the duration row, and any other option shows it. A count of 0
        // marks the first display after repeat is turned on; it becomes 1, with the unit taken
        // from the repeat option. A nonzero count is kept as it is.
        if (currentRemind.getRepeatOption() != 0) {
            durationLayout.setVisibility(View.VISIBLE);
            if (currentRemind.getDurationCount() == 0) { // Init first time
                currentRemind.setDurationCount(1);
                currentRemind.setDurationUnit(ReminderOptions.toUnitIndex(currentRemind.getRepeatOption()));
            }
            durationText.setText(ReminderOptions.getContinuousReminderText(
                    currentRemind.getDurationCount(), currentRemind.getDurationUnit()));
        } else {
            durationLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectRemindDateTime:
                // The picker opens on currentRemind's date and time, limited to 1949 through 2050.
                // Its callback parses the picked strings back into currentRemind and redraws only
                // the date and time texts.
                DateTimePicker picker = new DateTimePicker(
                        this, 3);
                picker.setDateRangeStart(1949, 1, 1);
                picker.setDateRangeEnd(2050, 12, 31);
                picker.setCycleDisable(false);
                picker.setSelectedItem(currentRemind.getYear(),
                        currentRemind.getMonth(), currentRemind.getDay(),
                        currentRemind.getHour(), currentRemind.getMinute());
                picker.setTextSize(18);
                picker.setUseWeight(false);
                picker.setCancelTextSize(22);
                picker.setSubmitTextSize(22);
                picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
                    @Override
                    public void onDateTimePicked(String year, String month,
                                            String day, String hour, String minute) {
                        currentRemind.setYear(Integer.parseInt(year));
                        currentRemind.setMonth(Integer.parseInt(month));
                        currentRemind.setDay(Integer.parseInt(day));
                        currentRemind.setHour(Integer.parseInt(hour));
                        currentRemind.setMinute(Integer.parseInt(minute));
                        dateText.setText(currentRemind.getDateText());
                        timeText.setText(currentRemind.getTimeText());
                    }
                });
                picker.setAnimationStyle(R.style.Animation_CustomPopup);
                picker.show();
                break;
            case R.id.selectRemindAheadOption:
                // The ahead option is stored as the position in ReminderOptions.reminderTexts, so
                // the picker's index is both preselected and saved directly.
                OptionPicker picker1 = new OptionPicker(this,
                        ReminderOptions.reminderTexts);
                picker1.setCycleDisable(false);
                picker1.setSelectedIndex(currentRemind.getAheadOption());
                picker1.setCancelTextSize(22);
                picker1.setSubmitTextSize(22);
                picker1.setTextSize(18);
                picker1.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        currentRemind.setAheadOption(index);
                        aheadText
                                .setText(ReminderOptions
                                        .getReminderText(currentRemind
                                                .getAheadOption()));

                    }
                });
                picker1.setAnimationStyle(R.style.Animation_CustomPopup);
                picker1.show();
                break;
            case R.id.selectRemindRepeatOption:
                OptionPicker picker2 = new OptionPicker(this,
                        ReminderOptions.repeatTexts);
                picker2.setCycleDisable(false);
                picker2.setSelectedIndex(currentRemind.getRepeatOption());
                picker2.setCancelTextSize(22);
                picker2.setSubmitTextSize(22);
                picker2.setTextSize(18);
                picker2.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        // Each repeat pick resets the duration unit to match the option but keeps
                        // the count; updateDurationVisibility then shows or hides the row. Picking
                        // index 0 hides the row and leaves the old count in place.
                        currentRemind.setRepeatOption(index);
                        currentRemind.setDurationUnit(ReminderOptions
                                .toUnitIndex(index));

                        repeatText.setText(ReminderOptions
                                .getRepeatText(currentRemind.getRepeatOption()));
                        updateDurationVisibility();
                    }
                });
                picker2.setAnimationStyle(R.style.Animation_CustomPopup);
                picker2.show();
                break;
            case R.id.selectRemindDurationOption:
                // countValues holds strings, and the picked one is parsed to int, so each entry
                // must be numeric. The label shows the unit for the current repeat option, and the
                // preselected row comes from getDurationCountIndex.
                OptionPicker picker3 = new OptionPicker(this, ReminderOptions.countValues);
                picker3.setLabel(ReminderOptions
                        .getUnitName(currentRemind.getRepeatOption()));
                picker3.setCycleDisable(false);
                picker3.setSelectedIndex(currentRemind.getDurationCountIndex());
                picker3.setCancelTextSize(22);
                picker3.setSubmitTextSize(22);
                picker3.setTextSize(18);
                picker3.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        currentRemind.setDurationCount(Integer
                                .parseInt(ReminderOptions.countValues[index]));
                        durationText
                                .setText(ReminderOptions
                                        .getContinuousReminderText(
                                                currentRemind.getDurationCount(),
                                                currentRemind.getDurationUnit()));
                        updateDurationVisibility();
                    }
                });
                picker3.setAnimationStyle(R.style.Animation_CustomPopup);
                picker3.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in onRestoreState. Both reminds are stored as
        // Serializable.
        outState.putInt("mode", mode);
        outState.putSerializable("originalVo", originalRemind);
        outState.putSerializable("nowVo", currentRemind);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores mode and both reminds, then sets the restored flag. That flag makes
            // initRemind skip the fresh-remind branch and the copy step, so the saved edits are
            // kept.
            mode = savedInstanceState.getInt("mode");
            originalRemind = (CalendarEvent) savedInstanceState
                    .getSerializable("originalVo");
            currentRemind = (CalendarEvent) savedInstanceState
                    .getSerializable("nowVo");
            setRestored(true);
        }
    }

}
