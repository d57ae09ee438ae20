package com.mivenor.hill.setting.term.school;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.mivenor.calendar.R;
import com.mivenor.common.layout.TopMenuBarLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import me.grantland.widget.AutofitTextView;

/**
 * Assigns each field from its view id and sends clicks on tvUseNowSelectedShool to onViewClicked.
 */
public class SetSchoolActivity_ViewBinding implements Unbinder {
  private SetSchoolActivity target;

  private View useNowSelectedSchoolView;

  public SetSchoolActivity_ViewBinding(final SetSchoolActivity target, View source) {
    this.target = target;

    View view;
    target.topMenuBar = b_2.a(source, R.id.top_menu_bar, "field 'topMenuBar'", TopMenuBarLayout.class);
    target.llSelectedSchoolInfo = b_2.a(source, R.id.llSelectedSchoolInfo, "field 'llSelectedSchoolInfo'", LinearLayout.class);
    target.tvNowSelectedShool = b_2.a(source, R.id.tvNowSelectedShool, "field 'tvNowSelectedShool'", AutofitTextView.class);
    // The same looked-up view is cast into the field, given the click listener and stored in
    // useNowSelectedSchoolView.
    view = b_2.a(source, R.id.tvUseNowSelectedShool, "field 'tvUseNowSelectedShool' and method 'onViewClicked'");
    target.tvUseNowSelectedShool = b_2.b(view, R.id.tvUseNowSelectedShool, "field 'tvUseNowSelectedShool'", TextView.class);
    useNowSelectedSchoolView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View clicked) {
        target.onViewClicked();
      }
    });
    // svKeyword is bound here. initViews looks up the same id again and assigns it to the same
    // field.
    target.svKeyword = b_2.a(source, R.id.svKeyword, "field 'svKeyword'", SearchView.class);
    target.rvItemsFound = b_2.a(source, R.id.rvItemsFound, "field 'rvItemsFound'", RecyclerView.class);
    target.swipeRefreshLayout = b_2.a(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipyRefreshLayout.class);
  }
}
