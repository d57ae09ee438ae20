/*
 * Shows birthday reminders in a plain list with alternating row colors and a one-pixel gray
 * divider, or an empty-state view when there are none. initViews sets up the list and starts
 * BirthdayLoader on the thread-pool executor. The loader's callback toggles the empty view and
 * gives the list to the adapter. runSync reloads the same way.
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
import com.mivenor.hill.common.vo.RemindItem;
import com.mivenor.hill.schedule.adapter.BirthdayAdapter;
import com.mivenor.hill.decoration.DividerDecoration;
import com.mivenor.hill.sync.task.base.SyncTask;
import com.mivenor.hill.sync.loader.BirthdayLoader;

import java.util.List;

public class BirthdayFragment extends SyncTask {

    private static BirthdayFragment instance;
    private BirthdayAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    public static BirthdayFragment newInstance(){
        instance = new BirthdayFragment();
        Log.d("TmpDebug", "new BirthdayFragment====" + instance);
        return instance;
    }

    @Override
    public void runSync() {
        loadData();
        // The load is asynchronous, so this redraws the adapter's current items. adapter must
        // already exist, which initViews ensures.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_schedule_birthday, container, false);
    }

    @Override
    protected void initViews() {
        emptyView = (LinearLayout) findView(R.id.tvNoItemsInSchedule);
        recyclerView = (RecyclerView) findView(R.id.scheduleItems);
        LinearLayoutManager llm = new LinearLayoutManager(getContext().getApplicationContext());
        recyclerView.setLayoutManager(llm);

        // The adapter is built once and kept when the view is recreated, while each new list view
        // still gets its own divider.
        if(adapter == null) {
            adapter = new BirthdayAdapter(getActivity());
        }

        // RecyclerView.HORIZONTAL has the same value as the LinearLayoutManager constant, so the
        // constructor accepts it. Setting alternate to true colors the rows by position parity.
        recyclerView.addItemDecoration(new DividerDecoration(activity.getApplicationContext(),RecyclerView.HORIZONTAL,1, Color.GRAY,true));
        recyclerView.setAdapter(adapter);
        // Loading starts last, because the callback uses emptyView, recyclerView and adapter.
        loadData();
    }

    public void loadData() {
        new BirthdayLoader(activity, new Callback<List<RemindItem>>() {
            @Override
            public void accept(List<RemindItem> reminds) {
                // Visibility is decided from the new list before the adapter receives it.
                if(reminds.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                adapter.setBirthdays(reminds);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected Toolbar getToolbar() {
        return null;
    }
}
