/*
 * Looks at every touch before the view tree gets it and finishes the activity on a qualifying
 * swipe; all other events pass on unchanged. setupActionBar is an empty hook that subclasses may
 * override.
 */
package com.mivenor.common.swipeback;

import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

/**
 * Activity that closes when the user swipes right from its left edge across a third of the
 * screen.
 */
public abstract class SwipeBackActivity extends AppCompatActivity {
    private boolean fromEdge = false;
    private float startX;

    public void setupActionBar() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                // The edge zone is 24 dp wide: with density 2.0, a press counts only when x is
                // below 48 px.
                fromEdge = startX < 24 * getResources().getDisplayMetrics().density;
                break;
            case MotionEvent.ACTION_UP:
                // Example: on a window 1080 px wide the finger must lift more than 360 px to the
                // right of where it went down. The UP event is then consumed.
                if (fromEdge && ev.getX() - startX > getWindow().getDecorView().getWidth() / 3f) {
                    fromEdge = false;
                    finish();
                    return true;
                }
                fromEdge = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
