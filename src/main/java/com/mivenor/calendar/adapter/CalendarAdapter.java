/*
 * Shows one day's calendar content in a RecyclerView: a header row with the day's summary text,
 * then birthdays, reminders, notes and audio recordings in that order, or a single empty row when
 * all four lists are empty. getItemViewType places each position by running totals of the list
 * sizes, and onBindViewHolder subtracts the same totals to index into the matching list, so the
 * two must keep the same order. updateData swaps in every list from a CalendarDetail and redraws
 * everything. Tapping a row opens a detail dialog whose actions either launch an editing activity
 * or delete the item, persist the deletion, redraw and post a refresh string on EventBus.
 */
package com.mivenor.calendar.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivenor.calendar.R;
import com.mivenor.common.CalendarReminder;
import com.mivenor.common.EventBus;
import com.mivenor.common.dialog.ActionListener;
import com.mivenor.common.dialog.DialogCallback;
import com.mivenor.common.share.ShareRemindUtil;
import com.mivenor.hill.activity.ManipulateBirthdayActivity;
import com.mivenor.hill.activity.ManipulateNoteActivity;
import com.mivenor.hill.activity.ManipulateRemindActivity;
import com.mivenor.hill.audio.RecordUtil;
import com.mivenor.hill.calendar.model.CalendarDetail;
import com.mivenor.hill.common.dao.AudioRemindManager;
import com.mivenor.hill.common.dao.DayNoteActions;
import com.mivenor.hill.common.dao.RemindHelper;
import com.mivenor.hill.common.vo.AudioRemind;
import com.mivenor.hill.common.vo.CalendarEvent;
import com.mivenor.hill.common.vo.DayNote;
import com.mivenor.hill.common.vo.RemindItem;
import com.mivenor.hill.common.vo.TextInfo;
import com.mivenor.hill.dialog.AudioDetailDialog;
import com.mivenor.hill.dialog.BirthdayDetailDialog;
import com.mivenor.hill.dialog.NoteDetailDialog;
import com.mivenor.hill.dialog.RemindDetailDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the activity for inflating layouts and showing dialogs, plus one list per row kind, which
 * the click handlers below mutate when an item is deleted.
 */
