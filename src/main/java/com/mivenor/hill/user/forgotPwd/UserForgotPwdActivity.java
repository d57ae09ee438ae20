/*
 * Forgot-password screen: the user types an email and taps continue, which disables the button and
 * asks the presenter to submit. The presenter calls back into validateEmail, onSendSuccess or
 * onSendFailure. Each shows a toast, and on rejection or reply makes the button clickable again;
 * success also closes the screen. ButterKnife binds the views in initView before the presenter is
 * created.
 */
package com.mivenor.hill.user.forgotPwd;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivenor.calendar.R;
import com.mivenor.calendar.activity.MyApplication;
import com.mivenor.common.activity2.ExitableBaseActivity;

import es.dmoral.toasty.Toasty;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 忘记密码
 */
public class UserForgotPwdActivity extends ExitableBaseActivity implements ForgotPwdView {

    @BindView(R.id.tvExitDialog)
    TextView tvExitDialog;

    @BindView(R.id.btn_go_on)
    Button btnGoOn;


    @BindView(R.id.forgot_pwd_email)
    EditText textEmail;

    private ForgotPwdPresenter presenter;


    /**
     * Convenience launcher that starts this screen from any context.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, UserForgotPwdActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_forgot_pwd);
        ButterKnife.bind(this);
        presenter = new ForgotPwdPresenter(this);
        this.initEditText(textEmail);
    }

    @OnClick({R.id.tvExitDialog, R.id.btn_go_on})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvExitDialog:
                // When this is the only activity in its task, the base class's back handling runs,
                // bypassing this class's own override, which only finishes. Otherwise the screen
                // simply finishes.
                if (isTaskRoot()) {
                    UserForgotPwdActivity.super.onBackPressed();
                } else {
                    finish();
                }
                break;
            case R.id.btn_go_on:
                // This blocks repeat submits. onSendSuccess, onSendFailure and an invalid address
                // make the button clickable again.
                btnGoOn.setClickable(false);
                presenter.submit();
                break;
        }
    }


    @Override
    public String getEmail() {
        return this.textEmail.getText().toString();
    }

    @Override
    public void onSendSuccess(String message) {
        btnGoOn.setClickable(true);
        // A fixed text is shown here, and the server message passed in is not displayed.
        Toast.makeText(this, "邮件发送成功，请进入邮箱确认", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onSendFailure(String message) {
        btnGoOn.setClickable(true);
        Toast.makeText(this, "邮件发送失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean validateEmail() {
        boolean valid = true;
        if (!isValidEmail(this.getEmail())) {
            Toasty.error(MyApplication.getAppContext(), getString(R.string.login_email_wrong), Toast.LENGTH_LONG, true).show();
            // The button is re-enabled here because the presenter sends nothing when validation
            // fails.
            btnGoOn.setClickable(true);
            valid = false;
        }
        return valid;
    }

    private boolean isValidEmail(String email) {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }
}
