/*
 * Vertical, centered menu cell that shows an icon above a title; PopMenu creates one for each
 * item. All three constructors end in initViews, which adds the two child views. initViews also
 * adds a touch listener that grows the cell to 1.2x on press and returns it to 1x on release.
 */
package com.cyrovo.rebound;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PopSubView extends LinearLayout{

    private ImageView icon;
    private TextView title;

    public PopSubView(Context context) {
        this(context, null);
    }

    public PopSubView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.setGravity(Gravity.CENTER);
        this.setOrientation(LinearLayout.VERTICAL);
        icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams iconLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(icon, iconLp);
        title = new TextView(context);
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Raw pixels, not converted from dp.
        titleLp.topMargin = 10;
        addView(title, titleLp);
        // add touch animation
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        animateScale(PopSubView.this, 1.2f);
                        break;
                    case MotionEvent.ACTION_UP:
                        animateScale(PopSubView.this, 1f);
                        break;
                }
                // Returning false leaves the event unconsumed, so the click listener PopMenu sets
                // on the cell still fires.
                return false;
            }
        });
    }

    public void setPopMenuItem(PopMenuItem item) {
        // A null item is ignored and leaves icon and title unchanged.
        if (item != null) {
            icon.setImageDrawable(item.getIcon());
            title.setText(item.getTitle());
        }
    }

    private void animateScale(View v, float scale) {
        // Scales both axes over 80 ms from the view's current scale, so a quick release replaces
        // the grow animation already running.
        v.animate().scaleX(scale).scaleY(scale).setDuration(80).start();
    }
}
