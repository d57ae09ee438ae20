/*
 * Inflates a title bar into itself and sends taps on its two buttons through one onClick. That
 * method asks an optional listener what to do, then decides whether to finish the host Activity.
 * The setters change the title and the buttons' visibility, enabled look and icon, and can be
 * called any time after construction. Closing happens only when the view's own context is an
 * Activity, so with any other context the taps never finish anything.
 */
package com.mivenor.common.layout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivenor.calendar.R;

/**
 * Top menu bar of an activity: a back button, a title and an OK button.
 * <br>Back notifies the listener and then finishes the host activity; OK finishes it only when
 * the listener's onOkClick returns true.
 */
public class TopMenuBarLayout extends LinearLayout implements View.OnClickListener {

    private TextView titleView;
    private Button backButton;
    private Button okButton;

    private OnMenuButtonClickListener listener;

    public TopMenuBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout's children to this LinearLayout,
        // which is why findViewById below finds them. The three ids must exist in top_menu_bar, or
        // the setOnClickListener calls fail on null.
        LayoutInflater.from(context).inflate(R.layout.top_menu_bar, this);

        titleView = findViewById(R.id.top_menu_title);
        backButton = findViewById(R.id.top_menu_back_button);
        okButton = findViewById(R.id.top_menu_ok_button);

        backButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setOkButtonVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the button's space in the row, so the other views do
        // not shift when it is hidden.
        okButton.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * A disabled OK button is dimmed and ignores taps.
     */
    public void setOkButtonEnabled(boolean enabled) {
        okButton.setEnabled(enabled);
        okButton.setAlpha(enabled ? 1f : 0.4f);
    }

    public void setOkButtonImage(int drawableRes) {
        okButton.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    public void setBackButtonVisible(boolean visible) {
        backButton.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setOnMenuButtonClickListener(OnMenuButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // close starts as true, so Back, and OK with no listener set, both finish the activity.
        // Only a listener returning false from onOkClick keeps it open.
        boolean close = true;
        switch (v.getId()) {
            case R.id.top_menu_back_button:
                if (listener != null) {
                    listener.onBackClick();
                }
                break;
            case R.id.top_menu_ok_button:
                if (listener != null) {
                    close = listener.onOkClick();
                }
                break;
            // A click from any other view returns here without closing anything.
            default:
                return;
        }
        if (close && getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    public interface OnMenuButtonClickListener {
        /**
         * OK tapped; returning true closes the host activity, false keeps it open.
         */
        boolean onOkClick();

        /**
         * Back tapped; the host activity closes afterwards.
         */
        void onBackClick();
    }
}
