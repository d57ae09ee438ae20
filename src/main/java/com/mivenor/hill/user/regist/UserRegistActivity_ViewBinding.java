/*
 * Binds the registration activity's views and handlers. The constructor looks up each required
 * view in the given root, stores it in the activity's matching field, and attaches listeners that
 * forward to onViewClicked or onEditorAction. The extra View fields keep the views that have
 * listeners so that unbind can detach them. unbind clears the activity's fields and those
 * listeners and may run once; a second call throws.
 */
package com.mivenor.hill.user.regist;

import android.support.annotation.CallSuper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivenor.calendar.R;

public class UserRegistActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private UserRegistActivity target;

  private View tvExitDialogView;

  private View pwdView;

  private View registerView;

  private View showPwdView;

  private View goLoginView;

  /**
   * Each lookup throws, naming the field, if its id is missing from the root or has the wrong
   * type, so the layout must contain all six views.
   */
  public UserRegistActivity_ViewBinding(UserRegistActivity target, View view) {
    this.target = target;

    View source;
    source = Utils.findRequiredView(view, R.id.tvExitDialog, "field 'tvExitDialog' and method 'onViewClicked'");
    target.tvExitDialog = Utils.castView(source, R.id.tvExitDialog, "field 'tvExitDialog'", TextView.class);
    tvExitDialogView = source;
    // ButterKnife's debouncing listener ignores further clicks until the main thread has handled
    // the current one, so a rapid double tap reaches onViewClicked once.
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The email field has no listener, so no View reference is kept for it.
    target.textEmail = Utils.findRequiredViewAsType(view, R.id.regist_email, "field 'textEmail'", EditText.class);
    source = Utils.findRequiredView(view, R.id.regist_pwd, "field 'textPwd' and method 'onEditorAction'");
    target.textPwd = Utils.castView(source, R.id.regist_pwd, "field 'textPwd'", EditText.class);
    pwdView = source;
    ((TextView) source).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onEditorAction(p0, p1, p2);
      }
    });
    source = Utils.findRequiredView(view, R.id.regist_btn_submit, "field 'btnRegister' and method 'onViewClicked'");
    target.btnRegister = Utils.castView(source, R.id.regist_btn_submit, "field 'btnRegister'", Button.class);
    registerView = source;
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    source = Utils.findRequiredView(view, R.id.regist_btn_show_pwd, "field 'btnSwitchPwdMode' and method 'onViewClicked'");
    target.btnSwitchPwdMode = Utils.castView(source, R.id.regist_btn_show_pwd, "field 'btnSwitchPwdMode'", Button.class);
    showPwdView = source;
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    source = Utils.findRequiredView(view, R.id.regist_btn_go_login_pg, "field 'btnGoLoginPage' and method 'onViewClicked'");
    target.btnGoLoginPage = Utils.castView(source, R.id.regist_btn_go_login_pg, "field 'btnGoLoginPage'", Button.class);
    goLoginView = source;
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserRegistActivity target = this.target;
    // Clearing target first makes any later unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvExitDialog = null;
    target.textEmail = null;
    target.textPwd = null;
    target.btnRegister = null;
    target.btnSwitchPwdMode = null;
    target.btnGoLoginPage = null;

    // Listeners are removed so the views stop holding anonymous classes that reference the
    // activity.
    tvExitDialogView.setOnClickListener(null);
    tvExitDialogView = null;
    ((TextView) pwdView).setOnEditorActionListener(null);
    pwdView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    showPwdView.setOnClickListener(null);
    showPwdView = null;
    goLoginView.setOnClickListener(null);
    goLoginView = null;
  }
}
