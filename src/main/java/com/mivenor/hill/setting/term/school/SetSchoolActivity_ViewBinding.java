/*
 * Binds SetSchoolActivity's annotated fields to views found under the source view, and sends
 * clicks on the use-current-school label to onViewClicked. The constructor fills every field and
 * fails if a required view is missing or has another type. unbind clears the same fields and
 * removes the click listener, and it throws if called a second time.
 */
package com.mivenor.hill.setting.term.school;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivenor.calendar.R;
import com.mivenor.common.layout.TopMenuBarLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import me.grantland.widget.AutofitTextView;

public class SetSchoolActivity_ViewBinding implements Unbinder {
  private SetSchoolActivity target;

  /**
   * Held so that unbind can remove the click listener after target has been cleared.
   */
  private View useNowSelectedSchoolView;

  public SetSchoolActivity_ViewBinding(final SetSchoolActivity target, View source) {
    this.target = target;

    View view;
    target.topMenuBar = Utils.findRequiredViewAsType(source, R.id.top_menu_bar, "field 'topMenuBar'", TopMenuBarLayout.class);
    target.llSelectedSchoolInfo = Utils.findRequiredViewAsType(source, R.id.llSelectedSchoolInfo, "field 'llSelectedSchoolInfo'", LinearLayout.class);
    target.tvNowSelectedShool = Utils.findRequiredViewAsType(source, R.id.tvNowSelectedShool, "field 'tvNowSelectedShool'", AutofitTextView.class);
    // This single lookup serves both the field and the click method, so the error description
    // names both.
    view = Utils.findRequiredView(source, R.id.tvUseNowSelectedShool, "field 'tvUseNowSelectedShool' and method 'onViewClicked'");
    target.tvUseNowSelectedShool = Utils.castView(view, R.id.tvUseNowSelectedShool, "field 'tvUseNowSelectedShool'", TextView.class);
    useNowSelectedSchoolView = view;
    // The debouncing listener ignores repeated clicks that arrive before its posted re-enable
    // runs, so a double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    // initViews assigns this field again later, through findViewById with the same id.
    target.svKeyword = Utils.findRequiredViewAsType(source, R.id.svKeyword, "field 'svKeyword'", SearchView.class);
    target.rvItemsFound = Utils.findRequiredViewAsType(source, R.id.rvItemsFound, "field 'rvItemsFound'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipyRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SetSchoolActivity target = this.target;
    // The first unbind nulls target, so a second call throws here instead of clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topMenuBar = null;
    target.llSelectedSchoolInfo = null;
    target.tvNowSelectedShool = null;
    target.tvUseNowSelectedShool = null;
    target.svKeyword = null;
    target.rvItemsFound = null;
    target.swipeRefreshLayout = null;

    // Dropping the listener releases the activity, which the anonymous listener holds through
    // target.
    useNowSelectedSchoolView.setOnClickListener(null);
    useNowSelectedSchoolView = null;
  }
}
