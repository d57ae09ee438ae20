/*
 * Shows day notes grouped under year-and-month headers, or an empty-state view when there are
 * none. initViews finds the empty view, sets up the list with a DateGroupDecoration that the
 * adapter also holds, a one-pixel gray divider and the adapter, then starts NoteLoader on the
 * thread-pool executor. Its callback toggles visibility, passes the notes to the adapter and makes
 * the list work out its decoration offsets again. runSync reloads.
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
import com.mivenor.hill.common.vo.DayNote;
import com.mivenor.hill.schedule.adapter.NoteAdapter;
import com.mivenor.hill.decoration.DateGroupDecoration;
import com.mivenor.hill.decoration.DividerDecoration;
import com.mivenor.hill.sync.task.base.SyncTask;
import com.mivenor.hill.sync.loader.NoteLoader;

import java.util.List;

public class DayNoteFragment extends SyncTask {

    private NoteAdapter adapter;
    private DateGroupDecoration groupDecoration;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    private static DayNoteFragment instance;
    /**
     * Each call builds a new fragment and replaces the stored static instance.
     */
    public static DayNoteFragment newInstance(){
        instance = new DayNoteFragment();
        Log.d("TmpDebug", "new DayNoteFragment====" + instance);
        return instance;
    }

    @Override
    public void runSync() {
        // The loader runs asynchronously, so this notify redraws the items the adapter already
        // has. initViews must have run first, because it creates adapter.
        loadData();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_schedule_notes, container, false);
    }

    @Override
    protected void initViews() {
        emptyView = (LinearLayout) findView(R.id.tvNoItemsInSchedule);
        initRecyclerView();
        // Loading follows the list setup, because the callback uses recyclerView and adapter.
        loadData();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findView(R.id.scheduleItems);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(llm);
        // The adapter and the list get the same decoration instance, so they share its group
        // state.
        // The adapter is built once and kept across view recreation, with the decoration that
        // every list of this fragment gets.
        if(adapter == null) {
            groupDecoration = new DateGroupDecoration();
            adapter = new NoteAdapter(getActivity(),groupDecoration);
            adapter.setListener(this);
        }

        recyclerView.setHasFixedSize(false);
        recyclerView.addItemDecoration(groupDecoration);
        // Draws a one-pixel gray line under each item. Its offset adds to any header space from
        // the group decoration.
        recyclerView.addItemDecoration(new DividerDecoration(activity.getApplicationContext(),LinearLayoutManager.HORIZONTAL,1, Color.GRAY));
        recyclerView.setAdapter(adapter);
    }


    public void loadData(){
    new NoteLoader(activity, new Callback<List<DayNote>>() {
      @Override
      public void accept(List<DayNote> diaryList) {
          // The empty check looks at the new list before it reaches the adapter.
          if(diaryList.size() == 0) {
              emptyView.setVisibility(View.VISIBLE);
              recyclerView.setVisibility(View.GONE);
          } else {
              emptyView.setVisibility(View.GONE);
              recyclerView.setVisibility(View.VISIBLE);
          }
        adapter.setNotes(diaryList);
          // Makes RecyclerView ask every decoration for offsets again, so the group headers match
          // the new notes.
          recyclerView.invalidateItemDecorations();
      }
    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  @Override
  protected Toolbar getToolbar() {
    return null;
  }
}
