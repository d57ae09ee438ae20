/*
 * Checks live search across birthdays, reminders and notes, and deleting a birthday from its
 * results. The test stores one item of each kind and then types keywords into the SearchView
 * without submitting. It measures and lays out the RecyclerView by hand so that rows exist to
 * read. The helpers search and layout are public static, so other tests can drive the same screen.
 */
package com.mivenor.hill.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.mivenor.backend.NoBackend;
import com.mivenor.calendar.R;
import com.mivenor.hill.common.dao.DayNoteActions;
import com.mivenor.hill.common.dao.RemindHelper;
import com.mivenor.hill.common.dao.RemindRepository;
import com.mivenor.hill.common.vo.CalendarEvent;
import com.mivenor.hill.common.vo.DayNote;
import com.mivenor.hill.common.vo.RemindItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Live search over birthdays, reminders and notes, and deleting from its results. */
@RunWith(RobolectricTestRunner.class)
public class SearchItemsActivityTest {
    @Rule
    public final NoBackend noBackend = new NoBackend();
    private final Context app = RuntimeEnvironment.getApplication();

    /** Types the keyword into the search field and lays the result rows out. */
    public static RecyclerView search(SearchItemsActivity activity, String keyword) {
        ((SearchView) activity.findViewById(R.id.svKeyword)).setQuery(keyword, false);
        // Without a measure and layout pass the RecyclerView has no child rows, and getChildAt
        // would return null.
        return layout(activity.findViewById(R.id.rvItemsFound));
    }

    /**
     * Lays the list out in a fixed 480 by 800 pixel area. Rows that fall outside that height are
     * not created, so only the first rows can be read.
     */
    public static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /**
     * Reads a TextView by id inside the row at the given child position. Birthday and reminder
     * rows use tvRemindName and note rows use tvNoteTitle.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void findsItemsByAWordOfTheirNameAndDeletesFromTheResults() {
        RemindItem birthday = new RemindItem();
        birthday.setContent("周会老王");
        birthday.setYear(2031);
        birthday.setMonth(5);
        birthday.setDay(20);
        RemindHelper.insertItem(app, birthday);
        CalendarEvent remind = new CalendarEvent();
        remind.initDefaults();
        remind.setName("周会 交周报");
        // The reminder and the birthday both contain the keyword, while the note does not, so the
        // keyword should match exactly two rows.
        RemindHelper.insertRemind(app, remind);
        DayNote note = new DayNote();
        note.setTitle("读书笔记");
        note.setContent("第三章");
        DayNoteActions.insertNote(app, note);

        SearchItemsActivity activity = Robolectric.buildActivity(SearchItemsActivity.class).setup().get();
        // setQuery is called with submit false, so the results must come from the live text
        // listener and not from a submit.
        RecyclerView list = search(activity, "周会");
        assertEquals(2, list.getAdapter().getItemCount());
        // The birthday row comes first and the reminder row second.
        assertEquals("周会老王", text(list, 0, R.id.tvRemindName));
        assertEquals("周会 交周报", text(list, 1, R.id.tvRemindName));
        // the result list does not stripe its rows
        assertNull(list.getChildAt(1).getBackground());

        // deleting the birthday leaves the reminder bound as a reminder
        list.getChildAt(0).performClick();
        // Tapping the birthday row opens a dialog, and its delete button removes the birthday.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_4bottom_dialog).performClick();
        // The list has to be laid out again so that the rows are rebound after the adapter
        // changes.
        layout(list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("周会 交周报", text(list, 0, R.id.tvRemindName));
        // The sorted birthday list being empty shows that the birthday was deleted from the store
        // and not only from the list.
        assertEquals(0, RemindRepository.getInstance(app).getSortedItems().size());

        list = search(activity, "读书");
        assertEquals("读书笔记", text(list, 0, R.id.tvNoteTitle));

        // an absent word gives the one "nothing found" row
        list = search(activity, "出差");
        assertEquals(1, list.getAdapter().getItemCount());
        // A keyword with no matches still yields one row, and the adapter gives that row view type
        // 6.
        assertEquals(6, list.getAdapter().getItemViewType(0));
    }
}
