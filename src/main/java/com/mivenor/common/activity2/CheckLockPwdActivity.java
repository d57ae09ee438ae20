/*
 * Checks an entered lock pattern against the stored one and opens the main screen on a match. Each
 * attempt lowers maxRetries, and onPatternEntered turns the outcome into a tryCount code (3 match,
 * 1 wrong with tries left, 2 locked out) that lockScreenLayout acts on. A lockout disables input
 * and posts a runnable that, five minutes later, sends message 9 to the handler, which calls
 * resetPattern. The intent extra param1 starts the screen already locked out.
 */
package com.mivenor.common.activity2;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mivenor.calendar.activity.MainActivity;
import com.mivenor.hill.setting.activity.common.LockPwdBaseActivity;
import com.mivenor.hill.setting.prefs.SignPwdPrefs;
import com.mivenor.hill.ui.LockPatternView;

import java.util.List;

public  class CheckLockPwdActivity extends LockPwdBaseActivity {


    private boolean lockedOut = false;

    Handler retryHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Only message 9, the one the retry runnable sends, resets the pattern.
            if (msg.what == 9) {
                resetPattern();
            }
        }
    };
    Runnable retryRunnable = new Runnable() {
        public void run() {
            retryHandler.sendEmptyMessage(9);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lockedOut = getIntent().getBooleanExtra("param1", false);
        if (lockedOut) {
            lockPatternView.disableInput();
            tipText = "超过最大次数，请五分钟后再试";
            titleView.setText(tipText);
            titleView.setTextColor(Color.RED);
            // 5 * 60 * 1000 = 300000 ms, five minutes before the retry runnable fires.
            retryHandler.postDelayed(retryRunnable, 5 * 60 * 1000);
        }
    }


    /**
     * 根据验证结果更新界面：密码正确则进入主界面，否则清除图案并提示，超过次数后锁定五分钟
     */
    @Override
    protected void lockScreenLayout() {
        switch (tryCount) {
            case 3://密码正确
                // Drops any pending lockout timer so it cannot fire after a match.
                retryHandler.removeCallbacks(retryRunnable);
                resetPattern();
                MainActivity.start(this);
                break;
            default:
                lockPatternView.clearPattern();
                // Input is re-enabled for the next try; in the lockout case below it is disabled
                // again and the five-minute reset is scheduled.
                lockPatternView.enableInput();
                //超过最大次数后开启锁定功能
                if (tryCount == 2) {
                    lockPatternView.disableInput();
                    retryHandler.postDelayed(retryRunnable, 5 * 60 * 1000);
                }
                updateTip();
                break;
        }
    }

    @Override
    public void onPatternEntered(List<LockPatternView.PatternCell> pattern) {
        // The count drops before the check, so a match also uses up a try. Example: starting from
        // 3, wrong entries leave 2 (two more tries), then 1 (last chance), then 0, which locks
        // out.
        maxRetries--;
        if (checkPattern(pattern)) {
            tryCount = 3;
        } else {
            this.tipState = 1;
            //密码错误最后一次机会，超过最大次数锁定
            if (maxRetries == 1) {
                tipText = "最后的机会咯-_-!";
                tryCount = 1;
            } else if (maxRetries > 1) {
                tipText = "密码错误，还可以再输入" + maxRetries + "次";
                tryCount = 1;
            } else {
                tipText = "超过最大次数，请五分钟后再试";
                tryCount = 2;
            }
        }
        lockScreenLayout();
    }

    /**
     * 验证密码
     */
    boolean checkPattern(List<LockPatternView.PatternCell> patternList) {
        String enteredPattern = LockPatternView.patternToString(patternList);
        String storedPattern = SignPwdPrefs.getPassword();
        // equals is false when the stored value is null, so a missing password never matches.
        if (enteredPattern.equals(storedPattern)) {
            return true;
        }
        return false;
    }
}
