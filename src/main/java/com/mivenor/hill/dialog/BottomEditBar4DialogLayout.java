package com.mivenor.hill.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mivenor.calendar.R;

/**
 * Bottom bar with edit and delete buttons. Taps are passed to the listener and dropped while none
 * is set.
 */
public class BottomEditBar4DialogLayout extends LinearLayout implements View.OnClickListener {
    protected Button editButton;
    protected Button deleteButton;
    private OnBottomEditBarClickListener listener;

    public BottomEditBar4DialogLayout(Context context, AttributeSet attrs) {
        // Inflation path: starts with no listener, so one must be set through
        // setOnBottomEditBarClickListener() before taps do anything.
        this(context, attrs, null, -1);
    }

    public BottomEditBar4DialogLayout(Context context, AttributeSet attrs, OnBottomEditBarClickListener bottomEditBarClickListener, int requestCode) {
        super(context, attrs);
        listener = bottomEditBarClickListener;
        // Inflate first: the button ids exist under this view only after the layout is attached.
        LayoutInflater.from(context).inflate(R.layout.bottom_edit_bar_4dialog, this);

        editButton = (Button) findViewById(R.id.edit_4bottom_dialog);
        deleteButton = (Button)findViewById(R.id.delete_4bottom_dialog);

        editButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

    }

    public void setOnBottomEditBarClickListener(OnBottomEditBarClickListener bottomEditBarClickListener) {
        this.listener = bottomEditBarClickListener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Both buttons share this handler, and the view id decides the callback.
            switch (v.getId()) {
                case R.id.delete_4bottom_dialog:
                    listener.onDelete();
                    break;
                case R.id.edit_4bottom_dialog:
                    listener.onEdit();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 设置编辑Button的文字
     *
     * @param title, the title string ready to set text
     *
     * */
    public void setEditTitle(String title) {
        editButton.setText(title);
    }
    /**
     * 设置删除Button的文字
     *
     * @param title, the title string ready to set text
     *
     * */
    public void setDeleteTitle(String title){
        deleteButton.setText(title);
    }

    /**
     * Bottom edit bar click listener, includes onEdit() and onDelete() method
     *
     * */
    public interface OnBottomEditBarClickListener {
        /**
         * Bottom edit bar click listener, logic to be accomplished when the edit button is tapped
         *
         * */
        void onEdit();

        /**
         * Bottom edit bar click listener, logic to be accomplished when the delete button is tapped
         *
         * */
        void onDelete();
    }
}
