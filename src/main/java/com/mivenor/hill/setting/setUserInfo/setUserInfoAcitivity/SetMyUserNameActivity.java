/*
 * Edits the user's name, prefilled from UserPrefs. Save stores the name once it has at least two
 * chars and closes with RESULT_OK; back also returns RESULT_OK but stores nothing. Cancel calls
 * finish directly, so no result is set and the caller receives the Android default,
 * RESULT_CANCELED.
 */
package com.mivenor.hill.setting.setUserInfo.setUserInfoAcitivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mivenor.calendar.R;
import com.mivenor.common.activity2.SlipBaseActivity;
import com.mivenor.hill.setting.prefs.UserPrefs;

import es.dmoral.toasty.Toasty;

public class SetMyUserNameActivity extends SlipBaseActivity {
    private EditText nameEdit;
    private Button saveButton;
    private Button cancelButton;
    private int requestCode;

    public static void start(Activity context, int requestCode) {
        Intent it = new Intent(context, SetMyUserNameActivity.class);
        // The request code is also passed as the "param1" extra, which onCreate reads back with 0
        // as the default.
        it.putExtra("param1", requestCode);
        context.startActivityForResult(it, requestCode);
    }

    @Override
    protected void setupViews() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        this.requestCode = intent.getIntExtra("param1", 0);

        setContentView(R.layout.act_set_my_info_user_name);
        nameEdit = (EditText) findViewById(R.id.et_user_name);
        nameEdit.setText(UserPrefs.getUserName());
        saveButton = (Button) findViewById(R.id.btn_set_user_name);
        cancelButton = (Button) findViewById(R.id.btn_cancel_user_name);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userName = nameEdit.getText().toString();
                // No trimming is done: "ab" passes, while "a" or an empty field shows the warning
                // and keeps the screen open.
                if (userName == null || userName.length() < 2) {
                    Toasty.warning(SetMyUserNameActivity.this, "名字长度不少于2个汉字", Toast.LENGTH_LONG, true).show();
                } else {
                    UserPrefs.setUserName(userName);
                    finishWithResult();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * The result Intent is empty; the caller sees the new name only through UserPrefs.
     */
    private void finishWithResult() {
        Intent result = new Intent();
        setResult(RESULT_OK, result);
        finish();
    }
}
