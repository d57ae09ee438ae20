/*
 * Shows a full-screen page for one reminder when it fires, found by the number passed in the
 * launching intent. initContent reads that number. setupActionBar then sets the layout, loads the
 * CalendarEvent from RemindRepository, fills the views through setup only when an event was found,
 * and clears the app's notifications. Tapping the window or the return label opens MainActivity on
 * the reminder's date, and does so only once. The bottom bar either opens the matching editor, or
 * deletes the reminder, runs scheduleReminder and returns to MainActivity.
 */
package com.mivenor.hill.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenor.calendar.R;
import com.mivenor.calendar.activity.MainActivity;
import com.mivenor.common.CalendarReminder;
import com.mivenor.common.activity2.BaseFullScreenActivity;
import com.mivenor.hill.common.dao.RemindHelper;
import com.mivenor.hill.common.dao.RemindRepository;
import com.mivenor.hill.common.vo.CalendarEvent;
import com.mivenor.hill.common.vo.RemindItem;
import com.mivenor.hill.common.vo.ReminderOptions;
import com.mivenor.hill.dialog.BottomEditBar4DialogLayout;

/**
 * 全屏闹钟提醒Activity
 * 
 * 该类负责显示全屏闹钟提醒界面，包括：
 * - 提醒详情显示
 * - 提醒时间信息
 * - 重复选项显示
 * - 持续时长选项显示
 * - 提醒类型图标
 * - 底部编辑栏操作
 * - 通知栏消除
 * - 画面点击返回主页面
 * 
 */
public class FullScreenClockActivity extends BaseFullScreenActivity {

    /** 提醒对象 */
    private CalendarEvent remind;

    /** 底部编辑栏 */
    private BottomEditBar4DialogLayout bottomEditBar;
    /** 提醒类型图标 */
    private ImageView remindTypeIcon;
    /** 名称标签 */
    private TextView nameLabel;
    /** 日期时间标签 */
    private TextView dateTimeLabel;
    /** 今天相对时间标签 */
    private TextView todayLabel;
    /** 提醒时间选项标签 */
    private TextView aheadOptionLabel;
    /** 重复选项标签 */
    private TextView repeatOptionLabel;
    /** 持续时长选项标签 */
    private TextView durationOptionLabel;
    /** 点击返回标签 */
    private TextView clickReturnLabel;

    /** 提醒编号 */
    private int remindNo = -1;
    /** 整个窗口 */
    RelativeLayout fullWindow;

