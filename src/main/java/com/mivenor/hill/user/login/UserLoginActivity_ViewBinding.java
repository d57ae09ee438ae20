/*
 * Connects a UserLoginActivity to its layout. The constructor looks up each required view by id,
 * casts it into the activity's field, and attaches listeners. Clicks go to onViewClicked, and
 * editor actions on the password field go to onEditorAction. The view fields keep the
 * listener-bearing views so unbind can detach those listeners after clearing the activity's
 * fields; unbind may run only once per binding.
 */
package com.mivenor.hill.user.login;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivenor.calendar.R;

public class UserLoginActivity_ViewBinding implements Unbinder {
  private UserLoginActivity target;

  /**
   * Kept separately from the activity's fields so unbind can still reach these views after nulling
   * the target's references.
   */
  private View viewTvExitDialog;

  private View viewSwitchPwdMode;

  private View viewTextPwd;

  private View viewBtnLogin;

  private View viewBtnRegister;

  private View viewBtnForgetPwd;

  public UserLoginActivity_ViewBinding(final UserLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, with the description naming
    // the field and method that needed it.
    view = Utils.findRequiredView(source, R.id.tvExitDialog, "field 'tvExitDialog' and method 'onViewClicked'");
    target.tvExitDialog = Utils.castView(view, R.id.tvExitDialog, "field 'tvExitDialog'", TextView.class);
    viewTvExitDialog = view;
    // The debouncing listener ignores clicks that arrive before the main thread re-enables it, so
    // near-simultaneous taps produce one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_show_pwd, "field 'switchPwdMode' and method 'onViewClicked'");
    target.switchPwdMode = Utils.castView(view, R.id.login_show_pwd, "field 'switchPwdMode'", Button.class);
    viewSwitchPwdMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The email field has no listener, so it needs no saved view reference and is looked up and
    // cast in one step.
    target.textEmail = Utils.findRequiredViewAsType(source, R.id.login_id, "field 'textEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_pwd, "field 'textPwd' and method 'onEditorAction'");
    target.textPwd = Utils.castView(view, R.id.login_pwd, "field 'textPwd'", EditText.class);
    viewTextPwd = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The activity's return value is passed through, so returning true for Done marks the
        // action as consumed.
        return target.onEditorAction(v, actionId, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.login_btn_login, "field 'btnLogin'", Button.class);
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn_register, "field 'btnRegister' and method 'onViewClicked'");
    target.btnRegister = Utils.castView(view, R.id.login_btn_register, "field 'btnRegister'", Button.class);
    viewBtnRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn_forgetPwd, "field 'btnForgetPwd' and method 'onViewClicked'");
    target.btnForgetPwd = Utils.castView(view, R.id.login_btn_forgetPwd, "field 'btnForgetPwd'", Button.class);
    viewBtnForgetPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    UserLoginActivity target = this.target;
    // A second unbind fails fast instead of clearing an already detached binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields so the activity no longer holds the views; the listeners
    // are removed next through the saved references.
    target.tvExitDialog = null;
    target.switchPwdMode = null;
    target.textEmail = null;
    target.textPwd = null;
    target.btnLogin = null;
    target.btnRegister = null;
    target.btnForgetPwd = null;

    viewTvExitDialog.setOnClickListener(null);
    viewTvExitDialog = null;
    viewSwitchPwdMode.setOnClickListener(null);
    viewSwitchPwdMode = null;
    ((TextView) viewTextPwd).setOnEditorActionListener(null);
    viewTextPwd = null;
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewBtnRegister.setOnClickListener(null);
    viewBtnRegister = null;
    viewBtnForgetPwd.setOnClickListener(null);
    viewBtnForgetPwd = null;
  }
}
