/*
 * Shows keyword search results for birthdays, reminders and notes in one list, reusing
 * CalendarAdapter's row holders. search fills items from DbFacade.searchAll and counts how many
 * are RemindItem and how many are CalendarEvent. getItemViewType uses those counts as range
 * boundaries: birthdays first, then reminders, then notes. Because of that, the layout only lines
 * up when searchAll returns items grouped in that order. An empty result still shows one
 * placeholder row. Deleting a birthday or reminder from its dialog also decrements its counter, so
 * the later ranges shift down with the list.
 */
package com.mivenor.hill.schedule.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivenor.calendar.R;
import com.mivenor.calendar.adapter.CalendarAdapter;
import com.mivenor.common.CalendarReminder;
import com.mivenor.common.EventBus;
import com.mivenor.common.dialog.ActionListener;
import com.mivenor.common.dialog.DialogCallback;
import com.mivenor.common.share.ShareRemindUtil;
import com.mivenor.hill.activity.ManipulateBirthdayActivity;
import com.mivenor.hill.activity.ManipulateNoteActivity;
import com.mivenor.hill.activity.ManipulateRemindActivity;
import com.mivenor.hill.activity.SearchItemsActivity;
import com.mivenor.hill.common.dao.DbFacade;
import com.mivenor.hill.common.dao.DayNoteActions;
import com.mivenor.hill.common.dao.RemindHelper;
import com.mivenor.hill.common.vo.CalendarEvent;
import com.mivenor.hill.common.vo.DayNote;
import com.mivenor.hill.common.vo.EmptyVO;
import com.mivenor.hill.common.vo.RemindItem;
import com.mivenor.hill.dialog.BirthdayDetailDialog;
import com.mivenor.hill.dialog.NoteDetailDialog;
import com.mivenor.hill.dialog.RemindDetailDialog;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A mixed list under the common EmptyVO type. Rows cast each element according to the range
     * its position falls in.
     */
    private List<EmptyVO> items = new ArrayList<>();
    private SearchItemsActivity activity;
    /**
     * Both counts mark the range boundaries read by getItemViewType. They are reset only in the
     * non-empty branch of search.
     */
    private int birthdayCount;
    private int reminderCount;

    public SearchResultAdapter(SearchItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("SearchItemRVA", "onCreateViewHolder is executed.");
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 3:
                holder =  new CalendarAdapter.BirthdayViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_day_remind, parent, false));
                break;

            case 2:
                holder =  new CalendarAdapter.RemindViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_day_remind, parent, false));
                break;

            case 4:
                holder =  new CalendarAdapter.NoteViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_day_note, parent, false));
                break;

            case 6:
                holder =  new CalendarAdapter.EmptyViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_search_result_empty, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.d("SearchItemRVA", "onBindViewHolder is executed.");
        // The bind branch is chosen by holder class, which follows the view type, so the cast of
        // items.get(position) relies on the position ranges matching the real element types.
        if (holder instanceof CalendarAdapter.BirthdayViewHolder) {
            final RemindItem item = (RemindItem) items.get(position);
            CalendarAdapter.BirthdayViewHolder birthdayViewHolder = (CalendarAdapter.BirthdayViewHolder) holder;
            birthdayViewHolder.birthdayName.setText(item.getContent());
            birthdayViewHolder.birthdayDate.setText(item.formatTime());
            // Birthday rows set their icon here, because the layout is shared with reminder rows.
            birthdayViewHolder.birthdayIcon.setImageResource(R.drawable.birthday);
            birthdayViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BirthdayDetailDialog dialog = new BirthdayDetailDialog(activity, item);
                    dialog.show();
                    dialog.setBottomEditListener(new ActionListener() {
                        @Override
                        public void onBottomLeftAction() {
                            ManipulateBirthdayActivity.startWithVo(activity, item);
                        }

                        @Override
                        public void onBottomRightAction() {
                            // The list and the counter shrink together so the boundaries stay
                            // correct. Take 2 birthdays, 1 reminder and 3 notes: deleting a
                            // birthday leaves 5 items with counts 1/1, so position 1 becomes the
                            // reminder (type 2) and positions 2–4 the notes (type 4).
                            items.remove(item);
                            birthdayCount--;
                            RemindHelper.deleteItem(activity, item);
                            // Scheduling is rerun after the stored birthday is deleted, with the
                            // item wrapped as a CalendarEvent.
                            CalendarReminder.scheduleReminder(new CalendarEvent(item), activity);
                            // The redraw comes before the broadcast, so this list is already
                            // consistent when other screens react.
                            notifyDataSetChanged();
                            EventBus.getInstance().post("REFRESH_ALL_BIRTHDAY");
                        }
                    });
                }
            });
        } else if (holder instanceof CalendarAdapter.RemindViewHolder) {
            final CalendarEvent reminder = (CalendarEvent) items.get(position);
            CalendarAdapter.RemindViewHolder remindViewHolder = (CalendarAdapter.RemindViewHolder) holder;
            remindViewHolder.remindName.setText(reminder.getName());
            remindViewHolder.remindTime.setText(reminder.getTimeString());
            remindViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RemindDetailDialog dialog = new RemindDetailDialog(activity, reminder);
                    dialog.show();
                    dialog.setBottomEditListener(new ActionListener() {
                        @Override
                        public void onBottomLeftAction() {
                            ManipulateRemindActivity.startWithVo(activity, reminder);
                        }

                        @Override
                        public void onBottomRightAction() {
                            // Same bookkeeping as the birthday branch: decrementing reminderCount
                            // moves the start of the notes range down by one.
                            items.remove(reminder);
                            reminderCount--;
                            RemindHelper.deleteRemind(activity, reminder);
                            CalendarReminder.scheduleReminder(reminder, activity);
                            notifyDataSetChanged();
                            EventBus.getInstance().post("REFRESH_ALL_REMIND");
                            // remove remind share
                            ShareRemindUtil.showDeletedDialog(activity, reminder);
                        }
                    });
                    // OK (onTopRightAction) shares this reminder through the clipboard; close only logs.
                    dialog.setTopMenuListener(new DialogCallback() {
                        @Override
                        public void onTopLeftAction() {
                            Log.d("SearchItemRVA", "canceled.............");
                        }

                        @Override
                        public void onTopRightAction() {
                            Log.d("SearchItemRVA", "onConfirm.............");
                            // share
                            ShareRemindUtil.showCopyDialog(activity, reminder);
                        }
                    });
                }
            });
        } else if (holder instanceof CalendarAdapter.NoteViewHolder) {
            final DayNote note = (DayNote) items.get(position);
            CalendarAdapter.NoteViewHolder noteViewHolder = (CalendarAdapter.NoteViewHolder) holder;
            noteViewHolder.noteTitle.setText(note.getDisplayTitle());
            noteViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NoteDetailDialog dialog = new NoteDetailDialog(
                            activity, note
                    );
                    dialog.show();
                    dialog.setBottomEditListener(new ActionListener() {
                        @Override
                        public void onBottomLeftAction() {
                            ManipulateNoteActivity.startWithVo(activity, note);
                        }

                        @Override
                        public void onBottomRightAction() {
                            // Notes need no counter, because they fill the tail, from
                            // birthdayCount + reminderCount up to items.size() - 1, and that tail
                            // shrinks with items.
                            items.remove(note);
                            DayNoteActions.deleteNote(activity, note);
                            notifyDataSetChanged();
                            EventBus.getInstance().post("REFRESH_ALL_NOTE");
                        }
                    });
                }
            });
        } else if (holder instanceof CalendarAdapter.EmptyViewHolder) {
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 3: birthday, 2: remind, 4: note, 6: empty result
        int viewType =6;
        // With an empty list, getItemCount reports 1, and its only position maps to the
        // placeholder before the counts are read.
        if (position == 0 && items.size() == 0 ) {
            viewType =6;
        } else if (position >= 0 && position < birthdayCount) {
            viewType = 3;
        } else if (position >= birthdayCount && position < (birthdayCount + reminderCount)) {
            viewType = 2;
        } else if (position >= (birthdayCount + reminderCount) && position < items.size()) {
            viewType = 4;
        }

        return viewType;
    }

    @Override
    public int getItemCount() {
        int count = items.size();
        if (count == 0) {
            count++;
        }
        return count;
    }

    public void search(String keyword) {
        // Clears the results without resetting the counts. Those stale counts are never read,
        // since the only position, 0, is caught by the empty-list check first.
        if (keyword.isEmpty()) {
            items = new ArrayList<>();
        } else {
            // The counts below depend on searchAll returning birthdays, then reminders, then
            // notes; the type ranges assume that order.
            items = DbFacade.searchAll(activity, keyword);
            birthdayCount =0;
            reminderCount =0;
            // The two instanceof checks are independent, not else-if, and each element adds to at
            // most the counters whose type it matches.
            for (EmptyVO it : items) {
                if (it instanceof RemindItem) {
                    birthdayCount ++;
                }
                if (it instanceof CalendarEvent) {
                    reminderCount ++;
                }
            }
        }
        // Redraws in both branches, so clearing the keyword also clears the list on screen.
        notifyDataSetChanged();
    }

}
