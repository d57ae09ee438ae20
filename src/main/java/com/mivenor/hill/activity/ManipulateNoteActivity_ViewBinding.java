/*
 * Links the three view fields of ManipulateNoteActivity to views found by id in source, and clears
 * them on unbind, which may run only once.
 */
package com.mivenor.hill.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivenor.calendar.R;
import com.mivenor.common.layout.TopMenuBarLayout;

/**
 * 备注编辑Activity的ViewBinding绑定类
 * 
 * 该类负责绑定备注编辑器界面中所有的UI控件，
 * 包括顶部菜单栏、备注标题输入框、备注内容输入框等。
 */
public class ManipulateNoteActivity_ViewBinding implements Unbinder {
    /** 目标绑定的Activity实例 */
    private ManipulateNoteActivity target;

    /**
     * 构造方法
     * 
     * 初始化菜单栏、备注标题和内容输入框的ViewBinding绑定。
     * 
     * @param target 要绑定的ManipulateNoteActivity实例
     * @param source 包含目标Activity视图的View实例
     */
    public ManipulateNoteActivity_ViewBinding(ManipulateNoteActivity target, View source) {
        this.target = target;

        // Each lookup throws through Butter Knife's Utils if the id is missing or the view has
        // another class, and the message names the field.
        target.topMenuBar = Utils.findRequiredViewAsType(source, R.id.top_menu_bar, "field 'topMenuBar'", TopMenuBarLayout.class);
        target.etNoteTitle = Utils.findRequiredViewAsType(source, R.id.etNoteTitle, "field 'etNoteTitle'", EditText.class);
        target.etNoteContent = Utils.findRequiredViewAsType(source, R.id.etNoteContent, "field 'etNoteContent'", EditText.class);
    }

    @Override
    public void unbind() {
        ManipulateNoteActivity target = this.target;
        // A second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled so the activity no longer refers to the views.
        target.topMenuBar = null;
        target.etNoteTitle = null;
        target.etNoteContent = null;
    }
}
