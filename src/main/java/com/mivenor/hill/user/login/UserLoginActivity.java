/*
 * Login screen that collects an email and password and keeps the login button enabled only while
 * both look valid. It hands the request to a UserLoginPresenter, which calls back through the
 * UserLoginView methods. initViews binds views, creates the presenter, prefills the cached email
 * and wires the Rx validation stream, and onCreate reads whether to simply return to the caller
 * after success. Both the login button and the password field's Done key end in presenter.login,
 * which re-checks validateInputs. onLoginSuccess then finishes the screen, while onLoginFailure
 * clears the password and re-enables the button.
 */
package com.mivenor.hill.user.login;

import io.reactivex.Observable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.mivenor.calendar.R;
import com.mivenor.calendar.activity.MainActivity;
import com.mivenor.calendar.activity.MyApplication;
import com.mivenor.common.activity2.ExitableBaseActivity;
import com.mivenor.hill.user.forgotPwd.UserForgotPwdActivity;
import com.mivenor.hill.user.regist.UserRegistActivity;

import es.dmoral.toasty.Toasty;

import java.util.regex.Pattern;

public class UserLoginActivity extends ExitableBaseActivity implements UserLoginView {
    private boolean pwdVisible = false;
    @BindView(R.id.login_show_pwd)
    Button switchPwdMode;
    @BindView(R.id.login_id)
    EditText textEmail;
    @BindView(R.id.login_pwd)
    EditText textPwd;
    @BindView(R.id.login_btn_login)
    Button btnLogin;
    @BindView(R.id.login_btn_register)
    Button btnRegister;
    @BindView(R.id.login_btn_forgetPwd)
    Button btnForgetPwd;
    @BindView(R.id.tvExitDialog)
    TextView tvExitDialog;

    private UserLoginPresenter presenter;
    /**
     * Read from the intent extra in onCreate, defaulting to false. When true, a successful login
     * just finishes this screen instead of also starting MainActivity.
     */
    boolean returnToPrevious = false;

    public static void start(Context context) {
        prepareStart(context);
        Intent intent = new Intent(context, UserLoginActivity.class);
        context.startActivity(intent);
    }

    public static void start(Context context, boolean justReturnPrevious) {
        prepareStart(context);
        Intent intent = new Intent(context, UserLoginActivity.class);
        intent.putExtra("JustReturnPreviousActivity", justReturnPrevious);
        context.startActivity(intent);
    }

    private static void prepareStart(Context context) {
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        // The presenter calls back into this activity through UserLoginView, so it must exist
        // before any click or editor action reaches presenter.login.
        presenter = new UserLoginPresenter(this);

        /**
         * 从缓存恢复
         */
        restoreSavedEmail();

        // Applies the default hidden state, so the password is masked and the toggle reads 显示
        // before the user touches it.
        updatePwdVisibility();

        /**
         * 密码输入控制
         */
        textPwd.setKeyListener(new DigitsKeyListener() {
            @Override
            public int getInputType() {
                // Overrides DigitsKeyListener's numeric input type so the keyboard offers a text
                // password layout instead of a number pad.
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }

            @Override
            protected char[] getAcceptedChars() {
                return getResString(R.string.pwd_input_valid_charset).toCharArray();
            }
        });

        /**
         * 根据输入控制登录按钮状态
         */
        Observable<Boolean> textPwdSequenceObservable = RxTextView.textChanges(textPwd).map(charSequence -> {
            // The password counts as acceptable for the button once it has at least four
            // characters, e.g. "abc" gives false and "abcd" gives true.
            return charSequence.toString().length() > 3;
        });
        Observable<Boolean> textEmailSequenceObservable = RxTextView.textChanges(textEmail).map(charSequence -> {
            return isValidEmail(charSequence.toString());
        });

        // combineLatest emits only after both streams have emitted, and RxTextView.textChanges
        // emits the current text on subscription. The button state is therefore set immediately
        // from any prefilled email, then updated on every edit to either field.
        Observable.combineLatest(textEmailSequenceObservable, textPwdSequenceObservable, (emailOk, pwdOk) -> emailOk && pwdOk)
                .subscribe(valid -> {
                    if (valid) {
                        Log.d("UserLoginActivity", "onNext" + valid);
                        btnLogin.setEnabled(true);
                    } else {
                        Log.d("UserLoginActivity", "onNext" + valid);
                        btnLogin.setEnabled(false);
                    }
                });
    }

