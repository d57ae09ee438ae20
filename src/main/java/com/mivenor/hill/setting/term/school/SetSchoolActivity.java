/*
 * Lets the user search for and choose their school. Typing starts a page-1 search through
 * SchoolQueryPresenter, and pulling the list loads the next page. The presenter answers through
 * showSchools, showLastPage and showError, which update the adapter state and stop the refresh
 * spinner. When a school is already stored, the user can keep it. Either way, onSuccess closes
 * this screen and opens the terms screen, passing whether the school changed.
 */
package com.mivenor.hill.setting.term.school;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivenor.calendar.R;
import com.mivenor.calendar.activity.MyApplication;
import com.mivenor.common.activity2.BaseFullScreenActivity;
import com.mivenor.common.layout.TopMenuBarLayout;
import com.mivenor.hill.common.vo.School;
import com.mivenor.hill.setting.prefs.SchoolPrefs;
import com.mivenor.hill.setting.term.term.ViewTermsActivity;
import com.mivenor.hill.decoration.DividerDecoration;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

public class SetSchoolActivity extends BaseFullScreenActivity implements SearchView.OnQueryTextListener,
        SchoolListView {

    @BindView(R.id.top_menu_bar)
    TopMenuBarLayout topMenuBar;
    @BindView(R.id.llSelectedSchoolInfo)
    LinearLayout llSelectedSchoolInfo;
    @BindView(R.id.tvUseNowSelectedShool)
    TextView tvUseNowSelectedShool;
    @BindView(R.id.tvNowSelectedShool)
    AutofitTextView tvNowSelectedShool;
    @BindView(R.id.svKeyword)
    SearchView svKeyword;
    @BindView(R.id.rvItemsFound)
    RecyclerView rvItemsFound;
    @BindView(R.id.swipeRefreshLayout)
    SwipyRefreshLayout swipeRefreshLayout;

    private QuerySchoolAdapter adapter;
    private SchoolQueryPresenter presenter;
    /**
     * Passed to ViewTermsActivity by onSuccess; it stays false unless setSchoolChanged is called.
     */
    private boolean schoolChanged = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, SetSchoolActivity.class);
        // A non-activity context has no task to start the screen in, so Android requires
        // FLAG_ACTIVITY_NEW_TASK here.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_set_school);
        ButterKnife.bind(this);

        presenter = new SchoolQueryPresenter(this);
        initViews();
    }

    @Override
    public boolean onQueryTextSubmit(final String keyword) {
        // Returning false lets the search view do its default submit handling. No search starts
        // here, because onQueryTextChange has already searched for the same text.
        svKeyword.clearFocus();
        return false;
    }

    @Override
    public boolean onQueryTextChange(final String keyword) {
        // Every keystroke restarts the search at page 1, including clearing the box, which sends
        // an empty keyword.
        presenter.search(keyword, 1);
        return false;
    }

    private void initViews() {
        topMenuBar.setTitle("设置所在学校");
        topMenuBar.setOnMenuButtonClickListener(new TopMenuBarLayout.OnMenuButtonClickListener() {

            @Override
            public boolean onOkClick() {
                presenter.cancel();
                return false;
            }

            @Override
            public void onBackClick() {

            }
        });

        // With no stored school, the use-current button is hidden and the label shows the
        // no-school text; llSelectedSchoolInfo keeps its layout visibility.
        if (SchoolPrefs.hasSchool()) {
            llSelectedSchoolInfo.setVisibility(View.VISIBLE);
            tvNowSelectedShool.setText("已选:" + SchoolPrefs.getSchoolName());
            tvUseNowSelectedShool.setVisibility(View.VISIBLE);
        } else {
            tvNowSelectedShool.setText(MyApplication.getAppContext().getResources().getText(R.string.no_school_selected));
            tvUseNowSelectedShool.setVisibility(View.GONE);
        }

        // Created only on the first call, so a later initViews reuses the rows already loaded.
        if (adapter == null) {
            adapter = new QuerySchoolAdapter(this, new ArrayList<>(0));
        }
        rvItemsFound.setLayoutManager(new LinearLayoutManager(this));
        rvItemsFound.setAdapter(adapter);
        rvItemsFound.addItemDecoration(new DividerDecoration(getApplicationContext(), 0, 1, Color.GRAY));
        svKeyword = (SearchView) findViewById(R.id.svKeyword);
        svKeyword.setOnQueryTextListener(this);
        svKeyword.setFocusable(false);
        // Posted to the view's message queue so that the spinner turns on after the layout is
        // attached, not during initLayout.
        swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(true));
        // The pull direction is ignored: a pull either way loads the next page rather than
        // reloading the first.
        swipeRefreshLayout.setOnRefreshListener(direction -> {
            svKeyword.clearFocus();
            presenter.loadNextPage();
            swipeRefreshLayout.setRefreshing(true);
            adapter.setLoadingState();
        });
        adapter.setLoadingState();
        //直接计入北京市
        presenter.search("北京", 1);
    }

    /**
     * Like a pull, this loads the page after the last one loaded.
     */
    public void reload() {
        swipeRefreshLayout.setRefreshing(true);
        presenter.loadNextPage();
    }

    /**
     * Marks the adapter as failed and stops the spinner, so a new pull can start.
     */
    @Override
    public void showError() {
        adapter.setErrorState();
        Log.e("HillDDebug", "set NetworkErrorTint  -------------");
        swipeRefreshLayout.setRefreshing(false);
    }

    public void setSchoolChanged(boolean schoolChanged) {
        this.schoolChanged = schoolChanged;
    }

    /**
     * Closes this screen before starting ViewTermsActivity with the schoolChanged flag. msg is
     * unused, which lets onViewClicked pass null.
     */
    @Override
    public void onSuccess(String msg) {
        svKeyword.clearFocus();

        finish();
        ViewTermsActivity.start(this, schoolChanged);
    }

    @Override
    public void onFailure(String msg) {
        svKeyword.clearFocus();
    }

    @Override
    public void showSchools(List<School> schools, boolean reset) {
        swipeRefreshLayout.setRefreshing(false);
        if (reset) {
            adapter.setData(schools);
        } else {
            adapter.appendData(schools);
        }
        adapter.setLoadedState();
    }

    @Override
    public void showLastPage() {
        adapter.setLastState();
        swipeRefreshLayout.setRefreshing(false);
    }


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Keeping the stored school follows the same path as a successful choice, with schoolChanged
     * left unchanged.
     */
    @OnClick(R.id.tvUseNowSelectedShool)
    public void onViewClicked() {
        onSuccess(null);
    }
}
