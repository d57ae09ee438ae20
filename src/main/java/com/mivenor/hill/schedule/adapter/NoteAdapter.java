/*
 * Lists day notes in a RecyclerView and hands each new list to a DateGroupDecoration, so that rows
 * and group decorations work from the same data. Rows show the month-day and the display title.
 * Tapping a row opens a note detail dialog. Its bottom-left action opens the edit screen. Its
 * bottom-right action removes the note from the list, deletes it through DayNoteActions, asks the
 * owning fragment to run its sync when one is set, and posts "REFRESH_ALL_NOTE". setNotes is the
 * only place the list and the decoration's data are replaced.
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
import com.mivenor.common.EventBus;
import com.mivenor.common.dialog.ActionListener;
import com.mivenor.hill.activity.ManipulateNoteActivity;
import com.mivenor.hill.common.dao.DayNoteActions;
import com.mivenor.hill.common.vo.DayNote;
import com.mivenor.hill.dialog.NoteDetailDialog;
import com.mivenor.hill.decoration.DateGroupDecoration;
import com.mivenor.hill.schedule.DayNoteFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 日程界面适配器
 *
 */
public class NoteAdapter extends RecyclerView.Adapter {
    /**
     * Receives each list passed to setNotes.
     */
    private DateGroupDecoration manager;
    private Activity activity;
    /**
     * Starts empty, so the adapter reports 0 rows before setNotes.
     */
    private List<DayNote> notes = new ArrayList<>(0);
    /**
     * Null until setListener is called. The delete path checks for null before calling runSync.
     */
    private DayNoteFragment listener;

    public NoteAdapter(Activity activity, DateGroupDecoration manager) {
        this.activity = activity;
        this.manager = manager;
    }

    public NoteViewHolder createNoteHolder(ViewGroup parent, int viewType) {
        return new NoteViewHolder(
                LayoutInflater.from(
                        activity
                ).inflate(
                        R.layout.item_schedule_note,
                        parent, false
                )
        );
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    /**
     * The click listener captures the note rather than the position, so a later shift in the list
     * does not retarget the dialog.
     */
    public void bindNoteHolder(NoteViewHolder holder, int position) {
        final DayNote note = notes.get(position);
        holder.dateText.setText(note.formatMonthDay());
        holder.contentText.setText(note.getDisplayTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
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
                        // Removes by equality from the list shared with the caller. Unlike
                        // BirthdayAdapter, this path makes no notifyDataSetChanged call of its
                        // own.
                        notes.remove(note);
                        DayNoteActions.deleteNote(activity, note);
                        // Deleting still works without a fragment attached; only the sync step is
                        // skipped.
                        if (listener != null) {
                            listener.runSync();
                        }
                        EventBus.getInstance().post("REFRESH_ALL_NOTE");
                    }
                });
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createNoteHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindNoteHolder((NoteViewHolder) holder, position);
    }

    public void setListener(DayNoteFragment listener) {
        this.listener = listener;
    }

    protected class NoteViewHolder extends RecyclerView.ViewHolder {
        private TextView dateText;
        private TextView contentText;

        /**
         * Caches the two text views of a row. The title is kept to one line and cut with an
         * ellipsis at the end.
         */
        public NoteViewHolder(View item) {
            super(item);
            dateText = (TextView) item.findViewById(R.id.tvMmdd);
            contentText = (TextView) item.findViewById(R.id.tvName);
            contentText.setSingleLine();
            contentText.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * The decoration gets the new list before the redraw is requested, so the next layout sees
     * matching rows and groups.
     */
    public void setNotes(List<DayNote> notes) {
        this.notes = notes;
        manager.setData(notes);
        notifyDataSetChanged();
    }
}
