/*
 * Connects AddTermActivity's annotated fields to views under a layout root and forwards clicks on
 * the three selection rows to onViewClicked through debouncing listeners. The constructor looks up
 * each required view by id, checks its type and assigns it to the activity. It keeps the three
 * clickable views so unbind can later detach their listeners. unbind clears every assigned field
 * and listener and may run only once.
 */
package com.mivenor.hill.setting.term.term.add;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivenor.calendar.R;
import com.mivenor.common.layout.TopMenuBarLayout;

import me.grantland.widget.AutofitTextView;

public class AddTermActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private AddTermActivity target;

    /**
     * The three clickable views are kept only so unbind can remove the listeners installed on
     * them.
     */
    private View selectTermNameView;
    private View selectTermStartDateView;
    private View selectTermDurationView;

    public AddTermActivity_ViewBinding(final AddTermActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails when the id is missing or the view has another type, and
        // the quoted text names the field in that failure message.
        target.topMenuBar = Utils.findRequiredViewAsType(source, R.id.top_menu_bar, "field 'topMenuBar'", TopMenuBarLayout.class);
        target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tvSchoolName, "field 'tvSchoolName'", AutofitTextView.class);
        // Each clickable row is looked up once, cast for its field, and given the listener; its
        // description names both the field and the method it serves.
        view = Utils.findRequiredView(source, R.id.selectTermName, "field 'selectTermName' and method 'onViewClicked'");
        target.selectTermName = Utils.castView(view, R.id.selectTermName, "field 'selectTermName'", LinearLayout.class);
        selectTermNameView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before calling doClick, which passes
        // the clicked view on so onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTermName = Utils.findRequiredViewAsType(source, R.id.tvTermName, "field 'tvTermName'", TextView.class);
        target.tvTermStartDate = Utils.findRequiredViewAsType(source, R.id.tvTermStartDate, "field 'tvTermStartDate'", TextView.class);
        view = Utils.findRequiredView(source, R.id.selectTermStartDate, "field 'selectTermStartDate' and method 'onViewClicked'");
        target.selectTermStartDate = Utils.castView(view, R.id.selectTermStartDate, "field 'selectTermStartDate'", LinearLayout.class);
        selectTermStartDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTermDurationOption = Utils.findRequiredViewAsType(source, R.id.tvTermDurationOption, "field 'tvTermDurationOption'", TextView.class);
        view = Utils.findRequiredView(source, R.id.selectTermDuration, "field 'selectTermDuration' and method 'onViewClicked'");
        target.selectTermDuration = Utils.castView(view, R.id.selectTermDuration, "field 'selectTermDuration'", LinearLayout.class);
        selectTermDurationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTermEndDate = Utils.findRequiredViewAsType(source, R.id.tvTermEndDate, "field 'tvTermEndDate'", TextView.class);
    }

    @Override
    public void unbind() {
        AddTermActivity target = this.target;
        // A second call throws IllegalStateException because target was already cleared by the
        // first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topMenuBar = null;
        target.tvSchoolName = null;
        target.selectTermName = null;
        target.tvTermName = null;
        target.tvTermStartDate = null;
        target.selectTermStartDate = null;
        target.tvTermDurationOption = null;
        target.selectTermDuration = null;
        target.tvTermEndDate = null;

        // Listeners are removed from the kept views so those views stop referring to the activity.
        selectTermNameView.setOnClickListener(null);
        selectTermNameView = null;
        selectTermStartDateView.setOnClickListener(null);
        selectTermStartDateView = null;
        selectTermDurationView.setOnClickListener(null);
        selectTermDurationView = null;
    }
}
