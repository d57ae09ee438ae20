/*
 * Shows calendar reminders grouped under year-and-month headers, or an empty-state view when there
 * are none. initViews finds the empty view and sets up the list with gray dividers, a
 * DateGroupDecoration that the adapter also holds and the adapter. It then starts ReminderLoader
 * on the thread-pool executor. The callback toggles visibility, gives the reminders to the adapter
 * and makes the list work out its decoration offsets again. runSync reloads the same way.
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
import com.mivenor.hill.common.vo.CalendarEvent;
import com.mivenor.hill.schedule.adapter.RemindAdapter;
import com.mivenor.hill.decoration.DateGroupDecoration;
import com.mivenor.hill.decoration.DividerDecoration;
import com.mivenor.hill.sync.task.base.SyncTask;
import com.mivenor.hill.sync.loader.ReminderLoader;

import java.util.List;

public class RemindFragment extends SyncTask {
    private RemindAdapter adapter;
    private DateGroupDecoration groupDecoration;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    private static RemindFragment instance;
    /**
     * Each call builds a new fragment and replaces the stored static instance.
     */
    public static RemindFragment newInstance(){
        instance = new RemindFragment();
        Log.d("TmpDebug", "new RemindFragment====" + instance);
        return instance;
    }

    @Override
    public void runSync() {
        // The loader runs asynchronously, so this notify acts on the adapter's current items.
        // adapter only exists after initViews.
        loadData();
        adapter.notifyDataSetChanged();
    }


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_schedule_remind, container, false);
    }

    @Override
    protected void initViews() {
        emptyView = (LinearLayout) findView(R.id.tvNoItemsInSchedule);
        initRecyclerView();
        // Loading comes after list setup, because the callback uses recyclerView and adapter.
        loadData();

    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findView(R.id.scheduleItems);
        // The layout manager is given the application context rather than the activity.
        LinearLayoutManager llm = new LinearLayoutManager(getContext().getApplicationContext());
        recyclerView.setLayoutManager(llm);

        // The adapter and the list get the same decoration instance, so they share its group
        // state.
        // The adapter is built once and kept across view recreation, with the decoration that
        // every list of this fragment gets.
        if(adapter == null) {
            groupDecoration = new DateGroupDecoration();
            adapter = new RemindAdapter(getActivity(),groupDecoration);
            adapter.setListener(this);
        }

        recyclerView.addItemDecoration(new DividerDecoration(activity.getApplicationContext(),RecyclerView.HORIZONTAL,1, Color.GRAY));
        recyclerView.setHasFixedSize(false);
        // RecyclerView adds up the offsets from all decorations, so an item that starts a group
        // gets headerHeight above it besides the divider space below.
        recyclerView.addItemDecoration(groupDecoration);
        recyclerView.addItemDecoration(new DividerDecoration(activity.getApplicationContext(),RecyclerView.HORIZONTAL,1, Color.GRAY));
        recyclerView.setAdapter(adapter);
    }


    public void loadData(){
        new ReminderLoader(activity, new Callback<List<CalendarEvent>>() {
            @Override
            public void accept(List<CalendarEvent> remindItems) {
                // Visibility is decided from the new list before the adapter receives it.
                if(remindItems.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                adapter.setReminders(remindItems);
                // Makes RecyclerView ask every decoration for offsets again, so the group headers
                // follow the new reminders.
                recyclerView.invalidateItemDecorations();
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected Toolbar getToolbar() {
        return null;
    }
}
