/*
 * Full-screen base activity: it removes the title, lets initLayout build the content, then sets
 * the full-screen window flag; on destroy it leaves full screen before the base teardown.
 */
package com.mivenor.common.activity2;

import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.mivenor.common.base.app.BaseActivity;

public abstract class BaseFullScreenActivity extends BaseActivity {

    @Override
    protected void initContent(){

        // Window features must be requested before content is added, so this call has to come
        // before initLayout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        initLayout();

        //flag设置全屏,隐藏状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected void initLayout() {
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        restoreInstanceState(savedInstanceState);
    }

    protected void restoreInstanceState(Bundle savedInstanceState) {
    }

    private void exitFullScreen() {
        // Only above Lollipop: pads the top of the content view by the system status bar height so
        // the layout starts below the bar.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup group = (ViewGroup) findViewById(android.R.id.content);
            int px = getResources().getIdentifier("status_bar_height", "dimen", "android");
            group.setPadding(0, getResources().getDimensionPixelSize(px), 0, 0);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onDestroy() {
        exitFullScreen();
        super.onDestroy();
    }
}
