/*
 * Exercises school search, school choice, term listing, paged loading and sub-campus creation
 * against the StandInBackend rule's server. The helpers poll QuerySchoolAdapter.state and data.
 * The tests wait for state to leave 1 after the screen opens, expect 2 once a search has loaded,
 * and 3 after a failed page load. The chosen school is kept in SchoolPrefs, which is how
 * SetSchoolActivity, ViewTermsActivity and AddSubSchoolActivity share it.
 */
package com.mivenor.hill.setting.term.school;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivenor.backend.StandInBackend;
import com.mivenor.backend.StandInServer;
import com.mivenor.calendar.R;
import com.mivenor.hill.setting.prefs.SchoolPrefs;
import com.mivenor.hill.setting.term.term.LastEditTimeStore;
import com.mivenor.hill.setting.term.term.TermListAdapter;
import com.mivenor.hill.setting.term.term.ViewTermsActivity;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static com.mivenor.backend.StandInBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a school: search by keyword, pick one, add a sub-campus (against the backend stand-in). */
@RunWith(RobolectricTestRunner.class)
public class SchoolSearchTest {
    @Rule
    public final StandInBackend backend = new StandInBackend();

    @Before
    public void setUp() throws Exception {
    }

    /** The names the school list shows. */
    static List<String> shownNames(SetSchoolActivity activity) {
        RecyclerView rv = activity.findViewById(R.id.rvItemsFound);
        // A tall measure and layout make the RecyclerView bind a child for every result, since it
        // only creates views for rows that fit.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView name = rv.getChildAt(i).findViewById(R.id.tvName);
            // Children without a tvName are skipped, so only name rows are counted.
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    static QuerySchoolAdapter adapter(SetSchoolActivity activity) {
        return (QuerySchoolAdapter) activity.rvItemsFound.getAdapter();
    }

    /** Opens the screen, waits for its first search, then searches the keyword. */
    static ActivityController<SetSchoolActivity> search(String keyword) throws InterruptedException {
        ActivityController<SetSchoolActivity> controller = Robolectric.buildActivity(SetSchoolActivity.class).setup();
        SetSchoolActivity activity = controller.get();
        // The screen runs a search of its own when set up; waiting for state to leave 1 keeps that
        // result from arriving after the keyword's and replacing it.
        waitFor(() -> adapter(activity).state != 1);
        // submit is false, so the screen is expected to search as the query text changes.
        activity.svKeyword.setQuery(keyword, false);
        // Both non-empty data and state 2 are required, so this helper only suits keywords that
        // match at least one school.
        waitFor(() -> !adapter(activity).data.isEmpty() && adapter(activity).state == 2);
        return controller;
    }

    @Test
    public void searchFindsSchoolByPartOfItsNameAndNothingForAnAbsentWord() throws Exception {
        ActivityController<SetSchoolActivity> controller = search("理工");
        SetSchoolActivity activity = controller.get();
        assertEquals(1, shownNames(activity).size());
        assertEquals("北方理工大学", shownNames(activity).get(0));
        // coming back to the screen keeps the list as it was
        controller.pause().resume();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shownNames(activity).size());

        activity.svKeyword.setQuery("火星", false);
        // An absent word must empty both the shown rows and the adapter's data.
        waitFor(() -> shownNames(activity).isEmpty());
        assertEquals(0, adapter(activity).data.size());
    }

    @Test
    public void pickingSchoolSavesItAndListsItsTerms() throws Exception {
        backend.server.addTerm(1, "2026年春季学期", 2026, 3, 2, 20);
        // the school chosen before, which has no terms, left its stamps on the app
        SchoolPrefs.saveSchoolInfo("2", "10002", "南方师范大学");
        // Opening the terms screen for school 2 makes LastEditTimeStore hold a non-zero term edit
        // time; the rest checks that school 1's terms still load after the switch.
        Robolectric.setupActivity(ViewTermsActivity.class);
        waitFor(() -> LastEditTimeStore.getTermLastEditTm() != 0);
        SetSchoolActivity activity = search("北方").get();
        assertEquals("北方理工大学", shownNames(activity).get(0));
        // Clicking the first result must save the school, finish the search screen and start
        // ViewTermsActivity.
        activity.rvItemsFound.getChildAt(0).performClick();

        assertEquals("北方理工大学", SchoolPrefs.getSchoolName());
        // saveSchoolInfo's arguments are number, code and name in that order; the number reads
        // back as an int.
        assertEquals(1, SchoolPrefs.getSchoolNo());
        assertEquals("10001", SchoolPrefs.getSchoolCode());
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewTermsActivity.class.getName(), next.getComponent().getClassName());

