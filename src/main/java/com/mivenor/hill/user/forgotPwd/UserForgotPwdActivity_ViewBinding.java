/*
 * ButterKnife binding for the forgot-password screen. The constructor finds three required views
 * in the given root and assigns them to the activity's fields. It routes clicks on the exit text
 * and the continue button to onViewClicked through debouncing listeners. unbind reverses this
 * once, nulling the fields and listeners.
 */
package com.mivenor.hill.user.forgotPwd;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivenor.calendar.R;

public class UserForgotPwdActivity_ViewBinding implements Unbinder {
    private UserForgotPwdActivity target;

    private View tvExitDialogView;
    private View btnGoOnView;

    public UserForgotPwdActivity_ViewBinding(UserForgotPwdActivity target, View view) {
        this.target = target;

        View child;
        // findRequiredView throws if the id is absent, and the description string names the field
        // and method in that error.
        child = Utils.findRequiredView(view, R.id.tvExitDialog, "field 'tvExitDialog' and method 'onViewClicked'");
        target.tvExitDialog = Utils.castView(child, R.id.tvExitDialog, "field 'tvExitDialog'", TextView.class);
        tvExitDialogView = child;
        // DebouncingOnClickListener drops rapid repeat clicks before they reach onViewClicked.
        child.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        child = Utils.findRequiredView(view, R.id.btn_go_on, "field 'btnGoOn' and method 'onViewClicked'");
        target.btnGoOn = Utils.castView(child, R.id.btn_go_on, "field 'btnGoOn'", Button.class);
        btnGoOnView = child;
        child.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.textEmail = Utils.findRequiredViewAsType(view, R.id.forgot_pwd_email, "field 'textEmail'", EditText.class);
    }

    @Override
    public void unbind() {
        UserForgotPwdActivity target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvExitDialog = null;
        target.btnGoOn = null;
        target.textEmail = null;

        tvExitDialogView.setOnClickListener(null);
        tvExitDialogView = null;
        btnGoOnView.setOnClickListener(null);
        btnGoOnView = null;
    }
}
