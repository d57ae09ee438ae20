/*
 * Swipe-back base activity. After the parent onCreate it hides the navigation bar, locks portrait
 * orientation, configures the action bar and calls the subclass's setupViews. It then registers
 * itself with ActivityCollector until onDestroy removes it. Back press and the Up button both
 * finish it.
 */
package com.mivenor.common.activity2;

import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.mivenor.common.swipeback.SwipeBackActivity;
import com.mivenor.common.activity.ActivityCollector;

/**
 * 左右滑动基类Activity
  */
public abstract class SlipBaseActivity extends SwipeBackActivity {

    private void setupWindow() {
        // 隐藏导航栏
        getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.setupActionBar();
    }

    @Override
    public void setupActionBar() {
        final ActionBar actionBar = getActionBar();
        // getActionBar returns the framework action bar, which is null when the window has none,
        // so the setup is skipped then.
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(false);
            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        setupViews();

        ActivityCollector.add(this);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, matching the add at the end of onCreate.
        ActivityCollector.remove(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // Returns true for every item, including unknown ones, so all selections are reported as
        // handled.
        return true;
    }

    protected abstract void setupViews();
}
