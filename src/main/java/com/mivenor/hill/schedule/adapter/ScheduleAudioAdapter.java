/*
 * Lists recorded audio reminders in a RecyclerView and keeps a DateGroupDecoration on the same
 * list. Each row shows the month-day and a duration label built from the recording's name. Tapping
 * a row opens an AudioDetailDialog. Its delete callback removes the recording from the list, marks
 * it deleted through the shared AudioRemindManager, asks the fragment to sync when one is
 * attached, and posts "REFRESH_ALL_AUDIO".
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
import com.mivenor.hill.audio.RecordUtil;
import com.mivenor.hill.common.dao.AudioRemindManager;
import com.mivenor.hill.common.vo.AudioRemind;
import com.mivenor.hill.dialog.AudioDetailDialog;
import com.mivenor.hill.decoration.DateGroupDecoration;
import com.mivenor.hill.schedule.AudioFragment;

import java.util.ArrayList;
import java.util.List;

public class ScheduleAudioAdapter extends RecyclerView.Adapter {
    private DateGroupDecoration manager;
    private Activity activity;
    /**
     * Starts empty; setAudios replaces it with the caller's list by reference.
     */
    private List<AudioRemind> audios = new ArrayList<>(0);
    /**
     * Optional; checked for null before runSync.
     */
    private AudioFragment listener;

    public ScheduleAudioAdapter(Activity activity, DateGroupDecoration manager) {
        this.activity = activity;
        this.manager = manager;
    }

    public AudioViewHolder createAudioHolder(ViewGroup parent, int viewType) {
        return new AudioViewHolder(
                LayoutInflater.from(
                        activity
                ).inflate(
                        R.layout.item_schedule_audio,
                        parent, false
                )
        );
    }

    @Override
    public int getItemCount() {
        return audios.size();
    }

    public void bindAudioHolder(AudioViewHolder holder, int position) {
        // Not declared final, but never reassigned, so it is effectively final and can be captured
        // by the anonymous listeners below.
        AudioRemind audio = audios.get(position);
        holder.dateText.setText(audio.formatMonthDay());
        // The label is the name run through RecordUtil.formatAudioDuration, followed by "的录音".
        holder.nameText.setText(RecordUtil.formatAudioDuration(audio.getName()).concat("的录音"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioDetailDialog dialog = new AudioDetailDialog(
                        activity, audio
                );
                dialog.show();
                // Deletion is reported through the dialog's own OnDeleteListener, not the
                // bottom-edit ActionListener the other adapters use, so there is no edit path
                // here.
                dialog.setListener(new AudioDetailDialog.OnDeleteListener() {
                    @Override
                    public void onDelete() {
                        // This local manager shadows the DateGroupDecoration field within the
                        // callback. The decoration is not updated on delete.
                        AudioRemindManager manager = AudioRemindManager.getInstance(activity);
                        audios.remove(audio);
                        // The recording goes through markDeleted rather than a direct delete call;
                        // the list row is removed first.
                        manager.markDeleted(audio);
                        if (listener != null) {
                            listener.runSync();
                        }
                        // No notifyDataSetChanged follows the removal; other views react to the
                        // posted string.
                        EventBus.getInstance().post("REFRESH_ALL_AUDIO");
                    }
                });
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAudioHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAudioHolder((AudioViewHolder) holder, position);
    }

    public void setListener(AudioFragment listener) {
        this.listener = listener;
    }

    protected class AudioViewHolder extends RecyclerView.ViewHolder {
        private TextView dateText;
        private TextView nameText;

        /**
         * Caches the date and name text views. The name is kept to one line and cut with an
         * ellipsis at the end.
         */
        public AudioViewHolder(View item) {
            super(item);
            dateText = (TextView) item.findViewById(R.id.tvMmdd);
            nameText = (TextView) item.findViewById(R.id.tvName);
            nameText.setSingleLine();
            nameText.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * The decoration and the rows share the new list; the redraw is requested after both are set.
     */
    public void setAudios(List<AudioRemind> audios) {
        this.audios = audios;
        manager.setData(audios);
        notifyDataSetChanged();
    }
}
