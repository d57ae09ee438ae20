/*
 * Binds AddSubSchoolActivity's annotated fields to views found under the given source view, and
 * sends clicks on the division selector to onSelectSubSchoolDivisionClicked. The constructor fills
 * every field at once and fails if a required view is missing or has the wrong type. unbind nulls
 * the same fields and detaches the click listener, and it can succeed only once.
 */
package com.mivenor.hill.setting.term.school;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivenor.calendar.R;
import com.mivenor.common.layout.TopMenuBarLayout;

import me.grantland.widget.AutofitTextView;

public class AddSubSchoolActivity_ViewBinding implements Unbinder {
  private AddSubSchoolActivity target;

  /**
   * Kept so that unbind can detach the click listener it set, even after the target reference has
   * been cleared.
   */
  private View selectSubSchoolDivisionView;

  public AddSubSchoolActivity_ViewBinding(final AddSubSchoolActivity target, View source) {
    this.target = target;

    View view;
    target.topMenuBar = Utils.findRequiredViewAsType(source, R.id.top_menu_bar, "field 'topMenuBar'", TopMenuBarLayout.class);
    target.tvMainSchoolName = Utils.findRequiredViewAsType(source, R.id.tvMainSchoolName, "field 'tvMainSchoolName'", AutofitTextView.class);
    target.etSubSchoolName = Utils.findRequiredViewAsType(source, R.id.etSubSchoolName, "field 'etSubSchoolName'", EditText.class);
    target.tvSubSchoolArea = Utils.findRequiredViewAsType(source, R.id.tvSubSchoolArea, "field 'tvSubSchoolArea'", TextView.class);
    // A single lookup serves both the field and the click method, which is why the error
    // description names both.
    view = Utils.findRequiredView(source, R.id.selectSubSchoolDivision, "field 'selectSubSchoolDivision' and method 'onSelectSubSchoolDivisionClicked'");
    target.selectSubSchoolDivision = Utils.castView(view, R.id.selectSubSchoolDivision, "field 'selectSubSchoolDivision'", LinearLayout.class);
    selectSubSchoolDivisionView = view;
    // The debouncing listener ignores repeated clicks that arrive before its posted re-enable
    // runs, so a double tap opens only one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSelectSubSchoolDivisionClicked();
      }
    });
    target.tvSubSchoolFullName = Utils.findRequiredViewAsType(source, R.id.tvSubSchoolFullName, "field 'tvSubSchoolFullName'", TextView.class);
  }

  @Override
  public void unbind() {
    AddSubSchoolActivity target = this.target;
    // The first call nulls target, so any second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topMenuBar = null;
    target.tvMainSchoolName = null;
    target.etSubSchoolName = null;
    target.tvSubSchoolArea = null;
    target.selectSubSchoolDivision = null;
    target.tvSubSchoolFullName = null;

    // Removing the listener releases the activity, which the anonymous listener holds through
    // target.
    selectSubSchoolDivisionView.setOnClickListener(null);
    selectSubSchoolDivisionView = null;
  }
}
