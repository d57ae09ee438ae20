/*
 * Hosts the schedule screen, in which a top tab strip switches between four child fragments
 * (reminders, birthdays, day notes, audio) stacked in one container, and the toolbar menu opens a
 * create screen for the current tab or a search screen. Each show method finds or creates its
 * child, adds it once under a fixed tag, then hides the other tabs' children and shows it in one
 * transaction. currentTab records which tab is visible: it guards against repeat switches, picks
 * the create screen, and is pushed back to the strip. The cached child references also serve the
 * public refresh methods.
 */
package com.mivenor.calendar.fragment;

import android.graphics.Color;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.gigamole.navigationtabstrip.NavigationTabStrip;
import com.mivenor.calendar.R;
import com.mivenor.calendar.activity.MainActivity;
import com.mivenor.common.BaseFragment;
import com.mivenor.hill.activity.FullScreenAudioRecorderActivity;
import com.mivenor.hill.activity.ManipulateBirthdayActivity;
import com.mivenor.hill.activity.ManipulateNoteActivity;
import com.mivenor.hill.activity.ManipulateRemindActivity;
import com.mivenor.hill.activity.SearchItemsActivity;
import com.mivenor.hill.schedule.AudioFragment;
import com.mivenor.hill.schedule.BirthdayFragment;
import com.mivenor.hill.schedule.DayNoteFragment;
import com.mivenor.hill.schedule.RemindFragment;
import com.mivenor.hill.sync.task.base.SyncTask;

import org.joda.time.DateTime;

