/*
 * Splash screen that shows an animated image, runs the startup task and opens the main screen
 * three seconds later. An incoming link is read first. When it carries a numeric no parameter, the
 * launch also opens the full-screen clock for that reminder number above the main screen. The
 * launch is scheduled only when this activity is the root of its task, and onDestroy removes it if
 * the activity goes away first.
 */
package com.mivenor.calendar.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.mivenor.calendar.R;
import com.mivenor.calendar.task.StartupTask;
import com.mivenor.hill.activity.FullScreenClockActivity;

import pl.droidsonroids.gif.GifImageButton;

public class WelcomeActivity extends Activity {
    /**
     * Set by parseRemindUri; launchMainRunnable reads it to choose between the plain launch and
     * the main-plus-clock launch.
     */
    private boolean hasRemindUri = false;
    private int remindId = 0;
    final String logTag = "WelcomeActivity";
    private Handler delayHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        parseRemindUri();

        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ImageButton gifView = new GifImageButton(this);
        setContentView(gifView);
        gifView.setBackgroundResource(R.drawable.mivenor);
        StartupTask loadTask = new StartupTask(this, false);
        // run is called directly, so the startup work finishes on the main thread before the root
        // check.
        loadTask.run();
        // When the activity sits on top of an existing task, it closes at once and no launch is
        // scheduled.
        if (!isTaskRoot()) {
            finish();
        } else {
            delayHandler = new Handler();
            delayHandler.postDelayed(launchMainRunnable, 3000);
            onStartupComplete();
        }
    }

    /**
     * 跳转主页
     */
    Runnable launchMainRunnable = new Runnable() {
        @Override
        public void run() {
            if (hasRemindUri) {
                // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK. In
                // startActivities the last intent ends on top, so the clock shows first and back
                // leads to the main screen.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Intent[] intents = {intent, FullScreenClockActivity.createIntent(getApplicationContext(), remindId)};
                getApplicationContext().startActivities(intents);
            } else
                MainActivity.start(WelcomeActivity.this);
            finish();
        }
    };

    private void onStartupComplete() {
    }

    @Override
    protected void onDestroy() {
        // Left within the splash's 3000 ms, the pending launch is dropped.
        if (delayHandler != null) {
            delayHandler.removeCallbacks(launchMainRunnable);
        }
        super.onDestroy();
    }

    void parseRemindUri() {
        Intent intent = getIntent();
        String scheme = intent.getScheme();
        Uri uri = intent.getData();
        Log.d(logTag, "prepareRemindUrl-------------------------");
        Log.d(logTag, "scheme-------------------------" + scheme);
        Log.d(logTag, "uri-------------------------" + uri);
        if (uri != null) {
            String no = uri.getQueryParameter("no");
            // uuid is only logged.
            String uuid = uri.getQueryParameter("uuid");
            Log.d(logTag, "adf,sdfsaewwe,132423");
            Log.d(logTag, "no===" + no);
            Log.d(logTag, "uuid===" + uuid);
            // The "no" parameter must be a decimal integer. A missing or non-numeric one makes no
            // reminder link, and the main screen opens alone.
            try {
                // For no=42, remindId becomes 42 and the clock is opened for reminder 42.
                remindId = Integer.parseInt(no);
                hasRemindUri = true;
            } catch (NumberFormatException e) {
                Log.e(logTag, "no is not a reminder number: " + no);
            }
        }
    }

}
