/*
 * Checks AddTermActivity for school 1, which @Before saves, against backend.server. A term added
 * through the form must appear first in the terms list. OK stays disabled until the name has both
 * year and season. A default autumn name is filled in when Joda's clock is fixed in September.
 * TermDatePicker must accept start and end dates given in reverse order.
 */
package com.mivenor.hill.setting.term.term.add;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivenor.backend.StandInBackend;
import com.mivenor.calendar.R;
import com.mivenor.hill.setting.prefs.SchoolPrefs;
import com.mivenor.hill.setting.term.term.ViewTermsActivity;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.mivenor.backend.StandInBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a term to the saved school (against the backend stand-in). */
@RunWith(RobolectricTestRunner.class)
public class AddTermTest {
    @Rule
    public final StandInBackend backend = new StandInBackend();

    @Before
    public void setUp() throws Exception {
        SchoolPrefs.saveSchoolInfo("1", "10001", "北方理工大学");
    }

    @Test
    public void addedTermIsListedAfterwards() throws Exception {
        AddTermActivity activity = Robolectric.setupActivity(AddTermActivity.class);
        // the start-date picker opens by itself; its OK takes the selected first Monday
        ViewGroup popup = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content))
                .getChildAt(0);
        ((ViewGroup) popup.getChildAt(0)).getChildAt(2).performClick();
        // The chosen start date is shown with a Monday weekday marker at its end.
        assertTrue(activity.tvTermStartDate.getText().toString().endsWith("日(周一)"));

        activity.tvTermName.setText("2030年秋季学期");
        activity.topMenuBar.findViewById(R.id.top_menu_ok_button).performClick();
        // The screen shows this toast once the server has added the term, then starts
        // ViewTermsActivity.
        waitFor(() -> "学期已添加。".equals(ShadowToast.getTextOfLatestToast()));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewTermsActivity.class.getName(), next.getComponent().getClassName());

        ViewTermsActivity terms = Robolectric.buildActivity(ViewTermsActivity.class, next).setup().get();
        RecyclerView list = terms.findViewById(R.id.rvItemsFound);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        // The new term must be the first row of the list.
        assertEquals("2030年秋季学期", ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void termWithoutFullNameIsRefused() {
        AddTermActivity activity = Robolectric.setupActivity(AddTermActivity.class);
        View ok = activity.topMenuBar.findViewById(R.id.top_menu_ok_button);
        // Empty and year-only names leave OK disabled; only a name with year and season enables
        // it.
        activity.tvTermName.setText("");
        assertFalse(ok.isEnabled());
        activity.tvTermName.setText("2030年");
        assertFalse(ok.isEnabled());
        activity.tvTermName.setText("2030年秋季学期");
        assertTrue(ok.isEnabled());
    }

    @Test
    public void defaultAutumnTermIsNamedAndCanBeAdded() {
        // Joda's clock is fixed to a September morning so the default name is an autumn one; the
        // finally restores the system clock for later tests.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 9, 1, 9, 0).getMillis());
        try {
            AddTermActivity activity = Robolectric.setupActivity(AddTermActivity.class);
            assertTrue(activity.tvTermName.getText().toString().endsWith("年秋季学期"));
            assertTrue(activity.topMenuBar.findViewById(R.id.top_menu_ok_button).isEnabled());
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }
    }

    @Test
    public void datePickerTakesRangesThatRunBackwards() {
        TermDatePicker picker = new TermDatePicker(Robolectric.setupActivity(Activity.class), 0);
        // The start lies after the end; the picker must still accept a selected date between them
        // and keep its year.
        picker.setStartDate(2031, 1, 1);
        picker.setEndDate(2027, 12, 31);
        picker.setSelectedDate(2028, 5, 1);
        assertEquals("2028", picker.getSelectedYear());
        // within one year, from September back to March
        picker.setStartDate(2030, 9, 1);
        picker.setEndDate(2030, 3, 31);
        picker.setSelectedDate(2030, 5, 1);
        // The month comes back as a two-digit string.
        assertEquals("05", picker.getSelectedMonth());
    }
}
