package com.mivenor.hill.setting.term.school;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.mivenor.calendar.R;
import com.mivenor.common.layout.TopMenuBarLayout;

import me.grantland.widget.AutofitTextView;

/**
 * Assigns each field from its view id and sends clicks on the region row to
 * onSelectSubSchoolDivisionClicked.
 */
public class AddSubSchoolActivity_ViewBinding implements Unbinder {
  private AddSubSchoolActivity target;

  private View selectSubSchoolDivisionView;

  public AddSubSchoolActivity_ViewBinding(final AddSubSchoolActivity target, View source) {
    this.target = target;

    View view;
    target.topMenuBar = b_2.a(source, R.id.top_menu_bar, "field 'topMenuBar'", TopMenuBarLayout.class);
    target.tvMainSchoolName = b_2.a(source, R.id.tvMainSchoolName, "field 'tvMainSchoolName'", AutofitTextView.class);
    target.etSubSchoolName = b_2.a(source, R.id.etSubSchoolName, "field 'etSubSchoolName'", EditText.class);
    target.tvSubSchoolArea = b_2.a(source, R.id.tvSubSchoolArea, "field 'tvSubSchoolArea'", TextView.class);
    // The same looked-up view is cast into the field, given the click listener and stored in
    // selectSubSchoolDivisionView.
    view = b_2.a(source, R.id.selectSubSchoolDivision, "field 'selectSubSchoolDivision' and method 'onSelectSubSchoolDivisionClicked'");
    target.selectSubSchoolDivision = b_2.b(view, R.id.selectSubSchoolDivision, "field 'selectSubSchoolDivision'", LinearLayout.class);
    selectSubSchoolDivisionView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View clicked) {
        target.onSelectSubSchoolDivisionClicked();
      }
    });
    target.tvSubSchoolFullName = b_2.a(source, R.id.tvSubSchoolFullName, "field 'tvSubSchoolFullName'", TextView.class);
  }
}
