/*
 * Exercises the reminder editor end to end and provides the helpers the other editor tests share.
 * The helper pick taps a row, turns the wheels of the dialog that opens by position and presses
 * its confirm text. The helper ok presses the enabled OK button and expects the screen to close.
 * The helper systemEvents lists the provider events that belong to one reminder. The test creates
 * a weekly reminder across a screen recreation, moves it through the editor and then deletes it
 * from the clock screen. At each step it checks the stored CalendarEvent against its single system
 * event.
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
import android.database.Cursor;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.providers.calendar.CalendarProvider2;
import com.mivenor.backend.NoBackend;
import com.mivenor.calendar.R;
import com.mivenor.hill.common.dao.RemindHelper;
import com.mivenor.hill.common.dao.RemindRepository;
import com.mivenor.hill.common.vo.CalendarEvent;
import com.mivenor.hill.common.vo.ReminderOptions;

import cn.qqtheme.framework.widget.WheelView;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ManipulateRemindActivityTest {
    @Rule
    public final NoBackend noBackend = new NoBackend();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(CalendarProvider2.class, CalendarContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    }

    /** Taps a row, turns the picker's wheels to the given texts (null keeps a wheel) and confirms. */
    static void pick(Activity activity, int rowId, String... texts) {
        activity.findViewById(rowId).performClick();
        // The picker is assumed to be the most recently shown dialog, so the row click must open
        // it before this line runs.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<View> views = new ArrayList<>();
        collect(root, views);
        int wheel = 0;
        for (View v : views) {
            if (v instanceof WheelView) {
                String text = wheel < texts.length ? texts[wheel] : null;
                if (text != null) {
                    ((WheelView) v).setSelectedIndex(((WheelView) v).getItems().indexOf(text));
                }
                // The counter advances for kept wheels too, so a null still uses up its position.
                wheel++;
            }
        }
        for (View v : views) {
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) {
                v.performClick();
            }
        }
    }

    /**
     * Pre-order traversal: a parent is added before its children, and children are visited in
     * index order, which fixes the wheel order pick relies on.
     */
    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Start time and rule of the system calendar events behind reminder no. */
    static List<String> systemEvents(Application app, long no) {
        // The pattern ends in an ampersand, so reminder 1 does not also match a link whose number
        // is 12. Each row comes back as its start millis, a space and its rule, and a null rule
        // prints as the text null.
        Cursor c = app.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events.DTSTART, CalendarContract.Events.RRULE},
                CalendarContract.Events.DESCRIPTION + " LIKE ?", new String[]{"mivenor://remind?no=" + no + "&%"}, null);
        List<String> events = new ArrayList<>();
        while (c.moveToNext()) {
            events.add(c.getLong(0) + " " + c.getString(1));
        }
        c.close();
        return events;
    }

    static void ok(Activity activity) {
        Button ok = activity.findViewById(R.id.top_menu_ok_button);
        assertTrue(ok.isEnabled());
        ok.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reminderIsCreatedMovedAndDeletedWithItsSystemReminder() {
        ActivityController<ManipulateRemindActivity> controller = Robolectric.buildActivity(ManipulateRemindActivity.class,
                new Intent(app, ManipulateRemindActivity.class)
                        .putExtra("YEAR_PARAM", 2031).putExtra("MONTH_PARAM", 3).putExtra("DAY_PARAM", 10)).setup();
        Activity create = controller.get();
        // OK starts disabled because no name has been typed.
        assertFalse(create.findViewById(R.id.top_menu_ok_button).isEnabled());
        ((EditText) create.findViewById(R.id.etRemindName)).setText("例会");
        pick(create, R.id.selectRemindDateTime, null, null, null, "09", "30");
        // Repeat entry 2 of ReminderOptions.repeatTexts is stored as repeat option 2, which the
        // system event writes as a weekly rule.
        pick(create, R.id.selectRemindRepeatOption, ReminderOptions.repeatTexts[2]);
        // the screen is recreated (e.g. rotated) before OK
        create = controller.recreate().get();
        ok(create);

        List<CalendarEvent> reminds = RemindRepository.getInstance(app).getRemindsByDate(2031, 3, 10);
        assertEquals(1, reminds.size());
        CalendarEvent saved = reminds.get(0);
        assertEquals("例会", saved.getName());
        assertEquals(9, saved.getHour());
        assertEquals(30, saved.getMinute());
        assertEquals(2, saved.getRepeatOption());
        List<String> events = systemEvents(app, saved.getNo());
        assertEquals(1, events.size());
        // The system event starts at 09:30 on 2031-03-10, built in the default time zone, and its
        // rule is weekly.
        assertTrue(events.get(0).startsWith(new DateTime(2031, 3, 10, 9, 30).getMillis() + " FREQ=WEEKLY"));

        Activity edit = Robolectric.buildActivity(ManipulateRemindActivity.class, new Intent(app, ManipulateRemindActivity.class)
                .putExtra("VO_PARAM", saved)).setup().get();
        // The third wheel moves the day to 12 and the fourth moves the hour to 10. The last wheel
        // is kept, so the minute stays 30.
        pick(edit, R.id.selectRemindDateTime, null, null, "12", "10", null);
        // the duration picker opens on the stored count
        pick(edit, R.id.selectRemindDurationOption, "30");
        // Opening the duration picker again with no texts and confirming keeps the 30 chosen
        // before, which the duration count check below confirms.
        pick(edit, R.id.selectRemindDurationOption);
        ok(edit);
        // The reminder is looked up by its no, which is the row id findRemindById expects.
        CalendarEvent moved = RemindHelper.findRemindById(app, saved.getNo());
        assertEquals(12, moved.getDay());
        assertEquals(10, moved.getHour());
        assertEquals(30, moved.getDurationCount());
        events = systemEvents(app, saved.getNo());
        assertEquals(1, events.size());
        // The system event follows the move, starting at 10:30 on the 12th, and there is still
        // only one.
        assertTrue(events.get(0).startsWith(new DateTime(2031, 3, 12, 10, 30).getMillis() + " "));

        // The clock screen is opened directly from createIntent with the reminder number, without
        // going through a link.
        Activity clock = Robolectric.buildActivity(FullScreenClockActivity.class,
                FullScreenClockActivity.createIntent(app, saved.getNo().intValue())).setup().get();
        clock.findViewById(R.id.delete_4bottom_dialog).performClick();
        assertEquals(-1, RemindHelper.findRemindById(app, saved.getNo()).getStatus());
        assertTrue(systemEvents(app, saved.getNo()).isEmpty());
    }
}
