/*
 * ButterKnife binding for ViewTermsActivity. The constructor finds each view in the source view,
 * casts it to its field's type and stores it on the activity. It also wires the three clickable
 * views to onViewClicked through debouncing listeners. unbind undoes this by clearing the
 * activity's fields and the listeners, and it can run only once.
 */
package com.mivenor.hill.setting.term.term;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivenor.calendar.R;
import com.mivenor.common.layout.TopMenuBarLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import me.grantland.widget.AutofitTextView;

public class ViewTermsActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; a second unbind sees this and throws.
     */
    private ViewTermsActivity target;

    /**
     * Held apart from the activity's fields so that unbind can still remove their listeners after
     * those fields are nulled.
     */
    private View tvTermTintView;
    private View tvChangeAnotherSchoolView;
    private View tvAddSubSchoolView;

    public ViewTermsActivity_ViewBinding(ViewTermsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is not in the layout or the view has a
        // different type; the string names the field in that error.
        target.topMenuBar = Utils.findRequiredViewAsType(source, R.id.top_menu_bar, "field 'topMenuBar'", TopMenuBarLayout.class);
        // A view with a click binding is first found as a plain View and then cast, so that same
        // object receives the listener below.
        view = Utils.findRequiredView(source, R.id.tvTermTint, "field 'tvTermTint' and method 'onViewClicked'");
        target.tvTermTint = Utils.castView(view, R.id.tvTermTint, "field 'tvTermTint'", TextView.class);
        tvTermTintView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a fast
        // double tap reaches onViewClicked once.
        tvTermTintView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvNowSelectedShool = Utils.findRequiredViewAsType(source, R.id.tvNowSelectedShool, "field 'tvNowSelectedShool'", AutofitTextView.class);
        view = Utils.findRequiredView(source, R.id.tvChangeAnotherSchool, "field 'tvChangeAnotherSchool' and method 'onViewClicked'");
        target.tvChangeAnotherSchool = Utils.castView(view, R.id.tvChangeAnotherSchool, "field 'tvChangeAnotherSchool'", TextView.class);
        tvChangeAnotherSchoolView = view;
        tvChangeAnotherSchoolView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rvItemsFound = Utils.findRequiredViewAsType(source, R.id.rvItemsFound, "field 'rvItemsFound'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipyRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.tvAddSubSchool, "field 'tvAddSubSchool' and method 'onViewClicked'");
        target.tvAddSubSchool = Utils.castView(view, R.id.tvAddSubSchool, "field 'tvAddSubSchool'", TextView.class);
        tvAddSubSchoolView = view;
        tvAddSubSchoolView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ViewTermsActivity target = this.target;
        // A second unbind fails here instead of working on fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topMenuBar = null;
        target.tvTermTint = null;
        target.tvNowSelectedShool = null;
        target.tvChangeAnotherSchool = null;
        target.rvItemsFound = null;
        target.swipeRefreshLayout = null;
        target.tvAddSubSchool = null;

        // Removing the listeners stops later clicks from reaching onViewClicked on an activity
        // whose view fields are now null.
        tvTermTintView.setOnClickListener(null);
        tvTermTintView = null;
        tvChangeAnotherSchoolView.setOnClickListener(null);
        tvChangeAnotherSchoolView = null;
        tvAddSubSchoolView.setOnClickListener(null);
        tvAddSubSchoolView = null;
    }
}
