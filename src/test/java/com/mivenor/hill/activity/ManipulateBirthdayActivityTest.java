/*
 * Drives the birthday editor through creating a birthday, surviving a recreation and then editing
 * it, and checks what lands in the stores. A birthday is saved as a RemindItem that RemindHelper
 * reports with remind type 1, plus one yearly event in the system calendar. The test reuses the
 * pick, ok and systemEvents helpers from ManipulateRemindActivityTest, so changes to those helpers
 * affect this test too. Editing through VO_PARAM must update the same item and the same system
 * event rather than add new ones.
 */
package com.mivenor.hill.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.CalendarContract;
import android.widget.EditText;

import com.android.providers.calendar.CalendarProvider2;
import com.mivenor.backend.NoBackend;
import com.mivenor.calendar.R;
import com.mivenor.hill.common.dao.RemindHelper;
import com.mivenor.hill.common.dao.RemindRepository;
import com.mivenor.hill.common.vo.RemindItem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ManipulateBirthdayActivityTest {
    @Rule
    public final NoBackend noBackend = new NoBackend();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every test here writes system events, so the calendar provider and its permissions are set
     * up before each one.
     */
    @Before
    public void setUp() {
        Robolectric.setupContentProvider(CalendarProvider2.class, CalendarContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    }

    @Test
    public void birthdayIsSavedAsRemindType1WithItsSystemReminderAndEdited() {
        // The date comes in as YEAR_PARAM, MONTH_PARAM and DAY_PARAM extras, and the same three
        // values are later used to read the birthday back.
        ActivityController<ManipulateBirthdayActivity> controller = Robolectric.buildActivity(ManipulateBirthdayActivity.class,
                new Intent(app, ManipulateBirthdayActivity.class)
                        .putExtra("YEAR_PARAM", 2031).putExtra("MONTH_PARAM", 5).putExtra("DAY_PARAM", 20)).setup();
        Activity create = controller.get();
        // OK stays disabled until a name is typed.
        assertFalse(create.findViewById(R.id.top_menu_ok_button).isEnabled());
        ((EditText) create.findViewById(R.id.etRemindName)).setText("妈妈");
        // The first three wheels keep the date from the intent; only the fourth and fifth wheels
        // are turned, to 08 and 00, which the hour 8 and minute 0 checks below confirm.
        ManipulateRemindActivityTest.pick(create, R.id.selectRemindDateTime, null, null, null, "08", "00");
        // the screen is recreated (e.g. rotated) before OK
        create = controller.recreate().get();
        // OK is pressed on the recreated screen, so the typed name and the picked time must
        // survive recreation for the checks below to pass.
        ManipulateRemindActivityTest.ok(create);

        List<RemindItem> items = RemindRepository.getInstance(app).getItemsByDate(2031, 5, 20);
        assertEquals(1, items.size());
        RemindItem saved = items.get(0);
        assertEquals("妈妈", saved.getContent());
        // The stored CalendarEvent for the item's id carries remind type 1, which marks it as a
        // birthday.
        assertEquals(1, RemindHelper.findRemindById(app, saved.getId()).getRemindType());
        assertEquals(8, saved.getHour());
        assertEquals(0, saved.getMinute());
        List<String> events = ManipulateRemindActivityTest.systemEvents(app, saved.getId());
        assertEquals(1, events.size());
        // Each entry has the form start, space, rule, so the leading space means the rule itself
        // begins with FREQ=YEARLY.
        assertTrue(events.get(0).contains(" FREQ=YEARLY;"));

        // Passing the saved item as VO_PARAM opens the editor on that item instead of on a new
        // one.
        Activity edit = Robolectric.buildActivity(ManipulateBirthdayActivity.class, new Intent(app, ManipulateBirthdayActivity.class)
                .putExtra("VO_PARAM", saved)).setup().get();
        ((EditText) edit.findViewById(R.id.etRemindName)).setText("妈妈农历");
        ManipulateRemindActivityTest.ok(edit);
        items = RemindRepository.getInstance(app).getItemsByDate(2031, 5, 20);
        assertEquals(1, items.size());
        assertEquals("妈妈农历", items.get(0).getContent());
        // Still one item and one system event, so the edit replaced both in place.
        assertEquals(1, ManipulateRemindActivityTest.systemEvents(app, saved.getId()).size());
    }
}
