/*
 * Runs the app's main screen: a navigation drawer whose header shows the login state and avatar,
 * and one container that switches between calendar, schedule and setting fragments. setupActionBar
 * builds the views and takes the date and fragment index from state saved on the EventBus
 * singleton, or from the launch intent if none is saved. It then subscribes to string messages on
 * that bus and schedules delayed update and school checks. Each goto method reuses a fragment from
 * a field or finds it by tag, adds it only when needed, hides the other two and records
 * mFragmentIndex. When finishing or destroyed, saveStateAndRelease writes the index and date back
 * to the bus once and disposes the subscription.
 */
package com.mivenor.calendar.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;
import com.mivenor.calendar.R;
import com.mivenor.calendar.fragment.CalendarFragment;
import com.mivenor.calendar.fragment.ScheduleFragment;
import com.mivenor.calendar.fragment.SettingFragment;
import com.mivenor.calendar.widget.calendar.CalendarDataHelper;
import com.mivenor.common.BaseFragment;
import com.mivenor.common.EventBus;
import com.mivenor.common.OneShotFlag;
import com.mivenor.common.base.app.BaseActivity;
import com.mivenor.common.calendar.HolidayManager;
import com.mivenor.hill.activity.dialog.AlertDialogHelper;
import com.mivenor.hill.common.dao.DbFacade;
import com.mivenor.hill.setting.avatar.AppSettingsLauncher;
import com.mivenor.hill.setting.avatar.AvatarHelper;
import com.mivenor.hill.setting.avatar.PhotoPickDialog;
import com.mivenor.hill.setting.http.AppUpdateHelper;
import com.mivenor.hill.setting.http.AppVersionChecker;
import com.mivenor.hill.setting.prefs.SchoolPrefs;
import com.mivenor.hill.setting.term.school.SetSchoolActivity;
import com.mivenor.hill.sync.ClientSyncHelper;
import com.mivenor.hill.user.account.UserSession;
import com.mivenor.hill.user.login.UserLoginActivity;