public class ScheduleFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Starts at -1, matching no tab, so the first showRemindFragment call from initViews passes
     * its guard; afterwards it holds 0 to 3 for reminder, birthday, day note or audio.
     */
    private int currentTab = -1;

    private FloatingActionButton moreFab;
    private NavigationTabStrip topTabStrip;
    LinearLayout topTabContainer;
    /**
     * Static, so every caller of getInstance gets the same object, with its currentTab and cached
     * children kept between uses.
     */
    private static ScheduleFragment instance;

    /**
     * Lazily creates the single instance on first call; there is no synchronization, so it relies
     * on being called from one thread.
     */
    public static ScheduleFragment getInstance(){

        if (null == instance) {
            instance = new ScheduleFragment();
            Log.d("TmpDebug", "new ScheduleFragment====" + instance);
        }
        return instance;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_schedule, container, false);
    }

    @Override
    protected Toolbar getToolbar() {
        return (Toolbar) findView(R.id.toolbar);
    }

    @Override
    protected void initViews() {
        //日程   提醒，备注，生日，录音
        initTopTabStrip();
        topTabContainer = (LinearLayout) findView(R.id.flTopTabFragment);
        showRemindFragment();
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("日程");

        moreFab = (FloatingActionButton) findView(R.id.fabMoreTabInSchedule);
        moreFab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Log.d("ScheduleFragment" , "on clicked home, open drawler.");

        switch(v.getId()){
            case R.id.fabMoreTabInSchedule:
                FragmentActivity activity = getActivity();
                // Opening the drawer only happens under MainActivity; in any other host the button
                // does nothing.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).openDrawer();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Pushes currentTab to the strip when a tab is shown from code rather than by tapping, and
     * only when the two differ, so a strip already on that index is left alone.
     */
    private void syncTopTabIndex(){
        if (currentTab != topTabStrip.getTabIndex()) {
            topTabStrip.setTabIndex(currentTab);
        }
    }

    /**
     * Tags are registered with the activity's fragment manager, not a child manager, so they must
     * stay unique across the whole activity.
     */
    private final String remindFragmentTag = "RemindFragmentTAG";
    SyncTask mRemindFragment;
    private void showRemindFragment(){
        // Selecting the tab already shown is a no-op, so nothing is added, hidden or committed
        // twice.
        if(currentTab != 0){
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_NONE);
            // Only when no reference is cached: a child the manager already holds under the tag
            // (for example restored with the activity) is reused instead of stacking a second copy
            // in the container.
            if(null == mRemindFragment){
                Fragment existFragment = getActivity().getSupportFragmentManager().findFragmentByTag(remindFragmentTag);
                if(existFragment != null && existFragment instanceof RemindFragment){
                    this.mRemindFragment = ((RemindFragment)existFragment);
                    Log.d("ScheduleFragment" , "gotoRemindFragment 使用已有的fragment");
                }else{
                    this.mRemindFragment = RemindFragment.newInstance();
                    Log.d("ScheduleFragment" , "gotoRemindFragment 需要重新打开一个mSettingFragment");
                }
                // Adding with the tag is what lets later findFragmentByTag lookups, including
                // those in showTabFragment, find this child. SyncTask is passed where a Fragment
                // is required, so it is a Fragment subtype.
                if(!this.mRemindFragment.isAdded()){
                    ft.add(R.id.flTopTabFragment, this.mRemindFragment, remindFragmentTag);
                    Log.d("TmpDebug" , "----------ft.replace(R.id.flTopTabFragment, mRemindFragment);" + mRemindFragment);
                }
            }
            // Hiding, index update and strip sync all happen before the single commit, so the
            // switch applies as one transaction.
            showTabFragment(ft, mRemindFragment);
            currentTab = 0;
            syncTopTabIndex();
            ft.commit();
        }
    }

    private final String birthdayFragmentTag = "BirthdayFragmentTAG";
    SyncTask mBirthdayFragment;
    private void showBirthdayFragment(){
        // Same pattern as showRemindFragment, for tab index 1 and its own tag.
        if(currentTab != 1){
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_NONE);
            if(null == this.mBirthdayFragment){
                Fragment existFragment = getActivity().getSupportFragmentManager().findFragmentByTag(birthdayFragmentTag);
                if(existFragment != null && existFragment instanceof BirthdayFragment){
                    this.mBirthdayFragment = ((BirthdayFragment)existFragment);
                    Log.d("ScheduleFragment" , "gotoBirthdayFragment 使用已有的fragment");
                }else{
                    this.mBirthdayFragment = BirthdayFragment.newInstance();
                    Log.d("ScheduleFragment" , "gotoBirthdayFragment 需要重新打开一个mSettingFragment");
                }
                if(!this.mBirthdayFragment.isAdded()){
                    ft.add(R.id.flTopTabFragment, this.mBirthdayFragment, birthdayFragmentTag);
                }
            }
            showTabFragment(ft, mBirthdayFragment);
            currentTab = 1;
            syncTopTabIndex();
            ft.commit();
        }
    }

    private final String dayNoteFragmentTag = "DayNoteFragmentTAG";
    SyncTask mDayNoteFragment;
    private void showDayNoteFragment(){
        // Same pattern as showRemindFragment, for tab index 2.
        if(currentTab != 2){
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_NONE);
            if(null == this.mDayNoteFragment){
                Fragment existFragment = getActivity().getSupportFragmentManager().findFragmentByTag(dayNoteFragmentTag);
                if(existFragment != null && existFragment instanceof DayNoteFragment){
                    this.mDayNoteFragment = ((DayNoteFragment)existFragment);
                    Log.d("ScheduleFragment" , "gotoDayNoteFragment 使用已有的fragment");
                }else{
                    this.mDayNoteFragment = DayNoteFragment.newInstance();
                    Log.d("ScheduleFragment" , "gotoDayNoteFragment 需要重新打开一个mSettingFragment");
                }
                if(!this.mDayNoteFragment.isAdded()){
                    ft.add(R.id.flTopTabFragment, this.mDayNoteFragment, dayNoteFragmentTag);
                }
            }
            showTabFragment(ft, mDayNoteFragment);
            currentTab = 2;
            syncTopTabIndex();
            ft.commit();
        }
    }

    private final String audioFragmentTag = "AudioFragmentTAG";
    SyncTask mAudioFragment;
    private void showAudioFragment(){
        // Same pattern as showRemindFragment, for tab index 3.
        if(currentTab != 3){
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_NONE);
            if(null == this.mAudioFragment){
                Fragment existFragment = getActivity().getSupportFragmentManager().findFragmentByTag(audioFragmentTag);
                if(existFragment != null && existFragment instanceof AudioFragment){
                    this.mAudioFragment = ((AudioFragment)existFragment);
                    Log.d("ScheduleFragment" , "gotoAudioFragment 使用已有的fragment");
                }else{
                    this.mAudioFragment = AudioFragment.newInstance();
                    Log.d("ScheduleFragment" , "gotoAudioFragment 需要重新打开一个mSettingFragment");
                }
                if(!this.mAudioFragment.isAdded()){
                    ft.add(R.id.flTopTabFragment, this.mAudioFragment, audioFragmentTag);
                }
            }
            showTabFragment(ft, mAudioFragment);
            currentTab = 3;
            syncTopTabIndex();
            ft.show(mAudioFragment);
            ft.commit();
        }
    }

    // Hides every other tab fragment already added, then shows the given one.
    private void showTabFragment(FragmentTransaction ft, SyncTask fragment){
        // Children are compared by type, not identity: switching from tab 0 to tab 2 hides the
        // reminder child, skips tags with no fragment, and leaves the day-note child unhidden
        // because it matches the target's type. A child added in this same uncommitted transaction
        // is not yet found by tag, which is harmless since it is the one being shown.
        Fragment existFragment = getActivity().getSupportFragmentManager().findFragmentByTag(remindFragmentTag);
        if(existFragment != null && existFragment instanceof RemindFragment){
            if(!(fragment instanceof RemindFragment)){
                ft.hide(existFragment);
            }
        }
        existFragment = getActivity().getSupportFragmentManager().findFragmentByTag(birthdayFragmentTag);
        if(existFragment != null && existFragment instanceof BirthdayFragment){
            if(!(fragment instanceof BirthdayFragment)){
                ft.hide(existFragment);
            }
        }
        existFragment = getActivity().getSupportFragmentManager().findFragmentByTag(dayNoteFragmentTag);
        if(existFragment != null && existFragment instanceof DayNoteFragment){
            if(!(fragment instanceof DayNoteFragment)){
                ft.hide(existFragment);
            }
        }
        existFragment = getActivity().getSupportFragmentManager().findFragmentByTag(audioFragmentTag);
        if(existFragment != null && existFragment instanceof AudioFragment){
            if(!(fragment instanceof AudioFragment)){
                ft.hide(existFragment);
            }
        }
        ft.show(fragment);
    }

    private void initTopTabStrip() {
        topTabStrip = (NavigationTabStrip) findView(R.id.top_tab_bar);
        // Selects index 0 up front, so the strip starts on the reminder tab that initViews shows
        // next.
        topTabStrip.setTabIndex(0 , true);

        topTabStrip.setStripColor(Color.RED);
        topTabStrip.setStripWeight(6);
        topTabStrip.setStripFactor(2);
        topTabStrip.setStripType(NavigationTabStrip.StripType.LINE);
        topTabStrip.setStripGravity(NavigationTabStrip.StripGravity.BOTTOM);
        topTabStrip.setCornersRadius(3);
        topTabStrip.setAnimationDuration(300);
        topTabStrip.setInactiveColor(Color.GRAY);
        topTabStrip.setActiveColor(Color.BLUE);

        // Switches on selection start rather than end; indices outside 0 to 3 fall through the
        // switch and change nothing.
        topTabStrip.setOnTabStripSelectedIndexListener(new NavigationTabStrip.OnTabStripSelectedIndexListener() {
            @Override
            public void onStartTabSelected(String title, int index) {
                switch(index){
                    case 0:
                        showRemindFragment();
                        break;
                    case 1:
                        showBirthdayFragment();
                        break;
                    case 2:
                        showDayNoteFragment();
                        break;
                    case 3:
                        showAudioFragment();
                        break;
                }


            }

            @Override
            public void onEndTabSelected(String title, int index) {

            }
        });


    }

    @Override
    protected void initData() {
        super.initData();
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items the host or earlier inflations put in the menu, so the
        // schedule toolbar items appear once.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_schedule_toolbar, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home presses are handled by BaseFragment's onHomeItemSelected; only other items reach
        // the switch.
        if (onHomeItemSelected(item)) {

        } else {
            switch (item.getItemId()) {
                case R.id.addItem:
                    openManipulateActivity();
                    break;
                case R.id.queryItem:
                    openSearchActivity();
                    break;
            }
        }
        return false;
    }

    private void openManipulateActivity() {
        // Uses the current date in the JVM's default time zone; Joda's getMonthOfYear is 1-based,
        // so the target screens receive month values 1 to 12.
        DateTime tn = DateTime.now();
        // The screen opened follows the visible tab; if currentTab is still -1, no case matches
        // and nothing starts.
        switch (currentTab) {
            case 0: //备忘
                ManipulateRemindActivity.startWithDate(getContext(), tn.getYear(), tn.getMonthOfYear(), tn.getDayOfMonth());
                break;
            case 1: //生日
                ManipulateBirthdayActivity.startWithDate(getContext(), tn.getYear(), tn.getMonthOfYear(), tn.getDayOfMonth());
                break;
            case 2: //每日随记
                ManipulateNoteActivity.startWithDate(getContext(), tn.getYear(), tn.getMonthOfYear(), tn.getDayOfMonth());
                break;
            case 3://录音
                FullScreenAudioRecorderActivity.launch(getContext(),tn.getYear(), tn.getMonthOfYear(), tn.getDayOfMonth());
                break;
        }
        return;
    }

    private void openSearchActivity() {
        SearchItemsActivity.start(getActivity());
    }

    public void refreshBirthdayFragment() {
        // A tab never opened has no cached child, so the refresh is skipped instead of creating
        // one.
        if (mBirthdayFragment != null) {
            mBirthdayFragment.runSync();
        }
    }

    public void refreshRemindFragment() {
        // Same null rule as refreshBirthdayFragment, for the reminder child.
        if (mRemindFragment != null) {
            mRemindFragment.runSync();
        }
    }

    public void refreshDayNoteFragment() {
        // Same null rule, for the day-note child.
        if (mDayNoteFragment != null) {
            mDayNoteFragment.runSync();
        }
    }

    public void refreshAudioFragment() {
        // Same null rule, for the audio child.
        if (mAudioFragment != null) {
            mAudioFragment.runSync();
        }
    }
    /**
     * Only drops the cached references; currentTab is unchanged, so the next show call for a
     * different tab looks its child up by tag again, while the current tab's show call is still
     * skipped by its guard.
     */
    public void removeAllFragments() {
        mAudioFragment = null;
        mRemindFragment = null;
        mDayNoteFragment = null;
        mBirthdayFragment = null;
        Log.e("TmpDebug", "exec removeAllInnerFragments:::::::::");
    }
}
