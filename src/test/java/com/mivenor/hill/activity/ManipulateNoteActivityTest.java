/*
 * Runs the note editor once with an empty form, once to create a note for a date and once to edit
 * it, and reads the stored notes back through DayNoteManager. The save helper fills the title and
 * content, requires OK to be enabled, presses it and checks that the screen closes. A new note
 * takes its date from the YEAR_PARAM, MONTH_PARAM and DAY_PARAM extras. An edit passes the stored
 * note as VO_PARAM.
 */
package com.mivenor.hill.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.mivenor.backend.NoBackend;
import com.mivenor.calendar.R;
import com.mivenor.hill.common.dao.DayNoteManager;
import com.mivenor.hill.common.vo.DayNote;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ManipulateNoteActivityTest {
    @Rule
    public final NoBackend noBackend = new NoBackend();
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Fails the test if OK is still disabled with the given title and content, or if pressing it
     * does not finish the screen.
     */
    private static ManipulateNoteActivity save(Intent intent, String title, String content) {
        ManipulateNoteActivity activity = Robolectric.buildActivity(ManipulateNoteActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.etNoteTitle)).setText(title);
        ((EditText) activity.findViewById(R.id.etNoteContent)).setText(content);
        Button ok = activity.findViewById(R.id.top_menu_ok_button);
        assertTrue(ok.isEnabled());
        ok.performClick();
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void noteIsSavedForItsDayAndEdited() {
        Intent intent = new Intent(app, ManipulateNoteActivity.class)
                .putExtra("YEAR_PARAM", 2026).putExtra("MONTH_PARAM", 3).putExtra("DAY_PARAM", 14);
        // An editor with nothing typed must keep OK disabled.
        ManipulateNoteActivity empty = Robolectric.buildActivity(ManipulateNoteActivity.class, intent).setup().get();
        assertFalse(empty.findViewById(R.id.top_menu_ok_button).isEnabled());

        save(intent, "体检", "空腹");
        List<DayNote> notes = DayNoteManager.getInstance(app).findByDate(2026, 3, 14);
        assertEquals(1, notes.size());
        assertEquals("体检", notes.get(0).getTitle());
        assertEquals("空腹", notes.get(0).getContent());

        // The edit reuses the content and changes only the title, so a single note with the new
        // title shows that the stored row was updated rather than duplicated.
        save(new Intent(app, ManipulateNoteActivity.class).putExtra("VO_PARAM", notes.get(0)), "复查", "空腹");
        notes = DayNoteManager.getInstance(app).findByDate(2026, 3, 14);
        assertEquals(1, notes.size());
        assertEquals("复查", notes.get(0).getTitle());
        // After an edit the note carries status 1.
        assertEquals(1, notes.get(0).getStatus());
    }
}
