/*
 * Registration screen that collects an email and a password, checks them locally, and hands
 * submission to a presenter that reports back through the view interface this class implements.
 * Tapping the submit button and pressing the keyboard's Done action both run validateInput before
 * presenter.onSubmit, which validates again on its own. The server reply arrives as one of three
 * outcomes: success, which clears the form and finishes; a dialog offering to resend an activation
 * or password-reset mail; or a failure toast. Submit is made unclickable on tap, and the failure
 * and dialog callbacks make it clickable again.
 */
package com.mivenor.hill.user.regist;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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

import com.mivenor.calendar.R;
import com.mivenor.calendar.activity.MyApplication;
import com.mivenor.common.activity2.ExitableBaseActivity;

import es.dmoral.toasty.Toasty;

import java.util.regex.Pattern;

public class UserRegistActivity extends ExitableBaseActivity implements UserRegistView {

    @BindView(R.id.regist_email)
    EditText textEmail;
    @BindView(R.id.regist_pwd)
    EditText textPwd;
    @BindView(R.id.regist_btn_submit)
    Button btnRegister;
    @BindView(R.id.regist_btn_show_pwd)
    Button btnSwitchPwdMode;
    /**
     * Whether the password shows as plain text; the show button flips it and updatePwdMode applies
     * it.
     */
    private boolean showPwd = false;
    @BindView(R.id.regist_btn_go_login_pg)
    Button btnGoLoginPage;
    @BindView(R.id.tvExitDialog)
    TextView tvExitDialog;

    /**
     * Created together with the activity, with this activity as the view it calls back; it reads
     * the bound fields only later, from click and editor callbacks.
     */
    private UserRegistPresenter presenter = new UserRegistPresenter(this);

    /**
     * Opens this screen from the given context without extras or flags.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, UserRegistActivity.class);
        context.startActivity(intent);
    }

    /**
     * Layout inflation and binding come first because updatePwdMode and the key listener use bound
     * fields; the first updatePwdMode call starts the password masked.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_regist);
        ButterKnife.bind(this);

        updatePwdMode();

        // Limits typed password characters to the set in the pwd_input_valid_charset string;
        // overriding the input type keeps a text password keyboard, not the numeric one
        // DigitsKeyListener would ask for.
        textPwd.setKeyListener(new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return getStringRes(R.string.pwd_input_valid_charset).toCharArray();
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
        });


        textEmail.setFocusable(true);
    }

    private String getStringRes(int resid){
        return getResources().getString(resid);
    }


    /**
     * Single handler for the four click targets; the binding class routes each one through a
     * debouncing listener.
     */
    @OnClick({R.id.tvExitDialog,R.id.regist_btn_submit,R.id.regist_btn_show_pwd,R.id.regist_btn_go_login_pg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.regist_btn_submit:
                if (validateInput()) {
                    // Stays unclickable until onRegisterFailed or one of the dialogs turns it back
                    // on; on success the activity finishes instead.
                    btnRegister.setClickable(false);
                    presenter.onSubmit();
                }
                break;
            case R.id.regist_btn_show_pwd:
                showPwd = !showPwd;
                updatePwdMode();
                break;
            case R.id.regist_btn_go_login_pg:
                finish();
                break;
            // If this is the only activity in its task, the parent class's back handling runs,
            // skipping this class's override, which would only finish.
            case R.id.tvExitDialog:
                if (isTaskRoot()){
                    super.onBackPressed();
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Returns true for Done, so the action is consumed even when validation fails; other actions
     * return false and fall through to default handling.
     */
    @OnEditorAction(R.id.regist_pwd)
    boolean onEditorAction(TextView v, int actionId, KeyEvent event){
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (validateInput()) {
                // hide key board
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                presenter.onSubmit();
            }
            return true;
        }
        return false;
    }

     boolean isEmailValid(String email) {
        Pattern emailPattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
        return emailPattern.matcher(email).matches();
    }

    /**
     * Applies showPwd to the field's masking and switches the toggle button's label to match.
     */
    private void updatePwdMode(){
        if (showPwd){
            textPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            btnSwitchPwdMode.setText("隐藏");
        }else {
            textPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            btnSwitchPwdMode.setText("显示");
        }
    }


    @Override
    public String getEmail() {
        return textEmail.getText().toString();
    }

    @Override
    public String getPwd() {
        return textPwd.getText().toString();
    }

    @Override
    public boolean validateInput() {

        boolean valid = false;

        int pwdLen = getPwd().length();

        if (!isEmailValid(getEmail())){
            Toasty.error(MyApplication.getAppContext(), getString(R.string.regist_email_wrong),
                    Toast.LENGTH_LONG, true).show();
        } else if (pwdLen < 3 ){
            Toasty.error(MyApplication.getAppContext(), getString(R.string.regist_pwd_len_short),
                    Toast.LENGTH_LONG, true).show();
        }else {
            valid = true;
        }

        return valid;

    }

    /**
     * Submit becomes clickable again because this reply ends the attempt; the negative button asks
     * the presenter to resend activation for the given email, and the positive one only closes the
     * dialog.
     */
    @Override
    public void showActivateDialog(final String email, String message) {
        btnRegister.setClickable(true);

        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle("注意");
        dialog.setMessage(message);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "立即发送",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.requestActivation(email);
                    }
                });

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "忽略",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        dialog.show();
    }

    @Override
    public void showResetDialog(String email, String message) {
        btnRegister.setClickable(true);
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle("注意");
        dialog.setMessage(message);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "立即发送",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.requestPwdReset(email);
                    }
                });

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "忽略",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        dialog.show();
    }

    @Override
    public void onRegisterSuccess(String message) {
        clearInputs();
        Toast.makeText(this, "注册成功，请登陆邮箱激活",Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onRegisterFailed(String message) {
        btnRegister.setClickable(true);
        Toast.makeText(this, "register failed", Toast.LENGTH_SHORT).show();
    }

    private void clearInputs() {
        textEmail.setText("");
        textPwd.setText("");
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
