/*
 * Shows a month-grouped list of audio reminders, or an empty-state view when there are none.
 * initViews finds the views, attaches a DateGroupDecoration that the adapter also holds, adds a
 * one-pixel gray divider and the adapter, then starts loading. AudioLoader runs on the thread-pool
 * executor. Its callback toggles the empty view, hands the list to the adapter and makes the list
 * work out its decoration offsets again. runSync repeats the load.
 */
package com.mivenor.hill.schedule;

import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mivenor.calendar.R;
import com.mivenor.common.callback.Callback;
import com.mivenor.hill.common.vo.AudioRemind;
import com.mivenor.hill.schedule.adapter.ScheduleAudioAdapter;
import com.mivenor.hill.decoration.DateGroupDecoration;
import com.mivenor.hill.decoration.DividerDecoration;
import com.mivenor.hill.sync.task.base.SyncTask;
import com.mivenor.hill.sync.loader.AudioLoader;

import java.util.List;

public class AudioFragment extends SyncTask {

    private ScheduleAudioAdapter adapter;
    private DateGroupDecoration groupDecoration;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    private static AudioFragment instance;
    /**
     * Each call builds a new fragment and replaces the stored static instance.
     */
    public static AudioFragment newInstance(){
        instance = new AudioFragment();
        Log.d("TmpDebug", "new AudioFragment====" + instance);
        return instance;
    }


    @Override
    public void runSync() {
        // executeOnExecutor returns without waiting, so the notify below redraws the adapter's
        // current items and the new list arrives later through the callback. adapter is created in
        // initViews, which must have run first.
        loadData();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_schedule_audios, container, false);
    }

    @Override
    protected void initViews() {
        emptyView = (LinearLayout) findView(R.id.tvNoItemsInSchedule);
        initRecyclerView();
        // Loading starts only after the list is set up, because the callback uses recyclerView and
        // adapter.
        loadData();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findView(R.id.scheduleItems);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(llm);
        // The adapter and the list get the same decoration instance, so they share its group
        // state.
        // The adapter survives view recreation and is only built once, with the decoration that
        // every list of this fragment gets.
        if(adapter == null) {
            groupDecoration = new DateGroupDecoration();
            adapter = new ScheduleAudioAdapter(getActivity(),groupDecoration);
            adapter.setListener(this);
        }

        recyclerView.setHasFixedSize(false);
        recyclerView.addItemDecoration(groupDecoration);
        // With HORIZONTAL this draws a one-pixel gray line under each item. Its bottom offset adds
        // to the header space from the group decoration.
        recyclerView.addItemDecoration(new DividerDecoration(activity.getApplicationContext(),LinearLayoutManager.HORIZONTAL,1, Color.GRAY));
        recyclerView.setAdapter(adapter);
    }


    public void loadData(){
        new AudioLoader(activity, new Callback<List<AudioRemind>>() {
            @Override
            public void accept(List<AudioRemind> audioRemindList) {
                // Visibility is decided from the new list before the adapter receives it.
                if(audioRemindList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                adapter.setAudios(audioRemindList);
                // Makes RecyclerView ask every decoration for offsets again, so the header space
                // follows the new list.
                recyclerView.invalidateItemDecorations();
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected Toolbar getToolbar() {
        return null;
    }
}
