/*
 * Shows a male/female radio choice preset from UserPrefs. A pick stores the choice and closes with
 * RESULT_OK. selGender is the click entry point; back also closes with RESULT_OK but stores
 * nothing.
 */
package com.mivenor.hill.setting.setUserInfo.setUserInfoAcitivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.mivenor.calendar.R;
import com.mivenor.common.activity2.SlipBaseActivity;
import com.mivenor.hill.setting.prefs.UserPrefs;

public class SetMyGenderActivity extends SlipBaseActivity {

    /**
     * Gender as read in onCreate, used to skip the write when the pick matches it.
     */
    private boolean isMale;

    public static void start(Activity context, int requestCode) {
        Intent it = new Intent(context, SetMyGenderActivity.class);
        context.startActivityForResult(it, requestCode);
    }

    @Override
    protected void setupViews() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_set_my_info_gender);

        isMale = UserPrefs.isUserMale();
        RadioButton maleButton = (RadioButton)findViewById(R.id.set_my_gender_male);
        RadioButton femaleButton = (RadioButton)findViewById(R.id.set_my_gender_female);
        if(isMale){
            maleButton.setChecked(true);
        }else{
            femaleButton.setChecked(true);
        }
    }

    /**
     * Takes the clicked RadioButton. The male id gives true and any other id gives false, so the
     * female button gives false. UserPrefs is written only if that differs from the value read in
     * onCreate.
     */
    public void selGender(View view){
        boolean isMale = false;
        switch (((RadioButton) view).getId()) {
            case R.id.set_my_gender_male:
                isMale = true;
                break;
        }
        if(isMale != this.isMale){
            UserPrefs.setUserMale(isMale);
        }
        finishWithResult();
    }

    private void finishWithResult() {
        Intent result = new Intent();
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

}
