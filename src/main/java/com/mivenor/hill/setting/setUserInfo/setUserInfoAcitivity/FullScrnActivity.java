/*
 * Shows the user's saved header bitmap full screen. A tap on the image or the back key closes it.
 * The bitmap is read from UserPrefs once in onCreate, so a change made while this screen is open
 * is not shown.
 */
package com.mivenor.hill.setting.setUserInfo.setUserInfoAcitivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.mivenor.calendar.R;
import com.mivenor.hill.setting.activity.common.NonslipBaseActivity;
import com.mivenor.hill.setting.prefs.UserPrefs;

/**
 * 个人头像全屏展示
 */
public class FullScrnActivity extends NonslipBaseActivity {

    /**
     * Uses a plain startActivity, so no result comes back to the caller.
     */
    public static void start(Context context) {
        Intent it = new Intent(context, FullScrnActivity.class);
        context.startActivity(it);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_set_menu_full_scrn);
        ImageView imgView = (ImageView) findViewById(R.id.act_set_full_scrn_img);
        Bitmap bitmap = UserPrefs.loadHeaderBitmap();
        imgView.setImageBitmap(bitmap);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
