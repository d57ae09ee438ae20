/*
 * Subclasses supply the view, the toolbar and the init hooks. The base class keeps the content
 * view for findView and the attached activity for onHomeItemSelected.
 */
package com.mivenor.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.mivenor.calendar.activity.MainActivity;

/**
 * Template fragment: createContentView builds the view, the fragment's toolbar (if any) becomes
 * the activity's action bar, then initViews, initData and resetOrientation run. onPageResume runs
 * on every resume.
 */
public abstract class BaseFragment extends Fragment {
    protected FragmentActivity activity;
    private View contentView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stays null until the fragment is attached.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come first: findView searches contentView, so calling it before this point throws
        // NullPointerException.
        contentView = createContentView(inflater, container);
        // Installed before initViews, which may already use the support action bar.
        Toolbar toolbar = getToolbar();
        // The cast requires an AppCompatActivity host whenever getToolbar returns a toolbar; any
        // other host throws ClassCastException.
        if (toolbar != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        }
        initViews();
        initData();
        resetOrientation();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        onPageResume();
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    protected abstract Toolbar getToolbar();

    protected abstract void initViews();

    protected void initData() {
    }

    protected void onPageResume() {
    }

    protected void resetOrientation() {
    }

    protected <T extends View> T findView(int id) {
        // Searches only this fragment's content view; the generic return type lets callers assign
        // the result without a cast.
        return contentView.findViewById(id);
    }

    /**
     * The toolbar's home item opens the main screen's drawer.
     */
    protected boolean onHomeItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).openDrawer();
            }
            // The home item is consumed even when the host is not MainActivity and no drawer
            // opens.
            return true;
        }
        return false;
    }
}
