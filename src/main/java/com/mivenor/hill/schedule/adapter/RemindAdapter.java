/*
 * Lists reminder events in a RecyclerView alongside a DateGroupDecoration fed the same list. Each
 * row shows the month-day, the time and the name. Tapping a row opens a reminder detail dialog.
 * Its bottom-left action opens the edit screen. Its bottom-right action deletes the event from the
 * list and from storage, reruns scheduling, asks the fragment to sync, posts "REFRESH_ALL_REMIND"
 * and then shows the share-deletion dialog. The dialog's top menu opens a copy/share dialog on
 * confirm and only logs on cancel.
 */
package com.mivenor.hill.schedule.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivenor.calendar.R;
import com.mivenor.common.CalendarReminder;
import com.mivenor.common.EventBus;
import com.mivenor.common.dialog.ActionListener;
import com.mivenor.common.dialog.DialogCallback;
import com.mivenor.common.share.ShareRemindUtil;
import com.mivenor.hill.activity.ManipulateRemindActivity;
import com.mivenor.hill.common.dao.RemindHelper;
import com.mivenor.hill.common.vo.CalendarEvent;
import com.mivenor.hill.dialog.RemindDetailDialog;
import com.mivenor.hill.decoration.DateGroupDecoration;
import com.mivenor.hill.schedule.RemindFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 日程界面适配器
 *
 */
public class RemindAdapter extends RecyclerView.Adapter {
    private DateGroupDecoration manager;
    private Activity activity;
    /**
     * Starts empty; setReminders swaps in the caller's list by reference.
     */
    private List<CalendarEvent> reminders = new ArrayList<>(0);
    /**
     * Must be set through setListener before any delete runs, because the delete path calls
     * runSync on it without a null check.
     */
    private RemindFragment listener;

    public RemindAdapter(Activity activity, DateGroupDecoration manager) {
        this.activity = activity;
        this.manager = manager;
    }

    public ReminderViewHolder createReminderHolder(ViewGroup parent, int viewType) {
        return new ReminderViewHolder(
                LayoutInflater.from(
                        activity
                ).inflate(
                        R.layout.item_schedule_remind,
                        parent, false
                )
        );
    }

    @Override
    public int getItemCount() {
        return reminders.size();
    }

    /**
     * Fills three separate text views: month-day, time and name. The listeners below capture the
     * event, not the position.
     */
    public void bindReminderHolder(ReminderViewHolder holder, int position) {
        final CalendarEvent event = reminders.get(position);
        holder.mmddText.setText(event.getMonthDayString());
        holder.dateText.setText(event.getTimeString());
        holder.nameText.setText(event.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemindDetailDialog dialog = new RemindDetailDialog(
                        activity, event
                        );
                dialog.show();
                dialog.setBottomEditListener(new ActionListener() {
                    @Override
                    public void onBottomLeftAction() {
                        ManipulateRemindActivity.startWithVo(activity, event);
                    }

                    @Override
                    public void onBottomRightAction() {
                        // The order is fixed: remove from the list, delete the stored reminder,
                        // rerun scheduling with the deleted event, sync, then broadcast. The
                        // share-deletion dialog comes last, after the local state is updated.
                        reminders.remove(event);
                        RemindHelper.deleteRemind(activity, event);
                        CalendarReminder.scheduleReminder(event, activity);
                        // Throws a NullPointerException if setListener was never called.
                        listener.runSync();
                        Log.d("RemindAdapter", "ready to REFRESH_ALL_REMIND ");
                        // Other screens listening for this string reload their reminders. No
                        // notifyDataSetChanged is made here.
                        EventBus.getInstance().post("REFRESH_ALL_REMIND");

                        // remove remind share
                        ShareRemindUtil.showDeletedDialog(activity, event);
                    }
                });
                // OK (onTopRightAction) shares this event through the clipboard; close only logs.
                dialog.setTopMenuListener(new DialogCallback() {
                    // Cancel only logs; the dialog's own state is left untouched.
                    @Override
                    public void onTopLeftAction() {
                        Log.d("RemindAdapter", "canceled.............");
                    }

                    @Override
                    public void onTopRightAction() {
                        // share
                        Log.d("RemindAdapter", "onConfirm.............");
                        // Same dialog utility as the deletion notice, but in copy mode for the
                        // tapped event.
                        ShareRemindUtil.showCopyDialog(activity, event);
                    }
                });
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createReminderHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindReminderHolder((ReminderViewHolder) holder, position);
    }

    /**
     * Holds the fragment whose runSync the delete path calls.
     */
    public void setListener(RemindFragment listener) {
        this.listener = listener;
    }

    protected class ReminderViewHolder extends RecyclerView.ViewHolder {
        private TextView mmddText;
        private TextView dateText;
        private TextView nameText;

        /**
         * Caches the three text views of a row. Only the name is kept to one line and cut with an
         * ellipsis at the end.
         */
        public ReminderViewHolder(View item) {
            super(item);
            mmddText = (TextView) item.findViewById(R.id.tvMmdd);
            dateText = (TextView) item.findViewById(R.id.tvDate);
            nameText = (TextView) item.findViewById(R.id.tvName);
            nameText.setSingleLine();
            nameText.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * The decoration gets the list before the redraw, as in the other schedule adapters.
     */
    public void setReminders(List<CalendarEvent> reminders) {
        this.reminders = reminders;
        manager.setData(reminders);
        notifyDataSetChanged();
    }
}
