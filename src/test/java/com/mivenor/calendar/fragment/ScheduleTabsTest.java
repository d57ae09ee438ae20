/*
 * Seeds the database with a reminder, a birthday, a day note and an audio reminder, opens the
 * schedule screen from the drawer, and checks that each of its four tabs lists them and deletes
 * them both from the list and from storage. Switching a tab waits until its RecyclerView reaches a
 * row count, then lays the list out so rows exist as child views to read and click. NoBackend
 * empties the database before each test.
 */
package com.mivenor.calendar.fragment;

import com.mivenor.backend.NoBackend;
import com.mivenor.calendar.activity.FreshMainScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gigamole.navigationtabstrip.NavigationTabStrip;
import com.mivenor.calendar.R;
import com.mivenor.calendar.activity.MainActivity;
import com.mivenor.common.EventBus;
import com.mivenor.hill.common.dao.AudioRemindManager;
import com.mivenor.hill.common.dao.DayNoteActions;
import com.mivenor.hill.common.dao.DayNoteManager;
import com.mivenor.hill.common.dao.RemindHelper;
import com.mivenor.hill.common.dao.RemindRepository;
import com.mivenor.hill.common.vo.AudioRemind;
import com.mivenor.hill.common.vo.CalendarEvent;
import com.mivenor.hill.common.vo.DayNote;
import com.mivenor.hill.common.vo.RemindItem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The schedule screen's four tabs list what the database holds, and delete from it. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTabsTest {
    @Rule
    public final NoBackend noBackend = new NoBackend();
    /**
     * Robolectric's application for the current test, used for every repository and helper call.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        FreshMainScreen.reset();
    }

    /** Shows tab index of the strip and waits until its list (loaded in the background) has count rows. */
    private static RecyclerView tab(MainActivity activity, int index, String tag, int count) {
        ((NavigationTabStrip) activity.findViewById(R.id.top_tab_bar)).setTabIndex(index);
        shadowOf(Looper.getMainLooper()).idle();
        // The tag names the fragment added for this tab; its view must exist by now or getView
        // returns null and the lookup fails.
        RecyclerView list = activity.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.scheduleItems);
        return await(list, count);
    }

    private static RecyclerView await(RecyclerView list, int count) {
        // Up to 500 rounds of idle and a 10 ms sleep, about five seconds, for the background load
        // to deliver count rows.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() != count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertEquals(count, list.getAdapter().getItemCount());
        // Measure and layout at 480 by 800 px create the child views that name and deleteRow read
        // by index.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static String name(RecyclerView list, int row) {
        // getChildAt indexes laid-out children, which match adapter positions only while the list
        // is scrolled to the top.
        return ((TextView) list.getChildAt(row).findViewById(R.id.tvName)).getText().toString();
    }

    private static void deleteRow(RecyclerView list, int row) {
        list.getChildAt(row).performClick();
        // The delete button of the most recent dialog, the one the row click opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_4bottom_dialog).performClick();
    }

    private static CalendarEvent remind(String name, int day) {
        CalendarEvent ev = new CalendarEvent();
        // initDefaults runs before the setters, which then overwrite name and date; every seeded
        // reminder falls in March 2031.
        ev.initDefaults();
        ev.setName(name);
        ev.setYear(2031);
        ev.setMonth(3);
        ev.setDay(day);
        return ev;
    }

    @Test
    public void eachTabListsTheStoredItemsAndDeletesThem() {
        RemindHelper.insertRemind(app, remind("交房租", 10));
        RemindItem birthday = new RemindItem();
        birthday.setContent("张三");
        birthday.setYear(1990);
        birthday.setMonth(4);
        birthday.setDay(2);
        RemindHelper.insertItem(app, birthday);
        DayNote note = new DayNote();
        note.setTitle("读书");
        note.setYear(2031);
        note.setMonth(3);
        note.setDay(10);
        DayNoteActions.insertNote(app, note);
        AudioRemind audio = new AudioRemind();
        audio.setName("none.wav");
        audio.setYear(2031);
        audio.setMonth(3);
        audio.setDay(10);
        AudioRemindManager.getInstance(app).insert(audio);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_schedule, 0);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView reminds = tab(activity, 0, "RemindFragmentTAG", 1);
        assertEquals("交房租", name(reminds, 0));
        // a reminder saved elsewhere shows after the bus message
        RemindHelper.insertRemind(app, remind("体检", 12));
        // The tab reloads on the REFRESH_ALL_REMIND bus message, reaching two rows.
        EventBus.getInstance().post("REFRESH_ALL_REMIND");
        await(reminds, 2);
        // Deleting row 0 leaves 体检, so 交房租 was listed first; getDailyReminds holding one entry
        // shows the delete reached storage too.
        deleteRow(reminds, 0);
        await(reminds, 1);
        assertEquals("体检", name(reminds, 0));
        assertEquals(1, RemindRepository.getInstance(app).getDailyReminds().size());

        RecyclerView birthdays = tab(activity, 1, "BirthdayFragmentTAG", 1);
        // The birthday row shows the stored content with 的生日 appended.
        assertEquals("张三的生日", name(birthdays, 0));
        deleteRow(birthdays, 0);
        await(birthdays, 0);
        assertEquals(0, RemindRepository.getInstance(app).getSortedItems().size());

        RecyclerView notes = tab(activity, 2, "DayNoteFragmentTAG", 1);
        assertEquals("读书", name(notes, 0));
        deleteRow(notes, 0);
        await(notes, 0);
        assertEquals(0, DayNoteManager.getInstance(app).findUnfinished().size());

        RecyclerView audios = tab(activity, 3, "AudioFragmentTAG", 1);
        // The audio row's name is not checked, only that deleting it empties both the tab and
        // findPending.
        deleteRow(audios, 0);
        await(audios, 0);
        assertEquals(0, AudioRemindManager.getInstance(app).findPending().size());

        // The main screen made anew in the same process shows the first tab, the strip on it too.
        controller.pause().stop().destroy();
        // A new MainActivity in the same JVM, after the old one is destroyed, must show tab 0
        // again and not the audio tab chosen last.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_schedule, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("RemindFragmentTAG").isVisible());
        // The strip's own index must also read 0, not only the visible fragment.
        assertEquals(0, ((NavigationTabStrip) activity.findViewById(R.id.top_tab_bar)).getTabIndex());
    }

    @Test
    public void monthHeadersFollowTheListAndItsRebuiltViews() {
        RemindHelper.insertRemind(app, remind("交房租", 10));
        // Only year and month are set on these notes and on the audio reminder; the day stays
        // unset.
        DayNote april = new DayNote(), march = new DayNote();
        april.setTitle("四月");
        april.setYear(2031);
        april.setMonth(4);
        DayNoteActions.insertNote(app, april);
        march.setTitle("三月");
        march.setYear(2031);
        march.setMonth(3);
        DayNoteActions.insertNote(app, march);
        AudioRemind audio = new AudioRemind();
        audio.setName("none.wav");
        audio.setYear(2031);
        audio.setMonth(3);
        AudioRemindManager.getInstance(app).insert(audio);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_schedule, 0);
        shadowOf(Looper.getMainLooper()).idle();

        // the later month saved first: each month gets its header
        RecyclerView notes = tab(activity, 2, "DayNoteFragmentTAG", 2);
        assertEquals("三月", name(notes, 1));
        // The gap between the two rows, less 1 px, must be 100: the header sits between the months
        // without being an adapter row, as the count of 2 shows.
        assertEquals(100, notes.getChildAt(1).getTop() - notes.getChildAt(0).getBottom() - 1);

        // a tab whose view is built again lays its list out with a header
        String[] tags = {"RemindFragmentTAG", "DayNoteFragmentTAG", "AudioFragmentTAG"};
        // The birthday tab, index 1, is left out; the counts are the rows seeded for tabs 0, 2 and
        // 3.
        int[] indexes = {0, 2, 3}, counts = {1, 2, 1};
        FragmentManager fm = activity.getSupportFragmentManager();
        for (int i = 0; i < tags.length; i++) {
            tab(activity, indexes[i], tags[i], counts[i]);
            Fragment fragment = fm.findFragmentByTag(tags[i]);
            // Detaching and attaching with commitNow tears down and rebuilds the fragment's view
            // at once, so the list found afterwards is a new RecyclerView.
            fm.beginTransaction().detach(fragment).commitNow();
            fm.beginTransaction().attach(fragment).commitNow();
            RecyclerView list = await(fragment.getView().findViewById(R.id.scheduleItems), counts[i]);
            // The first row starting at 100 px shows the rebuilt list still reserves the header
            // space above its first item.
            assertEquals(100, list.getChildAt(0).getTop());
        }
    }
}
