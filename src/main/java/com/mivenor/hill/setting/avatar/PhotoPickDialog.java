/*
 * Shows a bottom popup over a dimmed background with take-photo, pick-photo and cancel buttons
 * inflated from a layout. The two photo buttons forward to the caller's listener, which tells them
 * apart by view id, and cancel only dismisses. Releasing a touch above the popup's content also
 * dismisses it.
 */
package com.mivenor.hill.setting.avatar;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.mivenor.calendar.R;

/**
 * 选择从相册还是拍照的弹出的dialog.
 */
public class PhotoPickDialog extends PopupWindow {
    private View rootView;

    private Button btnTakePhoto;
    private Button btnPickPhoto;
    private Button btnCancel;

    public PhotoPickDialog(Activity activity, View.OnClickListener clickListener) {
        this(activity, clickListener, R.layout.dialog_take_pic_menu);
    }

    public PhotoPickDialog(Activity activity, View.OnClickListener clickListener, int resId) {
        super(activity);

        LayoutInflater inflater;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(resId, null);

        btnTakePhoto = (Button) rootView.findViewById(R.id.btn_take_photo);
        btnPickPhoto = (Button) rootView.findViewById(R.id.btn_pick_photo);
        btnCancel = (Button) rootView.findViewById(R.id.btn_cancel);

        btnCancel.setOnClickListener(v -> {
            dismiss();

        });

        // The same listener serves both buttons, so it must switch on btn_take_photo and
        // btn_pick_photo ids.
        btnPickPhoto.setOnClickListener(clickListener);
        btnTakePhoto.setOnClickListener(clickListener);

        this.setContentView(rootView);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full screen width, height fitted to the
        // content.
        this.setWidth(-1);
        this.setHeight(-2);
        // Focusable lets the popup take key events such as back while it is shown.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);

        // The alpha of 0xB0 gives a semi-transparent black fill behind the buttons, dimming the
        // screen under the popup.
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        this.setBackgroundDrawable(dw);

        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = rootView.findViewById(R.id.pop_layout)
                        .getTop();
                int y = (int) event.getY();

                int action = event.getAction();

                // The top of pop_layout is where the buttons start; an ACTION_UP with y above it
                // lands in the dimmed area and closes the popup, and returning true consumes every
                // touch on the root.
                if (action == MotionEvent.ACTION_UP && y < height) {
                    dismiss();
                }

                return true;
            }
        });
    }
}
