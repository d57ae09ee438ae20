/*
 * Provides the base for full-screen pattern-password screens. onCreate inflates the shared layout
 * and binds the pattern view, the title and the small icon view. It then sets a black initial
 * prompt, runs the subclass's lockScreenLayout hook and registers this activity as the pattern
 * listener. Subclasses fill in the empty listener callbacks and drive the title through tipText,
 * tipState and updateTip. resetPattern returns the counters, prompt and pattern view to their
 * starting state, and back presses do nothing.
 */
package com.mivenor.hill.setting.activity.common;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.mivenor.calendar.R;
import com.mivenor.hill.setting.sign.SignPwdSmallView;
import com.mivenor.hill.ui.LockPatternView;

import java.util.List;

public abstract class LockPwdBaseActivity extends NonslipBaseActivity implements
        LockPatternView.LockPatternListener
{
    protected LockPatternView lockPatternView;
    protected TextView titleView;
    protected SignPwdSmallView smallIconView;

    protected String tipText;
    protected int tipState;                // 0:black text; otherwise red text
    protected int tryCount;
    /**
     * resetPattern sets this back to 5 when it clears tryCount.
     */
    protected int maxRetries = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_d_e_lock_pwd);
        lockPatternView = (LockPatternView) findViewById(R.id.act_add_pwd_lock_pattern);
        titleView = (TextView) findViewById(R.id.act_add_pwd_window_title);
        smallIconView = (SignPwdSmallView) findViewById(R.id.act_add_pwd_smallIcon);
        tipState = 0;
        tipText = "请输入手势密码";
        // The hook runs after the views are bound, so subclasses can use them. The base class's
        // own private layout setup already ran inside super.onCreate.
        lockScreenLayout();
        lockPatternView.setOnPatternListener(LockPwdBaseActivity.this);
    }

    @Override
    public void onPatternStart() {

    }

    @Override
    public void onPatternCleared() {

    }

    @Override
    public void onPatternDetected(List<LockPatternView.PatternCell> pattern) {

    }

    protected void updateTip() {
        titleView.setText(tipText);
        if ( tipState == 0 )
            titleView.setTextColor(Color.BLACK);
        else
            titleView.setTextColor(Color.RED);
    }

    @Override
    public void onBackPressed(){
        // Disable back pressed
    }

    protected void resetPattern() {
        tryCount = 0;
        tipState = 0;
        maxRetries = 5;
        lockPatternView.clearPattern();
        lockPatternView.enableInput();
        tipText = "请输入手势密码";
        updateTip();
    }

    protected abstract void lockScreenLayout();
}
