/*
 * Edits a day note with a title and content, either creating one for a date or changing a DayNote
 * passed in the intent. setupActionBar sets the layout and binds the views with Butter Knife.
 * initVo then picks the mode and builds originalVo and its copy nowVo, before the title, OK
 * handler and button state are wired. OK copies both fields into nowVo, inserts or updates it
 * through DayNoteActions, and posts a refresh event. Mode and both objects are saved and restored
 * across recreation.
 */
package com.mivenor.hill.activity;

import io.reactivex.Observable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.widget.RxTextView;

import com.mivenor.calendar.R;
import com.mivenor.common.EventBus;
import com.mivenor.common.activity2.BaseActivityWithAnim;
import com.mivenor.common.layout.TopMenuBarLayout;
import com.mivenor.hill.common.dao.DayNoteActions;
import com.mivenor.hill.common.vo.DayNote;

import java.io.Serializable;
import java.util.Date;

/**
 * Android 备注的编辑界面，包括新建、修改备注
 * 
 * 该类负责提供日常备注的编辑功能，包括：
 * - 新建备注：创建新的备注
 * - 修改备注：编辑现有的备注
 * - 备注标题编辑：输入备注的标题
 * - 备注内容编辑：输入详细的备注内容
 * - 数据保存：保存备注信息
 * 
 */
public class ManipulateNoteActivity extends BaseActivityWithAnim {

    /** 顶部菜单栏 */
    @BindView(R.id.top_menu_bar)
    TopMenuBarLayout topMenuBar;
    /** 备注标题输入框 */
    @BindView(R.id.etNoteTitle)
    EditText etNoteTitle;
    /** 备注内容输入框 */
    @BindView(R.id.etNoteContent)
    EditText etNoteContent;

    /** 原始备注对象 */
    private DayNote originalVo;
    /** 当前备注对象 */
    private DayNote nowVo;

    /** 模式：0-新建，1-修改 */
    private int mode;

    /**
     * 初始化备注对象
     * 从Intent中获取备注信息，初始化原始和当前备注对象
     */
    private void initVo(){
        Intent intent = getIntent();
        Serializable param = intent.getSerializableExtra("VO_PARAM");
        // A note in the intent always sets modify mode, even after a restore.
        if (param != null && param instanceof DayNote) {
            originalVo = (DayNote)param;
            mode = 1;
        } else if(!getEnabled()) {
            originalVo = new DayNote();
            originalVo.reset();

            org.joda.time.DateTime today = org.joda.time.DateTime.now();
            mode = 0;
            int year = intent.getIntExtra("YEAR_PARAM", today.getYear());
            int month = intent.getIntExtra("MONTH_PARAM", today.getMonthOfYear());
            int day = intent.getIntExtra("DAY_PARAM", today.getDayOfMonth());

            originalVo.setYear(year);
            originalVo.setMonth(month);
            originalVo.setDay(day);
        }
        // nowVo is copied from originalVo in every case, so any nowVo that readArguments set
        // earlier is replaced here.
        nowVo = originalVo.copy();
    }

    /**
     * Create-mode entry. No task flags are added, so the screen opens in the caller's own task.
     */
    public static void startWithDate(Context context, int year, int month, int day) {
        Intent intent = new Intent(context, ManipulateNoteActivity.class);
        intent.putExtra("YEAR_PARAM", year);
        intent.putExtra("MONTH_PARAM", month);
        intent.putExtra("DAY_PARAM", day);
        context.startActivity(intent);
    }

    /**
     * Modify-mode entry. The note travels as a Serializable extra under VO_PARAM.
     */
    public static void startWithVo(Context context, DayNote dayNote) {
        Intent intent = new Intent(context, ManipulateNoteActivity.class);
        intent.putExtra("VO_PARAM", dayNote);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        // Shows nowVo's current title and content in the two fields.
        etNoteTitle.setText(nowVo.getTitle());
        etNoteContent.setText(nowVo.getContent());
    }

    @Override
    protected void setupActionBar() {
        setContentView(R.layout.activity_add_day_note);

        // Binding after setContentView makes the annotated fields point at views of this layout,
        // which initVo and the listeners below rely on.
        ButterKnife.bind(this);

        initVo();

        if (mode == 0) {
            topMenuBar.setTitle("新建记事");
        } else if (mode == 1) {
            topMenuBar.setTitle("修改记事");
        }
        topMenuBar.setOkButtonVisible(true);
        topMenuBar.setOnMenuButtonClickListener(new TopMenuBarLayout.OnMenuButtonClickListener() {
            @Override
            public boolean onOkClick() {
                boolean success = false;
                nowVo.setTitle(etNoteTitle.getText().toString());
                nowVo.setContent(etNoteContent.getText().toString());
                nowVo.setLastEditDT(new Date());

                if (mode == 0) {
                    // 插入
                    long insertId = DayNoteActions.insertNote(ManipulateNoteActivity.this, nowVo);
                    // insertNote returns the new id. A non-positive id returns early, with no
                    // refresh event.
                    if (insertId > 0) {
                        success = true;
                    } else {
                        return true;
                    }
                } else if (mode == 1) {
                    // 修改
                    DayNoteActions.updateNote(ManipulateNoteActivity.this, nowVo);
                    // Edits always count as successful, whatever updateNote does.
                    success = true;
                }

                // Subscribers to this event name reload notes after a successful insert or any
                // edit.
                if (success) {
                    EventBus.getInstance().post("REFRESH_ALL_NOTE");
                }

                return true;
            }

            @Override
            public void onBackClick() {

            }
        });

        setupOkButtonState();
    }

    /**
     * 设置确定按钮状态
     * 监听标题和内容输入框的变化，实时验证是否可以保存
     */
    private void setupOkButtonState() {
        // combineLatest waits for one event from each field. RxBinding emits each field's current
        // text on subscribe, so the state is set at once. OK is enabled when either field is
        // non-empty: an empty title with one content character enables it, and two empty fields
        // disable it.
        Observable.combineLatest(
                RxTextView.textChangeEvents(etNoteTitle),
                RxTextView.textChangeEvents(etNoteContent),
                (titleEvent, contentEvent) -> (titleEvent.text().length() > 0) || (contentEvent.text().length() > 0)
        ).subscribe(enabled -> {
            if (enabled) {
                topMenuBar.setOkButtonEnabled(true);
            } else {
                topMenuBar.setOkButtonEnabled(false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding repeats the view lookups against whatever content view is set at this point.
        ButterKnife.bind(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Mode and both notes are saved so that readArguments can restore them.
        outState.putInt("mode", mode);
        outState.putSerializable("originalVo", originalVo);
        outState.putSerializable("nowVo", nowVo);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        super.readArguments(savedInstanceState);
        // A restore calls setEnabled(true), which keeps initVo from building a new note. The copy
        // at the end of initVo still runs.
        if (savedInstanceState != null) {
            mode = savedInstanceState.getInt("mode");
            originalVo = (DayNote)savedInstanceState.getSerializable("originalVo");
            nowVo = (DayNote)savedInstanceState.getSerializable("nowVo");

            setEnabled(true);
        }
    }
}
