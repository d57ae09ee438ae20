/*
 * Bottom detail dialog for a birthday remind: the layout id and the RemindItem go to BaseDialog,
 * and the item is read back from its extra field. onBindContent finds the four labels and titles
 * the top bar with the OK button hidden. onInitData then fills the labels with the item's content,
 * formatted date and time, relative-day text and the reminder text for its ahead option.
 */
package com.mivenor.hill.dialog;

import android.content.Context;
import android.widget.TextView;

import com.mivenor.calendar.R;
import com.mivenor.common.dialog.BaseDialog;
import com.mivenor.hill.common.vo.RemindItem;
import com.mivenor.hill.common.vo.ReminderOptions;

public class BirthdayDetailDialog extends BaseDialog {

    private TextView nameView;
    private TextView dateTimeView;
    private TextView todayView;
    private TextView aheadOptionView;

    public BirthdayDetailDialog(Context context, RemindItem item) {
        this(context, true, item);
    }

    public BirthdayDetailDialog(Context context, boolean cancelable, RemindItem item) {
        super(context, cancelable, R.layout.dialog_bottom_birthday_detail, item);
    }

    @Override
    protected void onBindContent() {
        nameView = (TextView) findViewById(R.id.nameLabel);
        dateTimeView = (TextView) findViewById(R.id.dateTimeLabel);
        todayView = (TextView) findViewById(R.id.todayLabel);
        aheadOptionView = (TextView) findViewById(R.id.aheadOptionLabel);

        topMenuBar.setTitle("生日详情");
        topMenuBar.setOkButtonVisible(false);
    }

    @Override
    protected void onInitData() {
        // Needs the labels bound by onBindContent; if extra is not a RemindItem, they keep their
        // layout text.
        if (this.extra instanceof RemindItem) {
            RemindItem ri = (RemindItem) this.extra;
            nameView.setText(ri.getContent());
            dateTimeView.setText(ri.formatDateTime());
            todayView.setText(ri.describeRelativeDay());
            aheadOptionView.setText( ReminderOptions.getReminderText(ri.getAheadOption()));
        }
    }
}
