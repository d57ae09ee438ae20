/*
 * Checks that the link stored in a reminder's system calendar event leads back to that reminder's
 * full-screen clock screen. The test saves a reminder and its system event into a real
 * CalendarProvider2, then reads the link from the event's description. It opens WelcomeActivity
 * with that link and finds the clock intent that screen starts. It then runs the clock screen from
 * that intent and deletes the reminder from it. Deleting must mark the reminder with status -1 and
 * leave the calendar provider with no events at all.
 */
package com.mivenor.hill.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.widget.TextView;

import com.android.providers.calendar.CalendarProvider2;
import com.mivenor.backend.NoBackend;
import com.mivenor.calendar.R;
import com.mivenor.calendar.activity.WelcomeActivity;
import com.mivenor.common.CalendarReminder;
import com.mivenor.hill.common.dao.RemindHelper;
import com.mivenor.hill.common.vo.CalendarEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The link of a system reminder opens the full-screen alert of that reminder, which can delete it. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenClockActivityTest {
    @Rule
    public final NoBackend noBackend = new NoBackend();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Counts every event row in the provider, not only this reminder's, so the final zero shows
     * that the delete removed the only system event the test created.
     */
    private int systemEvents() {
        Cursor c = app.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events.DESCRIPTION}, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void alertLinkOpensTheClockScreenOfThatRemind() {
        // The calendar permissions and the provider registration must both be in place before
        // RemindHelper or CalendarReminder touch the provider.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Robolectric.setupContentProvider(CalendarProvider2.class, CalendarContract.AUTHORITY);
        CalendarEvent remind = new CalendarEvent();
        remind.initDefaults();
        remind.setName("去机场");
        // insertRemind returns the new row id, and it is set back on the event so that
        // updateReminder writes the system event for that stored row.
        long id = RemindHelper.insertRemind(app, remind);
        remind.setId(id);
        CalendarReminder.updateReminder(remind, app);
        // Only one event exists at this point, so the first row's description is the link written
        // for this reminder; it is parsed as the Uri that a viewer would send.
        Cursor c = app.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events.DESCRIPTION}, null, null, null);
        assertTrue(c.moveToFirst());
        Uri link = Uri.parse(c.getString(0));
        c.close();

        Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup();
        // Running the main looper for three seconds lets any posted or delayed start from
        // WelcomeActivity happen before the started intents are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent clock = null;
        // Drains the queue of started intents and keeps the last one aimed at
        // FullScreenClockActivity; every other started screen is skipped.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            if (FullScreenClockActivity.class.getName().equals(i.getComponent().getClassName())) {
                clock = i;
            }
        }
        assertNotNull(clock);

        // The clock screen is built from the exact intent that WelcomeActivity produced, so the
        // name label proves the link resolved to this reminder.
        FullScreenClockActivity activity = Robolectric.buildActivity(FullScreenClockActivity.class, clock).setup().get();
        assertEquals("去机场", ((TextView) activity.findViewById(R.id.nameLabel)).getText().toString());

        // Deleting must finish the screen, keep the reminder row with status -1 rather than
        // removing it, and drop its system event.
        activity.findViewById(R.id.delete_4bottom_dialog).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(-1, RemindHelper.findRemindById(app, id).getStatus());
        assertEquals(0, systemEvents());
    }
}