    /**
     * 创建Intent
     *
     * @param context 上下文对象
     * @param remindNo 提醒编号
     * @return Intent实例
     */
    public static Intent createIntent(Context context, int remindNo) {
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a context that is not an
        // activity. FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing instance of
        // this screen in its task. The number is stored under REMIND_NO, the key that initContent
        // reads.
        Intent intent = new Intent(context, FullScreenClockActivity.class);
        intent.putExtra("REMIND_NO", remindNo);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /** 是否已完成 */
    private boolean finished = false;

    /**
     * 初始化内容
     * 获取提醒编号
     */
    @Override
    protected void initContent() {
        super.initContent();

        // A missing extra yields 0 here, not the field's initial -1.
        remindNo = getIntent().getIntExtra("REMIND_NO", 0);
    }

    /**
     * 初始化UI组件
     * 加载布局，绑定控件，设置数据
     */
    @Override
    protected void setupActionBar() {
        setContentView(R.layout.activity_fullscreen_clock_detail);

        Log.d("remindNo", "remindNo=====" + remindNo);
        // When no reminder matches, setup is skipped: remind stays null, and the views keep their
        // layout content with no click listeners.
        remind = this.loadRemind(remindNo);
        if (remind != null) {
            this.setup();
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The reminder's own notification is cancelled by its number, and cancelAll then removes
        // every notification this app still shows.
        notificationManager.cancel(remindNo);
        notificationManager.cancelAll();
    }

    /**
     * 打开主页面并关闭当前Activity
     * 携带提醒的日期信息
     */
    private synchronized void openMainAndFinish() {
        // The window and the label both call this method, and the flag together with synchronized
        // keeps MainActivity from starting twice. Once the first tap has set finished, a second
        // tap does nothing.
        if (!finished) {
            MainActivity.startWithDate(this, remind.getYear(), remind.getMonth(), remind.getDay());
            this.finish();
            finished = true;
        }
    }

    /**
     * 设置数据
     * 绑定控件和提醒信息到界面，设置点击监听器
     */
    private void setup() {
        // Three views come through findViewOrThrow and the rest through findViewById, which
        // returns null for an id it cannot find.
        fullWindow = (RelativeLayout) findViewOrThrow(R.id.fullWindow);
        remindTypeIcon = (ImageView) findViewOrThrow(R.id.ivRemindType);
        nameLabel = (TextView) findViewById(R.id.nameLabel);
        dateTimeLabel = (TextView) findViewById(R.id.dateTimeLabel);
        todayLabel = (TextView) findViewById(R.id.todayLabel);
        aheadOptionLabel = (TextView) findViewById(R.id.aheadOptionLabel);
        repeatOptionLabel = (TextView) findViewById(R.id.repeatOptionLabel);
        durationOptionLabel = (TextView) findViewById(R.id.durationOptionLabel);
        clickReturnLabel = (TextView) findViewOrThrow(R.id.tvClickReturn);
        bottomEditBar = (BottomEditBar4DialogLayout) findViewById(R.id.bottom_edit_bar);

        fullWindow.setOnClickListener(view -> openMainAndFinish());
        clickReturnLabel.setOnClickListener(view -> openMainAndFinish());

        nameLabel.setText(remind.getName());
        dateTimeLabel.setText(remind.getDescription());
        todayLabel.setText(remind.getRelativeDayText());
        aheadOptionLabel.setText(ReminderOptions.getReminderText(remind.getAheadOption()));
        // Type 1 is shown as a birthday, with the big birthday icon and no repeat or duration
        // rows. Every other type is shown as a schedule.
        if (remind.getRemindType() == 1) {
            // 生日
            remindTypeIcon.setImageResource(R.drawable.birthday_big);

            repeatOptionLabel.setVisibility(View.GONE);
            durationOptionLabel.setVisibility(View.GONE);
        } else {
            // 日程
            repeatOptionLabel.setVisibility(View.VISIBLE);

            // Repeat option 0 hides the duration row. Any other value shows both the repeat text
            // and the duration text built from count and unit.
            if (remind.getRepeatOption() == 0) {
                // 不重复
                durationOptionLabel.setVisibility(View.GONE);
                repeatOptionLabel.setText(ReminderOptions.getRepeatText(remind.getRepeatOption()));
            } else {
                // 重复
                durationOptionLabel.setVisibility(View.VISIBLE);
                repeatOptionLabel.setText(ReminderOptions.getRepeatText(remind.getRepeatOption()));
                durationOptionLabel.setText(ReminderOptions.getContinuousReminderText(remind.getDurationCount(), remind.getDurationUnit()));
            }
        }
        bottomEditBar.setOnBottomEditBarClickListener(new BottomEditBar4DialogLayout.OnBottomEditBarClickListener() {
            @Override
            public void onEdit() {
                // 编辑
                MainActivity.startWithDate(FullScreenClockActivity.this, remind.getYear(), remind.getMonth(), remind.getDay());
                // MainActivity is started before the editor, so the editor is launched last. Type
                // 1 opens the birthday editor with a RemindItem built from the event, and type 0
                // opens the reminder editor. Any other type only reaches MainActivity before
                // finish.
                if (remind.getRemindType() == 1) {
                    ManipulateBirthdayActivity.startWithVo(FullScreenClockActivity.this, new RemindItem(remind));
                } else if (remind.getRemindType() == 0) {
                    ManipulateRemindActivity.startWithVo(FullScreenClockActivity.this, remind);
                }
                finish();
            }

            @Override
            public void onDelete() {
                // 删除
                if (remind.getRemindType() == 1) {
                    // Deletion goes through RemindHelper by type: type 1 as a RemindItem built
                    // from the event, type 0 as the event itself. Any other type deletes nothing.
                    RemindHelper.deleteItem(getApplicationContext(), new RemindItem(remind));
                } else if (remind.getRemindType() == 0) {
                    RemindHelper.deleteRemind(getApplicationContext(), remind);
                }
                // scheduleReminder receives the same event after the deletion. The screen then
                // finishes and MainActivity opens on the reminder's date, read from the remind
                // field.
                CalendarReminder.scheduleReminder(remind,FullScreenClockActivity.this);
                finish();

                // 返回主页面
                MainActivity.startWithDate(FullScreenClockActivity.this, remind.getYear(), remind.getMonth(), remind.getDay());
            }
        });
    }

    /**
     * 根据提醒编号加载提醒
     *
     * @param remindNo 提醒编号
     * @return 提醒对象
     */
    private CalendarEvent loadRemind(int remindNo) {
        // The lookup uses the shared repository instance, and the caller handles a null result.
        return RemindRepository.getInstance(getApplicationContext()).findRemindById(remindNo);
    }
}
