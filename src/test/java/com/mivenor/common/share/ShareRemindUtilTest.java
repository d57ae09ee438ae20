/*
 * Checks sharing a reminder through the clipboard between two devices within one app.
 * forwardAndImport saves a new remind, forwards it from the search screen's detail sheet (which
 * puts the share text on the clipboard), then opens the search screen again as the receiver. That
 * screen must start ManipulateRemindActivity for the text and empty the clipboard, and the
 * editor's save stores the import. The test runs this twice and checks that both imports are
 * stored beside their originals.
 */
package com.mivenor.common.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.mivenor.backend.NoBackend;
import com.mivenor.calendar.R;
import com.mivenor.hill.activity.ManipulateRemindActivity;
import com.mivenor.hill.activity.SearchItemsActivity;
import com.mivenor.hill.activity.SearchItemsActivityTest;
import com.mivenor.hill.common.dao.RemindHelper;
import com.mivenor.hill.common.dao.RemindRepository;
import com.mivenor.hill.common.vo.CalendarEvent;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** A reminder shared as clipboard text by one user is offered for import on another user's device. */
@RunWith(RobolectricTestRunner.class)
public class ShareRemindUtilTest {
    @Rule
    public final NoBackend noBackend = new NoBackend();
    private final Context app = RuntimeEnvironment.getApplication();

    /** Saves a remind that was never synced, forwards it from its detail sheet and imports the pasted text. */
    private long forwardAndImport(String name, String keyword) {
        CalendarEvent remind = new CalendarEvent();
        remind.initDefaults();
        remind.setName(name);
        remind.setYear(2031);
        remind.setMonth(6);
        remind.setDay(1);
        // The returned id is the original's number, which the test later finds on the imported
        // copy.
        long id = RemindHelper.insertRemind(app, remind);

        // the sender forwards it from its detail sheet and pastes the text
        SearchItemsActivity sender = Robolectric.buildActivity(SearchItemsActivity.class).setup().get();
        // Searching by keyword fills the list; the first child is assumed to be the remind just
        // saved.
        RecyclerView list = SearchItemsActivityTest.search(sender, keyword);
        list.getChildAt(0).performClick();
        // Confirms the detail sheet's top menu button, which brings up an alert whose negative
        // button carries out the forward.
        ShadowDialog.getLatestDialog().findViewById(R.id.top_menu_ok_button_4dialog).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Drains the looper so the clipboard write posted by the forward is done before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShareRemindUtil.readClipboard(app).startsWith("分享的日程【"));

        // the receiver's device has not exported that text; its app comes to the front
        ForwardRemindPrefs.setLastRemindMd5("");
        SearchItemsActivity receiver = Robolectric.buildActivity(SearchItemsActivity.class).setup().get();
        // Building the receiver is enough: on start it finds the share text and launches the
        // editor without any tap.
        Intent forward = shadowOf(receiver).getNextStartedActivity();
        assertEquals(ManipulateRemindActivity.class.getName(), forward.getComponent().getClassName());
        // The clipboard is emptied once the text is taken, so the next activity start does not
        // offer it again.
        assertEquals("", ShareRemindUtil.readClipboard(app));

        ManipulateRemindActivity editor = Robolectric.buildActivity(ManipulateRemindActivity.class, forward).setup().get();
        // Saving in the editor is what stores the imported remind.
        editor.findViewById(R.id.top_menu_ok_button).performClick();
        return id;
    }

    @Test
    public void remindsCopiedByOneUserAreEachImportedFromTheClipboardAsForwardedReminds() {
        long movie = forwardAndImport("看电影", "电影");
        long concert = forwardAndImport("听音乐会", "音乐会");

        Map<String, Long> imported = new HashMap<>();
        // Every remind not numbered movie or concert is an import; its month must survive the
        // round trip.
        for (CalendarEvent ev : RemindRepository.getInstance(app).getDailyReminds()) {
            if (ev.getNo() != movie && ev.getNo() != concert) {
                assertEquals(6, ev.getMonth());
                // Keyed by name, with the repeat type kept as the value, which must equal the
                // original's number.
                imported.put(ev.getName(), (long) ev.getRepeatType());
            }
        }
        assertEquals(2, imported.size());
        assertEquals(movie, (long) imported.get("看电影"));
        assertEquals(concert, (long) imported.get("听音乐会"));
    }
}
