/*
 * Covers the in-app web screen, Html5Activity, through two entry points: a push notification click
 * and JavaScript bridge commands. A clicked push message carries a url and an htmlTitle in its
 * JSON. The receiver starts Html5Activity with these, and the screen loads the url and passes the
 * title as TITLE_PARAM. The bridge is fetched from the WebView under the name jsInApp. The
 * upgradeNationalHoliday command stores holiday records and closes the page, and the test polls
 * with waitFor because this happens asynchronously. The upgradeTerm command with no school set
 * opens SetSchoolActivity. All tests run under the StandInBackend rule.
 */
package com.mivenor.hill.html5;

import static com.mivenor.backend.StandInBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.mivenor.backend.StandInBackend;
import com.mivenor.hill.common.store.CommonDataStore;
import com.mivenor.hill.common.vo.EventRecord;
import com.mivenor.hill.setting.prefs.SchoolPrefs;
import com.mivenor.hill.setting.term.school.SetSchoolActivity;
import com.mivenor.hill.setting.term.term.LastEditTimeStore;
import com.mivenor.push.miPush.MiPushReceiver;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Html5ActivityTest {
    @Rule
    public final StandInBackend backend = new StandInBackend();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
    }

    @Test
    public void pushClickOpensItsPage() {
        String url = "https://calendar-app.example/app/notice.html";
        // The payload is built as JSON with url and htmlTitle fields; only the content argument is
        // filled, and the other constructor arguments are null.
        new MiPushReceiver().onNotificationMessageClicked(app, new MiPushMessage(
                "{\"url\":\"" + url + "\",\"htmlTitle\":\"通知\"}", null, null, null, null));

        Intent web = null;
        // Drains every started intent and keeps the last one aimed at Html5Activity.
        for (Intent i; (i = shadowOf((android.app.Application) app).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(Html5Activity.class.getName())) web = i;
        }
        Html5Activity page = Robolectric.buildActivity(Html5Activity.class, web).setup().get();
        // html5View is the screen's WebView, and its shadow records the last URL it was asked to
        // load.
        assertEquals(url, shadowOf(page.html5View).getLastLoadedUrl());
        assertEquals("通知", web.getStringExtra("TITLE_PARAM"));
    }

    @Test
    public void upgradeNationalHolidayStoresTheServersHolidays() throws Exception {
        // A school number is set before the screen starts, so the holiday command has a school to
        // run for.
        SchoolPrefs.setSchoolNo(1);
        Html5Activity page = Robolectric.buildActivity(Html5Activity.class,
                Html5Activity.createIntent(app, "file:///android_asset/retryLater.html", "更新")).setup().get();
        Html5Activity.JsBridge bridge = (Html5Activity.JsBridge) shadowOf(page.html5View).getJavascriptInterface("jsInApp");

        bridge.execNativeWithParam("upgradeNationalHoliday");
        // The holiday update runs off the test thread, so the test polls until at least one record
        // is stored before reading them.
        waitFor(() -> !CommonDataStore.getRecords(app).isEmpty());

        List<String> names = new ArrayList<>();
        for (EventRecord r : CommonDataStore.getRecords(app)) names.add(r.getEventName());
        assertTrue(names.toString(), names.contains("元旦") && names.contains("国庆节"));
        // A successful update also records a non-zero holiday last-edit time and finishes the
        // page.
        assertTrue(LastEditTimeStore.getHolidayLastEditTm() != 0);
        assertTrue(page.isFinishing());
    }

    @Test
    public void upgradeTermWithNoSchoolOpensTheSchoolScreen() {
        Html5Activity page = Robolectric.buildActivity(Html5Activity.class,
                Html5Activity.createIntent(app, "file:///android_asset/retryLater.html", "更新")).setup().get();
        Html5Activity.JsBridge bridge = (Html5Activity.JsBridge) shadowOf(page.html5View).getJavascriptInterface("jsInApp");

        // No school is set in this test, so the command starts SetSchoolActivity, which must be
        // the next started intent.
        bridge.execNativeWithParam("upgradeTerm");

        Intent school = shadowOf((android.app.Application) app).getNextStartedActivity();
        assertEquals(SetSchoolActivity.class.getName(), school.getComponent().getClassName());
    }
}
