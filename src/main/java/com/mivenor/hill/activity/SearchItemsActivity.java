/*
 * Keyword search screen. Each change to the trimmed text in the search box either hides the hint,
 * shows the result list and passes the text to SearchResultAdapter.search, or, when the text is
 * empty, shows the hint and hides the list. Submitting triggers no extra search.
 */
package com.mivenor.hill.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.mivenor.calendar.R;
import com.mivenor.common.activity2.BaseActivityWithAnim;
import com.mivenor.hill.schedule.adapter.SearchResultAdapter;
import com.mivenor.hill.decoration.DividerDecoration;

/**
 * @ClassName: SearchItemsActivity
 * @Decription: 关键字搜索
 */
public class SearchItemsActivity extends BaseActivityWithAnim implements SearchView.OnQueryTextListener {

    SearchResultAdapter adapter;

    LinearLayout hintLayout;

    ImageButton backButton;
    SearchView searchView;

    RecyclerView itemsList;


    public static void start(Context context) {
        Intent intent = new Intent(context, SearchItemsActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void initViews() {

        setContentView(R.layout.activity_common_search);

        hintLayout = (LinearLayout) findView(R.id.initHintTitle);

        backButton = (ImageButton) findView(R.id.ibBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //关闭这个页面。
                finish();

            }
        });


        itemsList = (RecyclerView) findView(R.id.rvItemsFound);
        itemsList.setHasFixedSize(true);

        // The adapter is created only when none exists yet, so a repeated initViews reuses the
        // same instance.
        if (adapter == null) {
            adapter = new SearchResultAdapter(this);
        }

        itemsList.setLayoutManager(new LinearLayoutManager(this));
        itemsList.setAdapter(adapter);
        itemsList.addItemDecoration(new DividerDecoration(getApplicationContext(), 0, 1, 0xFF888888));

        searchView = (SearchView) findViewById(R.id.svKeyword);
        searchView.setOnQueryTextListener(this);
        searchView.setQuery("", true);
        searchView.setFocusable(true);
        // Opens the search box expanded rather than as an icon and requests focus, so typing can
        // start at once.
        searchView.setIconified(false);
        searchView.requestFocusFromTouch();
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        // The query is ignored here. Searching happens only in onQueryTextChange.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Trimming makes whitespace-only text count as empty, so it shows the hint instead of
        // searching.
        newText = newText.trim();

        if (newText.length() > 0) {
            hintLayout.setVisibility(View.GONE);
            itemsList.setVisibility(View.VISIBLE);

            adapter.search(newText);
        } else {
            hintLayout.setVisibility(View.VISIBLE);
            itemsList.setVisibility(View.GONE);
        }


        // Returning false leaves the SearchView to apply its default handling.
        return false;
    }

}
