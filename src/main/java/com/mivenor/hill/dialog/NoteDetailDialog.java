/*
 * Bottom detail dialog for a day note, built on BaseDialog with the note read back from its extra
 * field. onBindContent finds the title, last-edit and content labels and titles the top bar with
 * the OK button hidden, and onInitData fills them from the note.
 */
package com.mivenor.hill.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mivenor.calendar.R;
import com.mivenor.common.dialog.BaseDialog;
import com.mivenor.common.dialog.DialogCallback;
import com.mivenor.hill.common.vo.DayNote;

public class NoteDetailDialog extends BaseDialog {

    private TextView titleView;
    private TextView lastEditView;
    private TextView contentView;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only calls the superclass; this dialog has no playback to pause on focus changes.
        super.onWindowFocusChanged(hasFocus);
    }

    public NoteDetailDialog(Context context, DayNote note) {
        this(context, null, true, note);
    }

    public NoteDetailDialog(Context context, DialogCallback cb, boolean outside, DayNote note) {
        super(context, outside, R.layout.dialog_bottom_note_detail, note);
    }

    @Override
    protected void onBindContent() {
        titleView = (TextView) findViewById(R.id.titleLabel);
        lastEditView = (TextView)findViewById(R.id.lastEditTMLabel);
        contentView = (TextView)findViewById(R.id.contentLabel);

        topMenuBar.setTitle("记事详情");
        topMenuBar.setOkButtonVisible(false);
    }


    @Override
    protected void onInitData() {
        if (extra instanceof DayNote) {
            DayNote n = (DayNote) extra;
            String t = n.getTitle();
            // A null or empty title shows a fixed placeholder instead of a blank line.
            if(t==null || t.length()==0){
                t = "无标题";
            }
            titleView.setText(t);
            lastEditView.setText(n.formatDate());
            String s = n.getContent();
            // A null or empty body hides the label. Visibility is set in both branches, so the
            // result does not depend on the layout's default.
            if(s==null || s.length()==0){
                contentView.setVisibility(View.GONE);
            }else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(s);
            }
        }
    }
}