import java.io.File;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * onClick reacts only to the menu button id and opens the drawer; other ids do nothing.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener{
    private static final int THEME_COLOR = Color.parseColor("#303F9F");


    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private CircleImageView headerIcon;
    private TextView emailView;
    private TextView nickNameView;
    /**
     * Built anew on every header-icon click while logged in, and dismissed from its own button
     * listener before the chosen action runs.
     */
    private PhotoPickDialog mAvatarPopupWindow;

    /**
     * Null until the matching goto method first runs; after the activity is recreated they are
     * found again by tag, so the bus handlers and saveStateAndRelease can reach live fragments
     * through them.
     */
    private BaseFragment mCalendarFragment;
    private BaseFragment mScheduleFragment;
    private BaseFragment mSettingFragment;

    /**
     * 0 is calendar, 1 schedule, 2 setting; setupActionBar uses a restored value as an array index
     * to pick the checked drawer item, so only these three values are accepted there.
     */
    private int mFragmentIndex = 0;

    /**
     * Uptimes of the two latest back presses, oldest first; onBackPressed exits when the older one
     * is under 1000 ms before now.
     */
    private long backPressTimes[] = new long[2];

    /**
     * Fixed tags let each fragment be found in the fragment manager after recreation instead of
     * adding a second copy to the container.
     */
    final private String mCalendarFragmentTag = "CalendarFragmentTAG";
    final private String mScheduleFragmentTag = "ScheduleFragmentTAG";
    final private String mSettingFragmentTag = "SettingFragmentTAG";

    /**
     * Set by the first saveStateAndRelease run, so the later call from onDestroy after a finishing
     * onPause does nothing.
     */
    private boolean mDestroyed = false;
    private final String mFragmentIndexKey = "NowSelectedFragmentIndex";

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    /**
     * These extras are read in setupActionBar only when the bus holds no saved state; their
     * defaults come from getMonthOfYear, so the month is read as 1-based, as is the saved month.
     */
    public static void startWithDate(Context context, int year, int month, int day) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("YEAR_PARAM", year);
        intent.putExtra("MONTH_PARAM", month);
        intent.putExtra("DAY_PARAM", day);
        //防止多次打开MainActivity
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Logs the user out, then posts REFRESH_ALL_ITEMS; the handler set up in registerRxBus answers
     * with updateLoginView and refreshCalendarAll, so the views change only once that subscription
     * exists.
     */
    private void refreshAll(){
        UserSession.logout();
        EventBus.getInstance().post("REFRESH_ALL_ITEMS");
        Log.d("MainActivity", "试图刷新所有信息");
    }

    @Override
    protected void setupActionBar() {
        setContentView(R.layout.activity_main);
        // Initialized before the delayed task below calls NetworkUtils.
        Utils.init(getApplication());
        drawerLayout = (DrawerLayout) findViewOrThrow(R.id.dlMain);
        navigationView = (NavigationView) findViewOrThrow(R.id.nav_view);
        navigationView.setItemIconTintList(null);
        navigationView.setCheckedItem(R.id.nav_calendar);
        // The drawer has its header at index 0; the login area, avatar and both text views are
        // looked up inside it.
        RelativeLayout navHeaderLayout = (RelativeLayout)navigationView.getHeaderView(0);


        RelativeLayout loginLayout = navHeaderLayout.findViewById(R.id.make_sure_login);
        // With a valid token and unsynced local records, a warning dialog offers to sync (negative
        // button) or log out anyway (positive) and the listener returns. With a token and an email
        // login, it logs out at once. Every path that does not return ends by opening the login
        // screen, including right after a logout.
        View.OnClickListener loginClickListener = view-> {
            if (UserSession.hasValidToken()) {
                if (ClientSyncHelper.hasLocalRecords()) {
                    AlertDialog dialog = new AlertDialog.Builder(MainActivity.this).create();
                    dialog.setTitle("警告");
                    dialog.setMessage("本地有提醒、生日或者日志未同步到服务器，直接注销将丢失这些记录。");
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "立刻同步到服务器", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ClientSyncHelper.syncLocalRecords();
                        }
                    });

                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "立即注销", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //退出登录
                            refreshAll();
                        }
                        }
                    );
                    dialog.show();
                    // Returning here keeps the login screen closed while the dialog is up; the
                    // logout, if chosen, happens in the button callback.
                    return;
                } else if (UserSession.isLoggedInWithEmail()) {
                        refreshAll();
                }
                // Redraws the header texts so a logout just done is visible before the login
                // screen opens.
                updateLoginView();
            }
             UserLoginActivity.start(MainActivity.this);

        };
        loginLayout.setOnClickListener(loginClickListener);

        headerIcon = (CircleImageView) navHeaderLayout.findViewById(R.id.header_icon);

        emailView = (TextView) navHeaderLayout.findViewById(R.id.tvEmail);
        nickNameView = (TextView) navHeaderLayout.findViewById(R.id.tvNickName);

        // Both header texts share the login-area listener, so tapping any of them follows the same
        // login or logout path.
        emailView.setOnClickListener(loginClickListener);
        nickNameView.setOnClickListener(loginClickListener);
        updateLoginView();//根据登陆状态，刷新登陆相关状态的视图


        setupListeners();
        initDrawer();

        int year;
        int month;
        int day;

        // Today fills in any date part that is missing from the saved state or the intent.
        org.joda.time.DateTime today = org.joda.time.DateTime.now();
        boolean scheduleVisible = false;
        // The saved state comes from saveStateAndRelease, which stores the month already turned to
        // 1-based and the fragment index as mode.
        if (EventBus.getInstance().hasSavedState()) {//有保存的数据和状态，回复状态要根据last保存时的状态
            year  = EventBus.getInstance().getYear();
            month  = EventBus.getInstance().getMonth();
            day  = EventBus.getInstance().getDay();
            mFragmentIndex = EventBus.getInstance().getMode();
            // The index picks the menu id by position, so a saved mode of 1 checks nav_schedule.
            navigationView.setCheckedItem(new int[]{R.id.nav_calendar, R.id.nav_schedule, R.id.nav_setting}[mFragmentIndex]);
            scheduleVisible = EventBus.getInstance().getSavedFlag();

            // A zero in any part replaces the whole date with today rather than mixing parts; a
            // saved day of 0 also discards the saved year and month.
            if(year == 0 || month ==0 || day == 0){
                year = today.getYear();
                month = today.getMonthOfYear();
                day = today.getDayOfMonth();
            }
            Log.e("TmpDebug", "根据onSavedInstance计算出来的跳转日期--------11111");
        } else {
            //没有保存的数据和状态，使用Intent中的日期
            final Intent intent = getIntent();
            year = intent.getIntExtra("YEAR_PARAM", today.getYear());
            month = intent.getIntExtra("MONTH_PARAM", today.getMonthOfYear());
            day = intent.getIntExtra("DAY_PARAM", today.getDayOfMonth());
            Log.e("MainActivity", "根据Intent计算出来的跳转日期------------11111");
        }
        // Subscribed before the fragment switch below, so messages posted from then on find
        // whichever fragment fields are set.
        registerRxBus();

        Log.d("MainActivity", "go to fragment:==========" + mFragmentIndex);
        // Only the calendar case passes the restored date and flag; a saved index other than 0, 1
        // or 2 shows no fragment.
        switch (mFragmentIndex) {
            case 0:
                gotoCalendarFragment(year, month, day, scheduleVisible);
                break;
            case 1:
                gotoScheduleFragment();
                break;
            case 2:
                gotoSettingFragment();
                break;
            default:
                break;
        }
        updateAvatar();
        // Read once and captured, so both delayed tasks act on the same answer.
        final boolean exitRequired = AppUpdateHelper.isExitRequired();
        // After 5000 ms, and only with a network connection, a forced update shows the update
        // prompt; otherwise a general version check runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtils.isConnected()) {
                    if (exitRequired) {
                        AppUpdateHelper.checkAndShowUpdate(MainActivity.this);
                    } else {
                        (new AppVersionChecker(MainActivity.this, false)).checkVersion(true);
                    }
                }
            }
        }, 5000);

        // The school prompt is skipped when a forced exit is pending; the check repeats after the
        // 2500 ms delay because a school may have been set in the meantime.
        if (!exitRequired && !SchoolPrefs.hasSchool()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!SchoolPrefs.hasSchool()) {
                        SetSchoolActivity.start(MainActivity.this);
                    }
                }
            }, 2500);
        }
    }

    /**
     * With a valid token the email shows in white and the nickname field becomes the logout label;
     * otherwise both show login prompts in blue. Every call also requests the storage permission,
     * and a grant reloads the avatar from its cached file.
     */
    private void updateLoginView(){
        if (UserSession.hasValidToken()) {
            emailView.setText(UserSession.getUserEmail());
            emailView.setTextColor(Color.WHITE);
            nickNameView.setText("退出登录");
            nickNameView.setTextColor(Color.WHITE);
        }else{
            emailView.setText("用户没有登录");
            emailView.setTextColor(Color.BLUE);
            nickNameView.setText("点击登录");
            nickNameView.setTextColor(Color.BLUE);
        }
        checkStoragePermission();
    }
    private void setupListeners() {
        // Closes the drawer first. A logged-in user gets the photo picker at the bottom of the
        // main container; anyone else is sent to the login screen.
        headerIcon.setOnClickListener(view -> {
            drawerLayout.closeDrawers();
            if (UserSession.hasValidToken()) {

            // Replaces the lazily cached helper, so the camera, gallery and crop results in
            // onActivityResult go through the helper created for this click.
            mAvatarHelper = new AvatarHelper(MainActivity.this);
            mAvatarPopupWindow = new PhotoPickDialog(MainActivity.this, v -> {
                // The dialog closes first; only the album and camera button ids start an action.
                mAvatarPopupWindow.dismiss();
                switch (v.getId()) {
                    case R.id.btn_pick_photo:
                        getAvatarHelper().pickFromAlbum();
                        break;
                    case R.id.btn_take_photo:
                        getAvatarHelper().takePhoto();
                        break;
                }
            });
            mAvatarPopupWindow.showAtLocation((View) findViewById(R.id.flMainContainer), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                UserLoginActivity.start(this, true);
            }
        });

        // The calendar item uses the restored variant so a date saved on the bus is applied once;
        // returning true marks the tapped item as selected.
        navigationView.setNavigationItemSelectedListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.nav_calendar:
                    gotoCalendarFragmentRestored();
                    break;
                case R.id.nav_schedule:
                    gotoScheduleFragment();
                    break;
                case R.id.nav_setting:
                    gotoSettingFragment();
                    break;
                default:
                    break;
            }
            drawerLayout.closeDrawers();
            return true;
        });
    }


    /**
     * Kept so saveStateAndRelease can end the subscription.
     */
    private io.reactivex.disposables.Disposable rxBusDisposable;

    // 根据RxBus收到的消息刷新对应的Fragment
    private void registerRxBus() {
        Log.d("MainActivity", "RxBus 启动了======================");
        // Every string message first reloads the calendar's day items, task hints and terms, then
        // does the message-specific work. For example REFRESH_ALL_REMIND refreshes the schedule's
        // remind tab if that fragment exists, then, with a calendar fragment present, refreshes
        // task hints once more.
        rxBusDisposable = EventBus.getInstance().observe(String.class)
                .subscribe(msg -> {
                    Log.w("MainActivity", "RxBus get msg======" + msg);
                    refreshCalendarDayItems();

                    refreshCalendarTaskHints();
                    refreshCalendarTerms();

                    if ("REFRESH_ALL_ITEMS".equals(msg)) {
                        updateLoginView();
                        refreshCalendarAll();
                    }else if("REFRESH_LOGIN_INFO".equals(msg)) {
                        updateLoginView();
                        refreshCalendarTerms();
                    } else {//刷新scheduleFragment
                        // Stays null if the schedule was never opened, so the schedule refresh
                        // messages are then ignored.
                        ScheduleFragment fragment = null;
                        if (mScheduleFragment != null) {
                            fragment = (ScheduleFragment) mScheduleFragment;
                        }
                        if ("REFRESH_ALL_REMIND".equals(msg)) {
                            if (fragment != null) {
                                fragment.refreshRemindFragment();
                                Log.d("MainActivity", "startSync @ REFRESH_ALL_REMIND");
                            }
                        } else if ("REFRESH_ALL_BIRTHDAY".equals(msg)) {
                            if (fragment != null) {
                                fragment.refreshBirthdayFragment();
                                Log.d("MainActivity", "startSync @ REFRESH_ALL_BIRTHDAY");
                            }
                        } else if ("REFRESH_ALL_NOTE".equals(msg)) {
                            if (fragment != null) {
                                fragment.refreshDayNoteFragment();
                                Log.d("MainActivity", "startSync @ REFRESH_ALL_NOTE");
                            }
                        } else if ("REFRESH_ALL_AUDIO".equals(msg)) {
                            if (fragment != null) {
                                fragment.refreshAudioFragment();
                            }
                        }

                        // Every message other than the two handled above ends here; REFRESH_TERMS
                        // reloads the terms and any other message reloads the task hints.
                        if (mCalendarFragment != null) {
                            Log.d("MainActivity", "RxBus will refresh CalendarFragment.");
                            if ("REFRESH_TERMS".equals(msg)) {
                                Log.d("MainActivity", "MainActivity需要。refreshCalendarTerms");
                                refreshCalendarTerms();
                            } else {
                                refreshCalendarTaskHints();
                                Log.d("MainActivity", "RxBus will refresh refreshCalendarTaskHints.");
                            }
                        }
                    }
                });
    }

    private void initDrawer() {
        drawerLayout.setScrimColor(Color.TRANSPARENT);//去掉阴影
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivMainMenu:
                drawerLayout.openDrawer(Gravity.START);
                break;
        }
    }

    /**
     * Looks up each of the three tags and hides the fragment found there unless it has the same
     * type as the one being shown, then shows the target. The hide and show calls all join the
     * caller's transaction and take effect when it commits.
     */
    private void showOnlyFragment(final FragmentTransaction transaction, final BaseFragment showFragment) {
        {
            final Fragment fragment = getSupportFragmentManager().findFragmentByTag(mCalendarFragmentTag);
            if (fragment != null
                    && fragment instanceof CalendarFragment
                    && !(showFragment instanceof CalendarFragment)) {
                transaction.hide(fragment);
            }
        }
        {
            final Fragment fragment = getSupportFragmentManager().findFragmentByTag(mScheduleFragmentTag);
            if (fragment != null
                    && fragment instanceof ScheduleFragment
                    && !(showFragment instanceof ScheduleFragment)) {
                transaction.hide(fragment);
            }
        }
        {
            final Fragment fragment = getSupportFragmentManager().findFragmentByTag(mSettingFragmentTag);
            if (fragment != null
                    && fragment instanceof SettingFragment
                    && !(showFragment instanceof SettingFragment)) {
                transaction.hide(fragment);
            }
        }
        transaction.show(showFragment);
    }

    private void gotoScheduleFragment() {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);

        //内存中缓存为空
        if(mScheduleFragment == null){
            final Fragment fragment = getSupportFragmentManager().findFragmentByTag(mScheduleFragmentTag);
            // After recreation the restored instance is reused, so the container never holds two
            // schedule fragments.
            if(fragment != null && fragment instanceof ScheduleFragment){
                mScheduleFragment = (ScheduleFragment)fragment;
                Log.d("MainActivity", "gotoScheduleFragment 使用已有的fragment");
            }else{
                mScheduleFragment = ScheduleFragment.getInstance();
                Log.d("MainActivity", "gotoScheduleFragment 需要重新打开一个mScheduleFragment");
            }

            // Adding a fragment that is already added throws IllegalStateException, so the add is
            // skipped for a restored instance.
            if(!mScheduleFragment.isAdded()){
                transaction.add(R.id.flMainContainer, mScheduleFragment, mScheduleFragmentTag);
            }
        }

        showOnlyFragment(transaction, mScheduleFragment);
        transaction.commit();
        // Stored after the commit; saveStateAndRelease writes this value to the bus as the mode.
        mFragmentIndex = 1;
    }

    private void gotoSettingFragment() {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);

        if(mSettingFragment == null){
            final Fragment fragment = getSupportFragmentManager().findFragmentByTag(mSettingFragmentTag);
            if(fragment != null && fragment instanceof SettingFragment){
                mSettingFragment = (SettingFragment)fragment;
                Log.d("MainActivity", "gotoSettingFragment 使用已有的fragment");
            }else{
                mSettingFragment = SettingFragment.getInstance();
                Log.d("MainActivity", "gotoSettingFragment 需要重新打开一个mSettingFragment");
            }

            if(!mSettingFragment.isAdded()){
                transaction.add(R.id.flMainContainer, mSettingFragment, mSettingFragmentTag);
            }
        }

        showOnlyFragment(transaction, mSettingFragment);
        transaction.commit();
        mFragmentIndex = 2;
    }


    /**
     * Gets or creates the calendar fragment like the other goto methods and passes the date
     * unchanged to setSelectedDate before showing it; from setupActionBar the month arrives
     * 1-based.
     */
    private void gotoCalendarFragment(final int year, final int month, final int day, final boolean flag) {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);

        if(mCalendarFragment == null) {
            final Fragment fragment = getSupportFragmentManager().findFragmentByTag(mCalendarFragmentTag);
            if (fragment != null && fragment instanceof CalendarFragment) {
                mCalendarFragment = (CalendarFragment) fragment;
                Log.d("MainActivity", "gotoCalendarFragment 使用已有的fragment");
            } else {
                mCalendarFragment = CalendarFragment.getInstance();
                Log.d("MainActivity", "gotoCalendarFragment y-m-d 需要重新打开一个mCalendarFragment");
            }

            if(!mCalendarFragment.isAdded()){
                transaction.add(R.id.flMainContainer, mCalendarFragment, mCalendarFragmentTag);
            }
        }
        // The check also keeps the cast from running if the field holds some other BaseFragment.
        if(mCalendarFragment instanceof CalendarFragment){
            ((CalendarFragment)mCalendarFragment).setSelectedDate(year, month, day);
            Log.w("TmpDebug", "@onRetrieveSavedInstance get date:" + year + "--" + month + "--" + day);
        }

        showOnlyFragment(transaction, mCalendarFragment);
        transaction.commit();
        mFragmentIndex = 0;
    }

    /**
     * Shows the calendar like gotoCalendarFragment but takes the date from the bus. If state is
     * saved there, it jumps with the month reduced by one along with the saved flag, then clears
     * the state so the jump happens once; a saved month of 3 reaches gotoDate as 2.
     */
    private void gotoCalendarFragmentRestored() {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);

        if(mCalendarFragment == null) {
            final Fragment fragment = getSupportFragmentManager().findFragmentByTag(mCalendarFragmentTag);
            if (fragment != null && fragment instanceof CalendarFragment) {
                mCalendarFragment = (CalendarFragment) fragment;
                Log.d("MainActivity", "gotoCalendarFragment 使用已有的fragment");
            } else {
                mCalendarFragment = CalendarFragment.getInstance();
                Log.d("MainActivity", "gotoCalendarFragment y-m-d 需要重新打开一个mCalendarFragment");
            }

            if(!mCalendarFragment.isAdded()){
                transaction.add(R.id.flMainContainer, mCalendarFragment, mCalendarFragmentTag);
            }
        }

        showOnlyFragment(transaction, mCalendarFragment);
        transaction.commit();

        final EventBus es = EventBus.getInstance();
        if(es.hasSavedState()){
            final int year = EventBus.getInstance().getYear();
            final int month = EventBus.getInstance().getMonth();
            final int day = EventBus.getInstance().getDay();

            if(mCalendarFragment instanceof CalendarFragment){
                ((CalendarFragment)mCalendarFragment).gotoDate(year, month-1, day, EventBus.getInstance().getSavedFlag());
                Log.w("TmpDebug", "@onRetrieveSavedInstance mCalendarFragment goto date:" + year + "--" + month + "--" + day);
            }

            es.clearSavedState();
        }
        mFragmentIndex = 0;
    }

    /**
     * The instanceof test is false for null, so before the calendar is first shown this does
     * nothing; the same holds for the other refresh helpers.
     */
    private void refreshCalendarDayItems() {
        if (mCalendarFragment != null && mCalendarFragment instanceof CalendarFragment) {
            ((CalendarFragment) mCalendarFragment).loadDayItems();
        }
    }

    private void refreshCalendarAll() {
        if (mCalendarFragment != null && mCalendarFragment instanceof CalendarFragment) {
            ((CalendarFragment) mCalendarFragment).refreshMonthViews();
        }
    }

    private void refreshCalendarTaskHints() {
        if (mCalendarFragment == null || !(mCalendarFragment instanceof CalendarFragment)) {
            return;
        }

        final CalendarFragment calendarFragment = ((CalendarFragment) mCalendarFragment);
        // The holiday cache is cleared before the marks are rebuilt, so refreshMarkedDays reads
        // fresh data.
        HolidayManager.getInstance(getApplicationContext()).clearCache();
        calendarFragment.refreshMarkedDays();
    }

    private void refreshCalendarTerms() {
        if (mCalendarFragment != null && mCalendarFragment instanceof CalendarFragment) {
            // Order matters here: terms are reloaded before getSchoolNo's school goes to the DbFacade
            // cache, and the schedule reloads last.
            CalendarDataHelper.reloadTerms(this.getApplicationContext());
            DbFacade.refreshCache(getApplicationContext(), CalendarDataHelper.getSchoolNo(this.getApplicationContext()));
            ((CalendarFragment) mCalendarFragment).reloadSchedule();
        }
    }

    /**
     * An open drawer only closes. Otherwise the window shifts: the older slot takes the newer time
     * and the newer slot takes now. With presses at 5000 and 5600 ms uptime the gap is 600 ms,
     * under 1000, so the process exits; a slower second press just shows the hint again.
     */
    @Override
    public void onBackPressed() {
        Log.e("HillBack", "onBackPressed@MainActivity");
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            System.arraycopy(backPressTimes, 1, backPressTimes, 0, backPressTimes.length-1);
            backPressTimes[backPressTimes.length-1] = SystemClock.uptimeMillis();
            if((SystemClock.uptimeMillis() - backPressTimes[0]) < 1000){
                Log.e("ERRORLog","ERRORLog");
                // System.exit ends the process without activity callbacks, so saveStateAndRelease
                // does not run on this path.
                System.exit(0);

            }
            else{
                Toast.makeText(this, getString(R.string.exit_app_hint), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                drawerLayout.openDrawer(Gravity.START);
                break;
        }
        return false;
    }

    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.START);
    }

    /**
     * Runs at most once because of mDestroyed. It resets the bus, then stores the fragment index,
     * the selected date and a saved-state mark, which setupActionBar and
     * gotoCalendarFragmentRestored read next time. The month is stored plus one: a selected month
     * of 0 is saved as 1, matching the 1-based month setupActionBar reads and the minus one
     * applied before gotoDate. Without a calendar fragment, today's date is stored.
     */
    private void saveStateAndRelease(){
        Log.d("MainActivity", "realDestroy已经被执行了，目前fragment index=" + mFragmentIndex);

        if (!mDestroyed) {
            EventBus.getInstance().reset();
            EventBus.getInstance().setMode(mFragmentIndex);

            final int year;
            final int month;
            final int day;
            if(mCalendarFragment != null){//针对日历数据，保存到状态信息
                final CalendarFragment fragment = (CalendarFragment)mCalendarFragment;
                year = fragment.getSelectedYear();
                month = fragment.getSelectedMonth() + 1;
                day = fragment.getSelectedDay();
                OneShotFlag.setFlag(fragment.isScheduleVisible());
                Log.e("TmpDebug", "CalendarWeekModeConst.setIsInWeekMode()::::" + fragment.isScheduleVisible());
            }else{
                org.joda.time.DateTime today = org.joda.time.DateTime.now();
                year = today.getYear();
                month = today.getMonthOfYear();
                day = today.getDayOfMonth();
            }

            if(mScheduleFragment != null){
                ((ScheduleFragment)mScheduleFragment).removeAllFragments();
            }

            //设置普通状态信息
            EventBus.getInstance().setDate(year, month, day);
            EventBus.getInstance().setSavedState(true);
            Log.w("TmpDebug", "@realDestroy, saved date:" + year + "--" + month + "--" + day);

            // Disposing stops bus messages from calling into this activity after it is released.
            rxBusDisposable.dispose();
            Log.w("MainActivity", "RxBus被回收了");
            mDestroyed = true;
        }
    }

    @Override
    public void onDestroy() {
        // State is saved before super.onDestroy; after a finishing onPause this call returns
        // without doing anything.
        saveStateAndRelease();
        super.onDestroy();
    }


    /**
     * Loads the saved avatar only for a logged-in user with a header file; a null bitmap, any
     * Throwable while loading, or a missing login or file all show the default male drawable.
     */
    private void updateAvatar() {
        if(UserSession.hasValidToken() && getAvatarHelper().hasHeaderFile()){
            try{
                Bitmap bmp = getAvatarHelper().loadAvatarBitmap();
                if(bmp != null) {
                    headerIcon.setImageBitmap(bmp);
                }else{
                    headerIcon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.male));
                }
            } catch (Throwable e){
                headerIcon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.male));
            }
        }else{
            headerIcon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.male));
        }
    }

    /**
     * Called when the storage permission is granted; unlike updateAvatar, it sets the loaded
     * bitmap directly, without the null check and the catch.
     */
    private void setAvatarFromCache(){
        if(UserSession.hasValidToken() && getAvatarHelper().hasHeaderFile()){
            headerIcon.setImageBitmap(getAvatarHelper().loadAvatarBitmap());
        }else{
            headerIcon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.male));
        }
    }

    /**
     * requestEach emits one result for the single permission: granted reloads the avatar, denied
     * with a rationale shows a warning toast, and denied without one offers to open the app
     * settings page.
     */
    private void checkStoragePermission() {
        new com.tbruyelle.rxpermissions2.RxPermissions(MainActivity.this)
            .requestEach(Manifest.permission.READ_EXTERNAL_STORAGE)
            .subscribe(aPermission -> {
                if (aPermission.granted) {
                    setAvatarFromCache();
                } else if (aPermission.shouldShowRequestPermissionRationale) {
                    es.dmoral.toasty.Toasty.warning(MainActivity.this, "app需要读取存储权限，否则无法完成设置头像的工作。请再次设置头像。",
                        Toast.LENGTH_LONG).show();
                } else {
                    AlertDialogHelper.showAlert(
                        MainActivity.this,
                        "app需要读取存储权限！","请在设置好权限后，再次设置头像操作。需要跳转到app权限设置页面吗？", true,
                        "是", () -> { AppSettingsLauncher.openAppSettings(MainActivity.this); },
                        "否", null);
                }
            });
    }

    /**
     * Created on first use by getAvatarHelper and replaced on each header-icon click while logged
     * in.
     */
    AvatarHelper mAvatarHelper;
    public AvatarHelper getAvatarHelper(){
        if(mAvatarHelper == null){
            mAvatarHelper = new AvatarHelper(MainActivity.this);
        }

        return mAvatarHelper;
    }

    /**
     * Codes 71, 72 and 73 are the camera, gallery and crop results named in the comments below;
     * camera and gallery results both lead to cropImage, and the crop result saves the avatar.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 71://如果是启动相机返回的
                Log.e("header1", "PHOTO_REQUEST_CAREMA");
                // A cancelled camera wrote no photo, so no crop starts.
                if (resultCode != RESULT_OK) {
                    break;
                }
                // The camera wrote to the helper's photo file, so that file's URI is what gets
                // cropped.
                File picture = getAvatarHelper().getPhotoFile();
                Uri uri1 = Uri.fromFile(picture);//文件路径转成uri
                Log.e("header1", "Uri.fromFile");
                getAvatarHelper().cropImage(uri1);//剪切照片
                Log.e("header1", "crop(uri1)---------");
                break;
            case 72://如果是访问相册返回的
                Log.e("header1", "PHOTO_REQUEST_GALLERY");
                // A cancelled gallery pick returns null data, and no crop starts.
                if (data != null) {//如果有文件
                    Uri uri = data.getData();
                    getAvatarHelper().cropImage(uri);//开始传递uri到剪切方法中
                }
                break;
            case 73://剪切完成
                Log.e("header1", "PHOTO_REQUEST_CROP");
                if (data != null) {//如果有文件
                    // The cropped bitmap comes back in the "data" extra; the permission check then
                    // calls setAvatarFromCache when access is granted.
                    Bitmap bm = data.getParcelableExtra("data");
                    getAvatarHelper().saveAvatar(this, bm);

                    //检查SDCard权限
                    checkStoragePermission();
                }
                // The camera photo file is deleted after every crop result, whether or not data
                // came back; a failure is only printed.
                try {
                    getAvatarHelper().getPhotoFile().delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

        }
    }




    @Override
    protected void onResume() {
        super.onResume();
        // Message 2 is sent to MyApplication's handler only when both static fields equal 1.
        if(MyApplication.broadcastStatus == 1 && MyApplication.mainPageState == 1) {
                Log.e("MyApplicationMain", "在首页注册广播@MainActivity");
                Message msg = MyApplication.messageHandler.obtainMessage();
                msg.what = 2;
                MyApplication.messageHandler.sendMessage(msg);
        }
        else{
            Log.e("MyApplicationMain", "不用在首页注册广播");
    }}

    @Override
    protected void onPause() {
        super.onPause();
        // While finishing, message 99 goes to the handler and state is saved here, so the later
        // onDestroy call finds mDestroyed set.
        if(isFinishing()){
            //如果是完全退出APP
            Message msg = MyApplication.messageHandler.obtainMessage();
            msg.what = 99;
            MyApplication.messageHandler.sendMessage(msg);
            saveStateAndRelease();
        }
        else if(MyApplication.mainPageState == 2) {
            Log.e("MyApplicationMain", "在首页注销广播");
            Message msg = MyApplication.messageHandler.obtainMessage();
            msg.what = 3;
            MyApplication.messageHandler.sendMessage(msg);
        }
        else{
            Log.e("MyApplicationMain", "不用在首页注销广播");
        }
    }
}
