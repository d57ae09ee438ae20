/*
 * Shows one reminder in a bottom sheet. onBindContent finds the label views and sets up the top
 * menu bar, and onInitData then writes the event's fields into those labels. The labels are only
 * assigned in onBindContent, so it has to run before onInitData.
 */
package com.mivenor.hill.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mivenor.calendar.R;
import com.mivenor.common.dialog.BaseDialog;
import com.mivenor.common.dialog.DialogCallback;
import com.mivenor.hill.common.vo.ReminderOptions;
import com.mivenor.hill.common.vo.CalendarEvent;

/**
 * Bottom sheet that shows one reminder. The CalendarEvent is handed to the base dialog as its data
 * and rendered in onInitData.
 */
public class RemindDetailDialog extends BaseDialog {

  private TextView nameLabel;
  private TextView dateTimeLabel;
  private TextView todayLabel;
  private TextView aheadOptionLabel;
  private TextView repeatOptionLabel;

  /**
   * Passes a null callback and makes the dialog cancelable.
   */
  public RemindDetailDialog(Context ctx, CalendarEvent item) {
    this(ctx, null, true, item);
  }

  public RemindDetailDialog(Context ctx, DialogCallback callback, boolean cancelable, CalendarEvent item) {
    super(ctx, cancelable, R.layout.dialog_bottom_remind_detail, item);
  }

  @Override
  protected void onBindContent() {

    nameLabel = findViewById(R.id.nameLabel);
    dateTimeLabel = findViewById(R.id.dateTimeLabel);
    todayLabel = findViewById(R.id.todayLabel);
    aheadOptionLabel = findViewById(R.id.aheadOptionLabel);
    repeatOptionLabel = findViewById(R.id.repeatOptionLabel);

    topMenuBar = findViewById(R.id.top_menu_bar);
    topMenuBar.setTitle("提醒详情");
    topMenuBar.setOkButtonVisible(true);
    topMenuBar.showForwardIcon();
  }

  @Override
  protected void onInitData() {
    // extra is the item handed to the base dialog. If it is not a CalendarEvent, null included,
    // nothing is written and the labels keep their layout text.
    if (extra instanceof CalendarEvent) {
      CalendarEvent event = (CalendarEvent) this.extra;
      nameLabel.setText(event.getName());
      dateTimeLabel.setText(event.getDescription());
      todayLabel.setText(event.getRelativeDayText());
      aheadOptionLabel.setText(ReminderOptions.getReminderText(event.getAheadOption()));
      // A repeat option of 0 hides the repeat line. Any other value shows the repeat text, two
      // tabs, then the continuous-reminder text built from the duration count and unit.
      if(event.getRepeatOption() == 0) {
        repeatOptionLabel.setVisibility(View.GONE);
      } else {
        repeatOptionLabel.setText(ReminderOptions.getRepeatText(event.getRepeatOption()).concat( "\t\t" ).concat(ReminderOptions.getContinuousReminderText(event.getDurationCount(), event.getDurationUnit())));
        repeatOptionLabel.setVisibility(View.VISIBLE);
      }

    }
  }

}
