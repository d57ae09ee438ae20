/*
 * Edits the user's introduction text, prefilled from UserPrefs. Save writes the text only when the
 * length check passes, then closes; cancel and back close without writing. Every exit reports
 * RESULT_OK with an empty Intent, so the result code does not tell the caller whether the text was
 * saved or cancelled.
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

public class SetMyIntroduceActivity extends SlipBaseActivity {
    private EditText introduceEdit;
    private Button saveButton;
    private Button cancelButton;

    public static void start(Activity context, int requestCode) {
        Intent it = new Intent(context, SetMyIntroduceActivity.class);
        context.startActivityForResult(it, requestCode);
    }

    @Override
    protected void setupViews() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        setContentView(R.layout.act_set_my_info_introduce);
        introduceEdit = (EditText) findViewById(R.id.et_my_introduce);
        introduceEdit.setText(UserPrefs.getIntroduce());
        saveButton = (Button) findViewById(R.id.btn_set_my_introduce);
        cancelButton = (Button) findViewById(R.id.btn_cancel_my_introduce);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String introduce = introduceEdit.getText().toString();
                // length counts the Java chars of the text as typed, with no trimming. "abcdef" is
                // saved, while "abcde" shows the warning and keeps the screen open.
                if (introduce == null || introduce.length() < 6 ) {
                    Toasty.warning(SetMyIntroduceActivity.this, "个性化签名长度不少于6个汉字", Toast.LENGTH_LONG, true).show();
                } else {
                    UserPrefs.setIntroduce(introduce);
                    finishWithResult();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithResult();
            }
        });

    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * The Intent holds no extras; the new text reaches the caller only through UserPrefs.
     */
    private void finishWithResult() {
        Intent result = new Intent();
        setResult(RESULT_OK, result);
        finish();
    }
}
