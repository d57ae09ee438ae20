package com.mivenor.hill.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivenor.calendar.R;

/**
 * Customized Top menu bar used to decorate the top of Dialog, to display a title and to accommodate 'close' and 'ok' button to grant
 * user close/ok operation of certain Dialog.
 * <br>Implementing OnClickListener to capture users' tapping operation of close or ok button
 *
 */
public class TopMenuBar4DialogLayout extends LinearLayout implements View.OnClickListener {

    private TextView titleView;
    private ImageButton closeButton;
    private ImageButton okButton;

    private OnTopMenuClickListener listener;

    /**
     * Customized Top menu bar used to decorate the top of Dialog, to display a title and to accommodate 'close' and 'ok' button to grant
     * user close/ok operation of certain Dialog.
     *
     * @param context the context of this class resides
     * @param attrs the attributes defined in &lt;layout&gt; file
     */
    public TopMenuBar4DialogLayout(Context context, AttributeSet attrs) {
        // Inflation path: no listener, and -1 keeps the OK icon defined in the layout.
        this(context, attrs, null, -1);
    }

    /**
     * Customized Top menu bar used to decorate the top of Dialog, to display a title and to accommodate 'close' and 'ok' button to grant
     * user close/ok operation of certain Dialog.
     *
     * @param context the context of this class resides
     * @param attrs the attributes defined in &lt;layout&gt; file
     * @param topMenuListener listener notified when the close or OK button is tapped
     * @param okIconResId the id of resource where OK button background image come from, or -1 to keep the default
     */
    public TopMenuBar4DialogLayout(Context context, AttributeSet attrs, OnTopMenuClickListener topMenuListener, int okIconResId) {
        super(context, attrs);
        listener = topMenuListener;
        // Inflate before the lookups below, which search this view's children.
        LayoutInflater.from(context).inflate(R.layout.top_men_bar_4bottom_dialog, this);

        titleView = (TextView) findViewById(R.id.top_menu_title_4dialog);
        closeButton = (ImageButton) findViewById(R.id.top_menu_close_button_4dialog);
        okButton = (ImageButton) findViewById(R.id.top_menu_ok_button_4dialog);

        // -1 means keep the default icon, so it cannot be passed as a real resource id.
        if (okIconResId != -1) {
            okButton.setImageResource(okIconResId);
        }
        // Both buttons share this view's onClick(); taps before a listener is set are dropped.
        closeButton.setOnClickListener(this);
        okButton.setOnClickListener(this);



    }

    /**
     * Set the title string to display.
     *
     * @param title the string that the user see
     *
     * */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Show forward action icon on OK button view
     *
     * */
    public void showForwardIcon() {
        // Replaces any icon given to the constructor.
        okButton.setImageResource(R.drawable.forward);
    }

    /**
     * Set the visibility of ok button. If true, ok button and title text displays; if false, visible only the title text
     *
     * @param visible read as false or true that sets the visibility status of OK button view
     *
     * */
    public void setOkButtonVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden button takes no space. The title is centred
        // only while the OK button shows and is left-aligned when it is hidden.
        if (visible) {
            okButton.setVisibility(VISIBLE);
            titleView.setGravity(Gravity.CENTER);
        } else {
            titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            okButton.setVisibility(GONE);
        }
    }

    /**
     * Set this instance on the onClick listener
     *
     * @param topMenuClickListener the instance listen to choose click action
     *
     * */
    public void setOnTopMenuClickListener(OnTopMenuClickListener topMenuClickListener) {
        this.listener = topMenuClickListener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            switch (v.getId()) {
                case R.id.top_menu_close_button_4dialog:
                    listener.onClose();
                    break;
                case R.id.top_menu_ok_button_4dialog:
                    listener.onOk();
                    break;
                default:
                    break;
            }
        }
    }

    public interface OnTopMenuClickListener {
        /**
         * Action to be performed by close button on Top menu bar of Dialog
         *
         * */
        void onClose();

        /**
         * Action to be performed by OK button on Top menu bar of Dialog
         *
         * */
        void onOk();
    }
}