        ViewTermsActivity terms = Robolectric.buildActivity(ViewTermsActivity.class, next).setup().get();
        RecyclerView termList = terms.findViewById(R.id.rvItemsFound);
        // The term rows are read only once the adapter reports more than one item.
        waitFor(() -> termList.getAdapter().getItemCount() > 1);
        termList.measure(0, 0);
        termList.layout(0, 0, 480, 4000);
        TextView name = termList.getChildAt(0).findViewById(R.id.tvName);
        assertEquals("2026年春季学期", name.getText().toString());

        // opened again with nothing changed on the server, the list still shows the term
        RecyclerView again = Robolectric.setupActivity(ViewTermsActivity.class).findViewById(R.id.rvItemsFound);
        waitFor(() -> again.getAdapter().getItemCount() > 1);
    }

    @Test
    public void termsOfSchoolTheServerRefusesEndLoading() throws Exception {
        // backend.server has no school 99; the test asks only that loading end, with state leaving
        // 1, instead of spinning.
        SchoolPrefs.saveSchoolInfo("99", "10099", "西山农业大学");
        RecyclerView list = Robolectric.setupActivity(ViewTermsActivity.class).findViewById(R.id.rvItemsFound);
        waitFor(() -> ((TermListAdapter) list.getAdapter()).state != 1);
    }

    /** Adds campuses 1..n of school 1 through the app's add-sub-school request. */
    static void addCampuses(int n) throws InterruptedException {
        for (int i = 1; i <= n; i++) {
            AddSubSchoolVO vo = new AddSubSchoolVO();
            vo.setMainSchoolNo(1);
            vo.setName("北方理工大学分校" + i);
            // The one-element array is a flag the callback can set; requests go one at a time,
            // each awaited before the next.
            boolean[] done = {false};
            new AddSubSchoolService().submit(vo, resp -> done[0] = true);
            waitFor(() -> done[0]);
        }
    }

    @Test
    public void pullAfterFailedPullLoadsTheFailedPage() throws Exception {
        // 22 campuses fill pages of 10 as 10, 20 and then 22.
        addCampuses(22);
        SetSchoolActivity activity = Robolectric.buildActivity(SetSchoolActivity.class).setup().get();
        waitFor(() -> adapter(activity).state != 1);
        activity.svKeyword.setQuery("分校", false);
        waitFor(() -> adapter(activity).data.size() == 10);
        // The refresh listener is a private field of SwipyRefreshLayout, read by reflection so a
        // bottom pull can run without a gesture.
        SwipyRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(activity.swipeRefreshLayout, "mListener");
        int port = backend.server.getPort();
        // With the server stopped, the bottom pull for the second page fails and the adapter must
        // reach state 3.
        backend.server.stop();
        pull.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> adapter(activity).state == 3);

        // A new server on the same port starts empty, so the campuses are added again before the
        // next pull.
        backend.server = new StandInServer(port);
        backend.server.start();
        addCampuses(22);
        // The pull after the failure must load the page that failed, bringing data to 20, not skip
        // ahead or repeat the first page.
        pull.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> adapter(activity).data.size() == 20);
        // the row under the list loads the page after, too
        adapter(activity).loadMore();
        waitFor(() -> adapter(activity).data.size() >= 22);
        // Exactly 22 shows the last page added its 2 rows and no page was loaded twice.
        assertEquals(22, adapter(activity).data.size());
    }

    @Test
    public void addedSubCampusIsFoundBySearch() throws Exception {
        SchoolPrefs.saveSchoolInfo("1", "10001", "北方理工大学");
        AddSubSchoolActivity add = Robolectric.setupActivity(AddSubSchoolActivity.class);
        View ok = add.topMenuBar.findViewById(R.id.top_menu_ok_button);
        // Per the assertion message, OK needs four or more characters; the name typed next has
        // four.
        assertFalse("OK needs 4 or more characters", ok.isEnabled());
        add.etSubSchoolName.setText("昌平校区");
        assertTrue(ok.isEnabled());
        ok.performClick();
        // This toast is what the screen shows once the server has accepted the sub-campus.
        waitFor(() -> "是否确认切换至该学校的分校区，选中操作！！！".equals(ShadowToast.getTextOfLatestToast()));

        SetSchoolActivity activity = search("昌平").get();
        // The search lists the new campus under its full name, the main school's name followed by
        // the campus name.
        waitFor(() -> shownNames(activity).contains("北方理工大学昌平校区"));
    }
}
