/*
 * Custom top bar view that inflates its own layout into itself and shows a title and up to three
 * buttons: one on the left and two on the right. The constructor looks up each child view once and
 * keeps it in a field that the setters then update. Every button setter first checks a per-button
 * visibility flag and throws a RuntimeException when the flag is off, instead of touching the
 * button.
 */
package com.mivenor.hill.user;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivenor.calendar.R;

/**
 * app top navigation bar
 * <p>
 * Composed of (from left to right): left botton, title, right botton
 */
public class TopNavgBar extends FrameLayout {

    /**
     * The setters read these visibility flags. No member assigns them after initialisation, so the
     * setters for the second right button throw while the left and right button setters proceed.
     */
    private boolean leftBtnVisible = true;
    private boolean rightBtnVisible = true;
    private boolean rightBtn2Visible = false;

    private TextView titleView;
    private Button leftBtn;
    private Button rightBtn2;
    private Button rightBtn;

    public TopNavgBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this view as the root attaches the layout's views to the bar, which is
        // why the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.top_navg_bar, this);

        this.titleView = (TextView) findViewById(R.id.navg_title);

        this.leftBtn = (Button) findViewById(R.id.navg_left_btn);
        // By default the left button closes the hosting screen, and setLeftBtnListener replaces
        // this. The cast requires the view's context to be an Activity.
        this.leftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });

        this.rightBtn2 = (Button) findViewById(R.id.navg_right_btn2);

        this.rightBtn = (Button) findViewById(R.id.navg_right_btn);
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    /**
     * set left button title.
     *
     * @param title left button title.
     */
    public void setLeftBtnTitle(String title) {
        // This guard pattern is shared by every button setter: the text or listener is only
        // applied when the matching flag is true.
        if (!this.leftBtnVisible) {
            throw new RuntimeException("In top navigation bar, left button is not visible, can't set its title.");
        }
        this.leftBtn.setText(title);
    }

    public void setLeftBtnListener(OnClickListener listener) {
        if (!this.leftBtnVisible) {
            throw new RuntimeException("In top navigation bar, left button is not visible, can't set its listener.");
        }
        this.leftBtn.setOnClickListener(listener);
    }

    public void setRightBtnText(String text) {
        if (!this.rightBtnVisible) {
            throw new RuntimeException("In top navigation bar, right button is not visible, can't set its title.");
        }

        this.rightBtn.setText(text);
    }

    /**
     * @param listener FYI: 添加text view时, 也推荐指定android:onClick属性, 实际效果是直接设置布局中某个view的listener, 更方便阅读程序;
     */
    public void setRightBtnListener(OnClickListener listener) {
        if (!this.rightBtnVisible) {
            throw new RuntimeException("In top navigation bar, right button is not visible, can't set its listener.");
        }

        this.rightBtn.setOnClickListener(listener);
    }

    public void setRightBtn2Title(String title) {
        if (!this.rightBtn2Visible) {
            throw new RuntimeException("In top navigation bar, right button2 is not visible, can't set its title.");
        }
        this.rightBtn2.setText(title);
    }

    public void setRightBtn2Listener(OnClickListener listener) {
        if (!this.rightBtn2Visible) {
            throw new RuntimeException("In top navigation bar, right button2 is not visible, can't set its listener.");
        }
        this.rightBtn2.setOnClickListener(listener);
    }
}