public class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;

    private TextInfo summary;
    private List<CalendarEvent> reminds;
    private List<RemindItem> birthdays;
    private List<DayNote> notes;
    private List<AudioRemind> audios;

    public CalendarAdapter(Activity activity) {
        this.activity = activity;
        initData();
    }

    /**
     * Starts with empty lists so getItemCount and getItemViewType work before updateData is first
     * called, giving the header and the empty row.
     */
    private void initData() {
        summary = new TextInfo();
        reminds = new ArrayList<>(0);
        birthdays = new ArrayList<>(0);
        notes = new ArrayList<>(0);
        audios = new ArrayList<>(0);
    }

    // view types: 1 day detail, 2 remind, 3 birthday, 4 note, 5 audio, 6 empty
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns null for an unknown type, but getItemViewType only ever yields 1 to 6, so the
        // default branch is not reached through it.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                holder = new DetailViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_day_detail, parent, false));
                break;
            case 2:
                holder = new RemindViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_day_remind, parent, false));
                break;
            case 3:
                // Birthdays reuse the reminder row layout; BirthdayViewHolder binds the same view
                // ids as RemindViewHolder.
                holder = new BirthdayViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_day_remind, parent, false));
                break;
            case 4:
                holder = new NoteViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_day_note, parent, false));
                break;
            case 5:
                holder = new AudioViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_audio_remind, parent, false));
                break;
            case 6:
                holder = new EmptyViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_day_empty, parent, false));
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class rather than on position; the holder class already follows
        // from the view type getItemViewType chose.
        if (holder instanceof DetailViewHolder) {
            DetailViewHolder detailHolder = (DetailViewHolder) holder;
            detailHolder.lunarDate.setText(summary.getDescription());
            String text = summary.getName();
            detailHolder.solarDate.setText(text);
            detailHolder.holidays.setText(summary.getExtra());
        } else if (holder instanceof BirthdayViewHolder) {
            // Position 0 is the header, so birthday rows start at position 1 and map to list index
            // position - 1.
            final RemindItem remindItem = birthdays.get(position - 1);

            BirthdayViewHolder birthdayHolder = (BirthdayViewHolder) holder;
            // Shows the birthday's content text followed by a fixed birthday suffix.
            birthdayHolder.birthdayName.setText(remindItem.getContent().concat("的生日"));
            birthdayHolder.birthdayDate.setText(remindItem.formatTime());
            birthdayHolder.birthdayIcon.setImageResource(R.drawable.birthday);

            birthdayHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final BirthdayDetailDialog dialog = new BirthdayDetailDialog(activity, remindItem);
                    dialog.show();
                    dialog.setBottomEditListener(new ActionListener() {
                        @Override public void onBottomLeftAction() {
                            // edit birthday
                            ManipulateBirthdayActivity.startWithVo(activity, remindItem);
                        }

                        @Override public void onBottomRightAction() {
                            // delete birthday
                            birthdays.remove(remindItem);
                            RemindHelper.deleteItem(activity, remindItem);
                            CalendarReminder.scheduleReminder(new CalendarEvent(remindItem), activity);
                            // Deleting shifts every later row, so a full refresh recomputes all
                            // view types and offsets.
                            notifyDataSetChanged();
                            EventBus.getInstance().post("REFRESH_ALL_BIRTHDAY");
                        }
                    });
                }
            });
        } else if (holder instanceof RemindViewHolder) {
            // Reminder rows follow the header and all birthdays; for example, with 2 birthdays,
            // position 4 maps to reminds index 4 - 1 - 2 = 1.
            final CalendarEvent remindItem = reminds.get(position - 1 - birthdays.size());

            RemindViewHolder remindHolder = (RemindViewHolder) holder;
            remindHolder.remindName.setText(remindItem.getName());
            remindHolder.remindTime.setText(remindItem.getTimeString());

            remindHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final RemindDetailDialog dialog = new RemindDetailDialog(activity, remindItem);
                    dialog.show();
                    dialog.setBottomEditListener(new ActionListener() {
                        @Override public void onBottomLeftAction() {
                            // edit remind
                            ManipulateRemindActivity.startWithVo(activity, remindItem);
                        }

                        @Override public void onBottomRightAction() {
                            // delete remind
                            reminds.remove(remindItem);
                            RemindHelper.deleteRemind(activity, remindItem);
                            CalendarReminder.scheduleReminder(remindItem, activity);
                            notifyDataSetChanged();
                            EventBus.getInstance().post("REFRESH_ALL_REMIND");
                            ShareRemindUtil.showDeletedDialog(activity, remindItem);
                        }
                    });
                    // The top menu's left action only logs; the right action opens the copy dialog
                    // for this reminder.
                    dialog.setTopMenuListener(new DialogCallback() {
                        @Override
                        public void onTopLeftAction() {
                            Log.d("CalendarAdapter", "canceled.............");
                        }

                        @Override
                        public void onTopRightAction() {
                            Log.d("CalendarAdapter", "onConfirm.............");
                            ShareRemindUtil.showCopyDialog(activity, remindItem);
                        }
                    });
                }
            });
        } else if (holder instanceof NoteViewHolder) {
            // Note rows follow the header, birthdays and reminders, so all three counts are
            // subtracted.
            final DayNote dayNote = notes.get(position - 1 - birthdays.size() - reminds.size());

            NoteViewHolder noteHolder = (NoteViewHolder) holder;
            noteHolder.noteTitle.setText(dayNote.getDisplayTitle());
            noteHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final NoteDetailDialog dialog = new NoteDetailDialog(activity, dayNote);
                    dialog.show();
                    dialog.setBottomEditListener(new ActionListener() {
                        @Override public void onBottomLeftAction() {
                            // edit note
                            ManipulateNoteActivity.startWithVo(activity, dayNote);
                        }

                        @Override public void onBottomRightAction() {
                            // delete note
                            notes.remove(dayNote);
                            DayNoteActions.deleteNote(activity, dayNote);
                            notifyDataSetChanged();
                            EventBus.getInstance().post("REFRESH_ALL_NOTE");
                            Log.d("CalendarAdapter", "RxBus will refresh refresh note.");
                        }
                    });
                }
            });
        } else if (holder instanceof AudioViewHolder) {
            // Audio rows come last before any empty row, so every other section's size is
            // subtracted.
            final AudioRemind audio = audios.get(position - 1 - birthdays.size() - reminds.size() - notes.size());

            AudioViewHolder audioHolder = (AudioViewHolder) holder;
            // The recording's name is the input both for the displayed duration text and, on
            // delete, for removing the audio file.
            String text = RecordUtil.formatAudioDuration(audio.getName());
            audioHolder.audioName.setText(text + " 的录音");
            audioHolder.audioTime.setText(audio.formatTime());
            audioHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final AudioDetailDialog dialog = new AudioDetailDialog(activity, audio);
                    dialog.show();
                    // This dialog exposes a single listener, which only performs deletion: mark
                    // the record deleted, delete the file, redraw and broadcast.
                    dialog.setListener(() -> {
                        // delete audio
                        AudioRemindManager manager = AudioRemindManager.getInstance(activity);
                        audios.remove(audio);
                        manager.markDeleted(audio);
                        RecordUtil.deleteAudio(audio.getName());
                        notifyDataSetChanged();
                        EventBus.getInstance().post("REFRESH_ALL_AUDIO");
                    });
                }
            });
        } else if (holder instanceof EmptyViewHolder) {
        }
    }

    /**
     * Maps positions to view types by cumulative ranges. With 2 birthdays, 3 reminders, 1 note and
     * 1 audio, position 0 is type 1, positions 1–2 are type 3, positions 3–5 are type 2, position
     * 6 is type 4, position 7 is type 5, and anything beyond gives 6.
     */
    @Override
    public int getItemViewType(int position) {
        int birthdayCount = birthdays.size();
        int reminderCount = reminds.size();
        int noteCount = notes.size();
        // audioEnd is the last position of the audio section and equals the total number of list
        // items.
        int audioEnd = reminderCount+noteCount+birthdayCount+audios.size();

        // When all lists are empty, position 1 fails every range because audioEnd is 0, so it
        // falls through to the empty type 6.
        return position == 0 ? 1
                : position > 0 && position <= birthdayCount ? 3
                : position > birthdayCount && position <= birthdayCount + reminderCount ? 2
                : position > birthdayCount + reminderCount && position <= birthdayCount + reminderCount + noteCount ? 4
                : position > birthdayCount + reminderCount + noteCount && position <= audioEnd ? 5 : 6;

    }

    /**
     * Counts one header row plus all list items; when there are no items it counts two rows, the
     * header and the empty placeholder. For example, sizes 2, 3, 1, 1 give 8.
     */
    @Override
    public int getItemCount() {
        int count = reminds.size() + birthdays.size() + notes.size() + audios.size();
        if (count == 0) {
            count = count + 2;
        } else {
            count = count + 1;
        }
        return count;
    }

    /**
     * Each field ends up referencing the list returned by calendarDetail, so later deletions in
     * the click handlers remove from those same list objects. The birthdays field is filled from
     * getReminders and the reminds field from getHolidays.
     */
    public void updateData(CalendarDetail calendarDetail) {
        summary = calendarDetail.getInfo();

        // Clears the previously held list before the field is pointed at the new one.
        birthdays.clear();
        birthdays = calendarDetail.getReminders();

        reminds.clear();
        reminds = calendarDetail.getHolidays();

        notes.clear();
        notes = calendarDetail.getDayNotes();

        audios.clear();
        audios = calendarDetail.getAudioReminds();
        // A single full refresh is issued after all lists are replaced, so counts and section
        // offsets are recomputed together.
        notifyDataSetChanged();
    }

    /**
     * Header row with three text views, filled from the summary's description, name and extra
     * text. Its private fields are still readable by the enclosing adapter.
     */
    public static class DetailViewHolder extends RecyclerView.ViewHolder {

        private TextView lunarDate;
        private TextView solarDate;
        private TextView holidays;

        public DetailViewHolder(View itemView) {
            super(itemView);

            lunarDate = (TextView) itemView.findViewById(R.id.tvDayDetailLunarDate);
            solarDate = (TextView) itemView.findViewById(R.id.tvDayDetailSolarDate);
            holidays = (TextView) itemView.findViewById(R.id.tvDayDetailHolidays);
        }
    }

    /**
     * Reminder row; the name is kept to one line and cut off with an ellipsis at the end.
     */
    public static class RemindViewHolder extends RecyclerView.ViewHolder {

        public TextView remindTime;
        public TextView remindName;
        public ImageView remindIcon;

        public RemindViewHolder(View itemView) {
            super(itemView);

            remindTime = (TextView) itemView.findViewById(R.id.tvRemindTime);
            remindName = (TextView) itemView.findViewById(R.id.tvRemindName);
            remindIcon = (ImageView) itemView.findViewById(R.id.ivRemindType);

            remindName.setSingleLine();
            remindName.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * Birthday row, bound to the same ids as the reminder row; it differs only in how
     * onBindViewHolder fills it and in the icon it sets.
     */
    public static class BirthdayViewHolder extends RecyclerView.ViewHolder {

        public TextView birthdayDate;
        public TextView birthdayName;
        public ImageView birthdayIcon;

        public BirthdayViewHolder(View itemView) {
            super(itemView);

            birthdayDate = (TextView) itemView.findViewById(R.id.tvRemindTime);
            birthdayName = (TextView) itemView.findViewById(R.id.tvRemindName);
            birthdayIcon = (ImageView) itemView.findViewById(R.id.ivRemindType);

            birthdayName.setSingleLine();
            birthdayName.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * Note row showing just the note's display title, truncated to one line.
     */
    public static class NoteViewHolder extends RecyclerView.ViewHolder {
        public TextView noteTitle;

        public NoteViewHolder(View itemView) {
            super(itemView);

            noteTitle = (TextView) itemView.findViewById(R.id.tvNoteTitle);
            noteTitle.setSingleLine();
            noteTitle.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * Audio row with the duration-based name, truncated to one line, and a formatted time.
     */
    public static class AudioViewHolder extends RecyclerView.ViewHolder {
        public TextView audioName;
        public TextView audioTime;

        public AudioViewHolder(View itemView) {
            super(itemView);

            audioName = (TextView) itemView.findViewById(R.id.tvAudioName);
            audioTime = (TextView) itemView.findViewById(R.id.tvAudioTime);
            audioName.setSingleLine();
            audioName.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * Placeholder row for a day with no items; onBindViewHolder binds nothing to it.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
