/*
 * Connects the twelve view fields of FullScreenAudioRecorderActivity to views under a given root,
 * and clears them again. The constructor looks each view up by id in source and casts it to its
 * field's type. unbind nulls the same fields and drops the target reference, so a second call
 * fails rather than doing nothing.
 */
package com.mivenor.hill.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivenor.calendar.R;
import com.mivenor.common.layout.TopMenuBarLayout;

/**
 * 全屏录音器Activity的ViewBinding绑定类
 * 
 * 该类负责绑定录音器界面中所有的UI控件，
 * 包括顶部菜单栏、录音日期显示、录音状态图标、录音时长、
 * 音频播放控制、进度条和底部对话框等。
 */
public class FullScreenAudioRecorderActivity_ViewBinding implements Unbinder {
    /** 目标绑定的Activity实例 */
    private FullScreenAudioRecorderActivity target;

    /**
     * 构造方法
     * 
     * 初始化全屏录音器Activity的ViewBinding绑定。
     * 
     * @param target 要绑定的FullScreenAudioRecorderActivity实例
     * @param source 包含目标Activity视图的View实例
     */
    public FullScreenAudioRecorderActivity_ViewBinding(FullScreenAudioRecorderActivity target, View source) {
        // The target is kept so that unbind can reach the same activity, and its null or non-null
        // value records whether the bindings are still live.
        this.target = target;

        // Each lookup is required: Butter Knife's Utils throws when the id is absent from source
        // or the view has a different class, and the quoted field name appears in that message.
        // The lookups run in order, so an early failure leaves the later fields unset.
        target.topMenuBar = Utils.findRequiredViewAsType(source, R.id.top_menu_bar, "field 'topMenuBar'", TopMenuBarLayout.class);
        target.tvAudioDate = Utils.findRequiredViewAsType(source, R.id.tvAudioDate, "field 'tvAudioDate'", TextView.class);
        target.ivRecordSound = Utils.findRequiredViewAsType(source, R.id.ivRecordSound, "field 'ivRecordSound'", ImageView.class);
        target.recordBtnTint = Utils.findRequiredViewAsType(source, R.id.recordBtnTint, "field 'recordBtnTint'", TextView.class);
        target.tvRecordDuration = Utils.findRequiredViewAsType(source, R.id.tvRecordDuration, "field 'tvRecordDuration'", TextView.class);
        target.llSwitchRecord = Utils.findRequiredViewAsType(source, R.id.llSwitchRecord, "field 'llSwitchRecord'", LinearLayout.class);
        target.ivPlaySound = Utils.findRequiredViewAsType(source, R.id.ivPlaySound, "field 'ivPlaySound'", ImageView.class);
        target.tvRecordedFileName = Utils.findRequiredViewAsType(source, R.id.tvRecordedFileName, "field 'tvRecordedFileName'", TextView.class);
        target.tvRecordedFileDurationTime = Utils.findRequiredViewAsType(source, R.id.tvRecordedFileDurationTime, "field 'tvRecordedFileDurationTime'", TextView.class);
        target.llRecordInfo = Utils.findRequiredViewAsType(source, R.id.llRecordInfo, "field 'llRecordInfo'", LinearLayout.class);
        target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
        target.bottomDialog = Utils.findRequiredViewAsType(source, R.id.bottom_dialog, "field 'bottomDialog'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        FullScreenAudioRecorderActivity target = this.target;
        // A null target means unbind has already run, and the exception makes a double unbind
        // visible instead of a silent no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields are nulled, and the local copy keeps the
        // activity reachable for the assignments below.
        this.target = null;

        // Nulling the fields lets the views be collected with the layout, and any activity code
        // that reads them after unbind gets null.
        target.topMenuBar = null;
        target.tvAudioDate = null;
        target.ivRecordSound = null;
        target.recordBtnTint = null;
        target.tvRecordDuration = null;
        target.llSwitchRecord = null;
        target.ivPlaySound = null;
        target.tvRecordedFileName = null;
        target.tvRecordedFileDurationTime = null;
        target.llRecordInfo = null;
        target.seekbar = null;
        target.bottomDialog = null;
    }
}
