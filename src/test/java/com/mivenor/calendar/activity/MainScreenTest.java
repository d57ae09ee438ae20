package com.mivenor.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;

import com.mivenor.backend.StandInBackend;
import com.mivenor.calendar.R;
import com.mivenor.hill.activity.FullScreenClockActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public final StandInBackend backend = new StandInBackend();
    /**
     * Set only by startFromLauncher; it stays null in tests that never build the main screen,
     * hence the null check in tearDown.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The bus keeps the main screen's last tab for the process; every test starts afresh.
        FreshMainScreen.reset();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private MainActivity startFromLauncher() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        assertFalse(welcome.isFinishing());
        // The splash is not finishing before this idle and is finishing after three seconds of
        // looper time, the delay before it opens the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(welcome.isFinishing());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The main screen is built from the very intent the splash produced, so its extras reach
        // MainActivity.
        controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private boolean tabVisible(MainActivity main, String tag) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        // findFragmentByTag returns null for a tab never added, which counts as not visible.
        return fragment != null && fragment.isVisible();
    }

    @Test
    public void launcherSplashOpensMainScreenOnCalendarTab() {
        MainActivity main = startFromLauncher();
        assertTrue(tabVisible(main, "CalendarFragmentTAG"));
        // isShown is true only when the view and all its ancestors are visible, so the layout is
        // on screen and not merely inflated.
        assertTrue(main.findViewById(R.id.slSchedule).isShown());
    }

    @Test
    public void splashLeftWithinThreeSecondsOpensNoMainScreen() {
        ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // Finishing and destroying the splash before its delay must cancel the pending start; the
        // three seconds idled afterwards would otherwise run it.
        splash.get().finish();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void reminderLinkOpensClockOverMainScreen() {
        // The no=7 parameter must arrive as the clock's REMIND_NO extra 7; the uuid parameter is
        // not checked here.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mivenor://remind?no=7&uuid=u-7"));
        Robolectric.buildActivity(WelcomeActivity.class, link).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Started together, the clock last, so it is on top of the main screen (newest comes first here).
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent clock = app.getNextStartedActivity();
        assertEquals(FullScreenClockActivity.class.getName(), clock.getComponent().getClassName());
        assertEquals(7, clock.getIntExtra("REMIND_NO", 0));
        assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());

        // A link whose number is no number opens the main screen alone.
        Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("mivenor://remind?no=abc"))).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        // Null means nothing else was started, so the link with a bad number opened no clock.
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void drawerMenuSwitchesTabs() {
        MainActivity main = startFromLauncher();
        NavigationView nav = main.findViewById(R.id.nav_view);

        // performIdentifierAction fires the drawer item as a tap would, and idle then lets the
        // fragment transaction run.
        nav.getMenu().performIdentifierAction(R.id.nav_schedule, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabVisible(main, "ScheduleFragmentTAG"));
        assertFalse(tabVisible(main, "CalendarFragmentTAG"));

        nav.getMenu().performIdentifierAction(R.id.nav_setting, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabVisible(main, "SettingFragmentTAG"));
        assertFalse(tabVisible(main, "ScheduleFragmentTAG"));

        nav.getMenu().performIdentifierAction(R.id.nav_calendar, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabVisible(main, "CalendarFragmentTAG"));
        assertFalse(tabVisible(main, "SettingFragmentTAG"));
    }

    @Test
    public void secondBackWithinOneSecondExits() {
        MainActivity main = startFromLauncher();
        // System.exit is turned into a SecurityException carrying the status, so the test JVM
        // survives and the status can be checked; the earlier manager is put back in finally.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Every other permission is allowed, so only exit is blocked.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onBackPressed();
            assertEquals(main.getString(R.string.exit_app_hint), ShadowToast.getTextOfLatestToast());
            // The 1.5 s gap exceeds one second; the third Back, 0.5 s after the second, falls
            // within the window and must call exit.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            main.onBackPressed();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            main.onBackPressed();
            fail("second Back within 1 s did not exit");
        } catch (SecurityException e) {
            // The message built in checkExit shows exit was called with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
