/*
 * Bottom dialog that shows one term's name and date range, with the top OK button hidden and the
 * two bottom buttons labeled 下载 and 纠错. The term reaches BaseDialog as its extra, together with
 * the layout. onBindContent looks up the views and sets the labels, and onInitData fills the texts
 * only when the extra is a Term.
 */
package com.mivenor.hill.setting.term.term.dialog;

import android.content.Context;
import android.widget.TextView;

import com.mivenor.calendar.R;
import com.mivenor.common.dialog.BaseDialog;
import com.mivenor.hill.common.vo.Term;

public class TermDetailDialog extends BaseDialog {
    private TextView nameText;
    private TextView durationText;

    public TermDetailDialog(Context context, Term term) {
        this(context, true, term);
    }

    public TermDetailDialog(Context context, boolean needAction, Term term) {
        super(context, needAction, R.layout.dialog_bottom_term_detail, term);
    }

    @Override
    protected void onBindContent() {
        nameText = (TextView) findViewById(R.id.tvTermName);
        durationText = (TextView) findViewById(R.id.tvTermDuration);

        topMenuBar.setTitle("学期详情");
        topMenuBar.setOkButtonVisible(false);
        bottomEditBar.setEditTitle("下载");
        bottomEditBar.setDeleteTitle("纠错");
    }

    @Override
    public void onInitData() {
        // instanceof is false for null, so a null or non-Term extra leaves both views untouched.
        if(extra instanceof Term) {
            Term term = (Term)extra;
            nameText.setText(term.getName());
            durationText.setText(term.getRangeText());
        }
    }
}
