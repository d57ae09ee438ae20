/*
 * Lists birthday reminders in a RecyclerView, one row per RemindItem given to setBirthdays. Each
 * row shows the month-day, the name with a suffix, and how far ahead the day is. Tapping a row
 * opens a detail dialog. Its bottom-left action opens the edit screen. Its bottom-right action
 * deletes the item from this list and from storage, reruns reminder scheduling, posts
 * "REFRESH_ALL_BIRTHDAY" on the event bus and redraws the list. onCreateViewHolder and
 * onBindViewHolder delegate to the typed create/bind helpers.
 */
package com.mivenor.hill.schedule.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivenor.calendar.R;
import com.mivenor.common.CalendarReminder;
import com.mivenor.common.EventBus;
import com.mivenor.common.dialog.ActionListener;
import com.mivenor.hill.activity.ManipulateBirthdayActivity;
import com.mivenor.hill.common.dao.RemindHelper;
import com.mivenor.hill.common.vo.CalendarEvent;
import com.mivenor.hill.common.vo.RemindItem;
import com.mivenor.hill.dialog.BirthdayDetailDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 日程界面适配器
 *
 */
public class BirthdayAdapter extends RecyclerView.Adapter {
    private Activity activity;
    /**
     * Starts empty, so getItemCount is 0 until setBirthdays runs. After that it is the caller's
     * list itself, and deletes from a row change that list.
     */
    private List<RemindItem> birthdays = new ArrayList<>(0);

    public BirthdayAdapter(Activity activity) {
        this.activity = activity;
    }

    public BirthdayViewHolder createBirthdayHolder(ViewGroup parent, int viewType) {
        return new BirthdayViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_schedule_birthday, parent, false));
    }

    @Override
    public int getItemCount() {
        return birthdays.size();
    }

    /**
     * position indexes birthdays directly. The name row appends "的生日" to the item's content.
     */
    public void bindBirthdayHolder(BirthdayViewHolder holder, int position) {
        final RemindItem remindItem = birthdays.get(position);
        holder.dateText.setText(remindItem.formatMonthDay());
        holder.nameText.setText(remindItem.getContent().concat("的生日"));
        holder.daysLeftText.setText(remindItem.describeDaysAhead());
        // The listener captures the item, not the position, so a click acts on the item that was
        // bound even if the list shifts before the tap. Each rebind replaces the listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BirthdayDetailDialog dialog = new BirthdayDetailDialog(
                        activity, remindItem
                );
                dialog.show();
                dialog.setBottomEditListener(new ActionListener() {
                    @Override
                    public void onBottomLeftAction() {
                        ManipulateBirthdayActivity.startWithVo(activity, remindItem);
                    }

                    @Override
                    public void onBottomRightAction() {
                        // List.remove(Object) removes the first element equal to remindItem,
                        // whatever its current position.
                        birthdays.remove(remindItem);
                        RemindHelper.deleteItem(activity, remindItem);
                        // Scheduling is rerun after the stored item is gone, with the deleted item
                        // wrapped as a CalendarEvent.
                        CalendarReminder.scheduleReminder(new CalendarEvent(remindItem), activity);
                        EventBus.getInstance().post("REFRESH_ALL_BIRTHDAY");
                        // Only the item is known here, not its position, so the whole list is
                        // refreshed.
                        notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBirthdayHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBirthdayHolder((BirthdayViewHolder) holder, position);
    }

    /**
     * Keeps the given list by reference without copying, then redraws.
     */
    public void setBirthdays(List<RemindItem> items) {
        this.birthdays = items;
        notifyDataSetChanged();
    }

    /**
     * Caches the three text views of a row. The name is kept to one line and cut with an ellipsis
     * at the end.
     */
    protected class BirthdayViewHolder extends RecyclerView.ViewHolder {
        private TextView dateText;
        private TextView nameText;
        private TextView daysLeftText;

        public BirthdayViewHolder(View item) {
            super(item);
            dateText = (TextView) item.findViewById(R.id.tvDate);
            nameText = (TextView) item.findViewById(R.id.tvName);
            daysLeftText = (TextView) item.findViewById(R.id.tvDaysLeft);
            nameText.setSingleLine();
            nameText.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

}
