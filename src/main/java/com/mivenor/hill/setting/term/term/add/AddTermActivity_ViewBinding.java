package com.mivenor.hill.setting.term.term.add;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;

import com.mivenor.calendar.R;
import com.mivenor.common.layout.TopMenuBarLayout;

import me.grantland.widget.AutofitTextView;

/**
 * Connects the activity's fields and click handler to views of activity_add_term by id. Each id
 * must exist there with the given type.
 */
public class AddTermActivity_ViewBinding implements Unbinder {
    private AddTermActivity target;

    private View selectTermNameView;
    private View selectTermStartDateView;
    private View selectTermDurationView;

    public AddTermActivity_ViewBinding(final AddTermActivity target, View source) {
        this.target = target;

        View view;
        target.topMenuBar = butterknife.a.b_2.a(source, R.id.top_menu_bar, "field 'topMenuBar'", TopMenuBarLayout.class);
        target.tvSchoolName = butterknife.a.b_2.a(source, R.id.tvSchoolName, "field 'tvSchoolName'", AutofitTextView.class);
        // All three rows route to onViewClicked, which switches on the view id, so a new clickable
        // row needs a case there as well.
        view = butterknife.a.b_2.a(source, R.id.selectTermName, "field 'selectTermName' and method 'onViewClicked'");
        target.selectTermName = butterknife.a.b_2.b(view, R.id.selectTermName, "field 'selectTermName'", LinearLayout.class);
        // The row views are kept in fields beyond the constructor, alongside the target.
        selectTermNameView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTermName = butterknife.a.b_2.a(source, R.id.tvTermName, "field 'tvTermName'", TextView.class);
        target.tvTermStartDate = butterknife.a.b_2.a(source, R.id.tvTermStartDate, "field 'tvTermStartDate'", TextView.class);
        view = butterknife.a.b_2.a(source, R.id.selectTermStartDate, "field 'selectTermStartDate' and method 'onViewClicked'");
        target.selectTermStartDate = butterknife.a.b_2.b(view, R.id.selectTermStartDate, "field 'selectTermStartDate'", LinearLayout.class);
        selectTermStartDateView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTermDurationOption = butterknife.a.b_2.a(source, R.id.tvTermDurationOption, "field 'tvTermDurationOption'", TextView.class);
        view = butterknife.a.b_2.a(source, R.id.selectTermDuration, "field 'selectTermDuration' and method 'onViewClicked'");
        target.selectTermDuration = butterknife.a.b_2.b(view, R.id.selectTermDuration, "field 'selectTermDuration'", LinearLayout.class);
        selectTermDurationView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTermEndDate = butterknife.a.b_2.a(source, R.id.tvTermEndDate, "field 'tvTermEndDate'", TextView.class);
    }
}
