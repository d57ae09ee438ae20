package com.mivenor.hill.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mivenor.calendar.R;
import com.mivenor.common.dialog.BaseBottomDialog;
import com.mivenor.common.dialog.DialogCallback;
import com.mivenor.hill.common.vo.ReminderOptions;
import com.mivenor.hill.common.vo.RemindItem;

/**
 * Bottom sheet that shows one reminder. The RemindItem is handed to the base dialog as its data
 * and rendered in bindData.
 */
public class RemindDetailDialog extends BaseBottomDialog {

  private TextView nameLabel;
  private TextView dateTimeLabel;
  private TextView todayLabel;
  private TextView aheadOptionLabel;
  private TextView repeatOptionLabel;

  /**
   * Uses no callback and lets the dialog be cancelled.
   */
  public RemindDetailDialog(Context ctx, RemindItem item) {
    this(ctx, null, true, item);
  }

  public RemindDetailDialog(Context ctx, DialogCallback callback, boolean cancelable, RemindItem item) {
    super(ctx, cancelable, R.layout.dialog_bottom_remind_detail, item);
  }

  @Override
  protected void initViews() {

    nameLabel = findViewById(R.id.nameLabel);
    dateTimeLabel = findViewById(R.id.dateTimeLabel);
    todayLabel = findViewById(R.id.todayLabel);
    aheadOptionLabel = findViewById(R.id.aheadOptionLabel);
    repeatOptionLabel = findViewById(R.id.repeatOptionLabel);

    topMenuBar = findViewById(R.id.top_menu_bar);
    topMenuBar.setTitle("提醒详情");
    topMenuBar.setOkButtonVisible(true);
    topMenuBar.refreshButtons();
  }

  @Override
  protected void bindData() {
    // Any other kind of data leaves the labels as the layout defines them.
    if (data instanceof RemindItem) {
      RemindItem event = (RemindItem) this.data;
      nameLabel.setText(event.getName());
      dateTimeLabel.setText(event.getDateTimeText());
      todayLabel.setText(event.getTodayText());
      aheadOptionLabel.setText(ReminderOptions.getAheadOptionText(event.getAheadOption()));
      // A repeat type of 0 hides the repeat row. Otherwise the row shows the repeat type text, two
      // tabs, then the interval and unit detail.
      if(event.getRepeatType() == 0) {
        repeatOptionLabel.setVisibility(View.GONE);
      } else {
        repeatOptionLabel.setText(ReminderOptions.getRepeatOptionText(event.getRepeatType()).concat( "\t\t" ).concat(ReminderOptions.getRepeatDetailText(event.getRepeatInterval(), event.getRepeatUnit())));
        repeatOptionLabel.setVisibility(View.VISIBLE);
      }

    }
  }

}