    /**
     * 从缓存里恢复保存的邮箱
     */
    private void restoreSavedEmail() {
        // With a cached email the cursor goes straight to the password field; otherwise the email
        // field gets focus.
        if (EmailCache.hasSavedEmail()) {
            String savedEmail = EmailCache.getSavedEmail();
            textEmail.setText(savedEmail);
            focusInput(textPwd);
        } else {
            focusInput(textEmail);
        }
    }

    /**
     * 获取字符串值
     */
    private String getResString(@StringRes int id) {
        return getResources().getString(id);
    }

    @Override
    public boolean validateInputs() {

        boolean valid = false;
        int pwdLen = getPassword().length();
        // Checks the email first, so a bad email together with a short password shows only the
        // email error toast; passwords of three or more characters pass here.
        if (!isValidEmail(getEmail())) {
            Toasty.error(MyApplication.getAppContext(), getString(R.string.login_email_wrong), Toast.LENGTH_LONG, true).show();
        } else if (pwdLen < 3) {
            Toasty.error(MyApplication.getAppContext(), getString(R.string.login_pwd_len_short), Toast.LENGTH_LONG, true).show();
        } else {
            valid = true;
        }
        return valid;
    }

    private boolean isValidEmail(String s) {
        String validEmailPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        return Pattern.compile(validEmailPattern).matcher(s).matches();
    }

    private void updatePwdVisibility() {
        if (pwdVisible) {
            textPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            switchPwdMode.setText("隐藏");
        } else {
            textPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            switchPwdMode.setText("显示");
        }
    }

    @Override
    public String getEmail() {
        return textEmail.getText().toString();
    }

    @Override
    public String getPassword() {
        return textPwd.getText().toString();
    }

    private void clearInputs() {
        textEmail.setText("");
        textPwd.setText("");
    }

    //登录成功附带的信息这里暂时不用
    @Override
    public void onLoginSuccess(String ignored) {
        clearInputs();
        // Without the JustReturnPreviousActivity flag, MainActivity is opened first; either way
        // finish removes the login screen so Back does not return to it.
        if (!returnToPrevious) {
            MainActivity.start(this);
        }
        finish();
    }

    @Override
    public void onLoginFailure(String msg) {
        // Undoes the setClickable(false) from the login click so the user can retry; the password
        // is cleared but the email is kept.
        btnLogin.setClickable(true);
        Toast.makeText(this, "login failed", Toast.LENGTH_SHORT).show();
        textPwd.setText("");
    }

    @OnEditorAction(R.id.login_pwd)
    boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true for Done consumes the action even when validation fails, so the default
        // Done handling does not run. The keyboard is hidden only when a request is actually sent.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (validateInputs()) {
                ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(v.getWindowToken(), 0);
                presenter.login();
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        returnToPrevious = getIntent().getBooleanExtra("JustReturnPreviousActivity", false);
    }

    @OnClick({R.id.login_show_pwd, R.id.login_btn_login, R.id.login_btn_register,R.id.login_btn_forgetPwd,R.id.tvExitDialog})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_show_pwd:
                pwdVisible = !pwdVisible;
                updatePwdVisibility();
                break;
            case R.id.login_btn_login:
                // Blocks further taps while a request may be in flight; onLoginFailure is what
                // makes the button clickable again.
                btnLogin.setClickable(false);
                presenter.login();
                break;
            case R.id.login_btn_register:
                UserRegistActivity.start(this);
                break;
            case R.id.login_btn_forgetPwd:
                UserForgotPwdActivity.start(this);
                break;
            case R.id.tvExitDialog:
                // As the only activity in its task it uses the inherited back handling; otherwise
                // finish returns to the activity below.
                if (isTaskRoot()) {
                    super.onBackPressed();
                } else {
                    finish();
                }
        }
    }
}
