/*
 * Base activity that creates a gesture detector after the base onCreate and passes it the touch
 * events this activity's onTouchEvent receives; a leftward fling switches the animations used for
 * the next transition. Argument reading and content setup are split into the hooks onRestoreState,
 * onBeforeInit and initViews, which the base onCreate flow calls in that order.
 */
package com.mivenor.common.activity2;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.mivenor.calendar.R;
import com.mivenor.common.base.app.BaseActivity;

public abstract class BaseActivityWithAnim extends BaseActivity implements GestureDetector.OnGestureListener{
    GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the detector is still null while the hooks called from the
        // base onCreate run.
        initGestureDetector();
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        onRestoreState(savedInstanceState);
    }

    protected void onRestoreState(Bundle savedInstanceState) {
    }

    @Override
    protected void initContent() {
        onBeforeInit();
        initViews();
    }

    protected void onBeforeInit() {
    }

    protected void initViews() {
    }

    public void refreshViews() {
    }

    protected <VT extends View> VT findView(int id) {
        return findViewOrThrow(id);
    }

    protected void hideSoftKeyboard() {
        hideKeyboard();
    }

    private void initGestureDetector() {
        gestureDetector=new GestureDetector(this,this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity go to the detector, which calls the listener methods
        // below on this activity.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Start x minus end x above 50 pixels means a leftward swipe: 300 to 200 gives 100, so the
        // right-in and left-out animations are set for the next transition.
        if(e1.getX()-e2.getX()>50)
            overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * 隐藏键盘
     */

    protected void hideKeyboard(){
        InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
