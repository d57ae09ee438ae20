/*
 * Drives the settings screen of MainActivity under Robolectric. Each test opens the settings page
 * from the navigation drawer, taps a row by its title and checks what follows: the started
 * activity, the loaded page, the emptied cache, or the update dialog and toast that come from the
 * version data the backend rule serves. setUp and tearDown bracket every test. click() is the
 * shared path: it finds a row, taps it, drains the main looper and returns the activity that was
 * started. updateDialog() lets tests poll for the update prompt, which appears only after the
 * version answer comes back.
 */
package com.mivenor.calendar.fragment;

import com.mivenor.calendar.activity.FreshMainScreen;

import static com.mivenor.backend.StandInBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mivenor.backend.StandInBackend;
import com.mivenor.calendar.R;
import com.mivenor.calendar.activity.MainActivity;
import com.mivenor.hill.html5.Html5Activity;
import com.mivenor.hill.setting.http.AppUpdateHelper;
import com.mivenor.hill.setting.http.AppVersionChecker;
import com.mivenor.hill.setting.root.AboutUsActivity;
import com.mivenor.hill.setting.term.school.SetSchoolActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    /**
     * The backend rule is public so JUnit can apply it around each test; tests set the app version
     * it serves through backend.server.
     */
    @Rule
    public final StandInBackend backend = new StandInBackend();
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private ListView rows;

    @Before
    public void setUp() throws Exception {
        // Runs before the activity is built, so every test starts MainActivity from the same state
        // and not one left by an earlier test.
        FreshMainScreen.reset();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_setting, 0);
        // Draining the main looper lets the drawer selection and the fragment it shows take
        // effect; without it the settings list might not be in the view tree yet.
        shadowOf(Looper.getMainLooper()).idle();
        rows = main.findViewById(R.id.setingLV);
    }

    @After
    public void tearDown() {
        // SettingFragment is one shared instance: let its 2 s tap debounce run out before the next test.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100));
        controller.pause().stop().destroy();
    }

    /**
     * Scans adapter items from position 0 with equals(), so the title must be present; a missing
     * title runs past the last item. It returns null when the tap starts no activity, as with the
     * cache row.
     */
    private Intent click(String title) {
        int pos = 0;
        while (!title.equals(rows.getAdapter().getItem(pos))) pos++;
        // The row view is built fresh from the adapter, so the click does not depend on the list
        // having been laid out.
        rows.performItemClick(rows.getAdapter().getView(pos, null, rows), pos, pos);
        // The tap handler may post work; idling runs it before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    private static AlertDialog updateDialog() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // Only a showing AlertDialog whose positive button reads "立即更新" counts, so toasts, closed
        // dialogs and other prompts give null and a waitFor on it keeps polling.
        boolean isUpdate = d instanceof AlertDialog && d.isShowing()
                && "立即更新".contentEquals(((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).getText());
        return isUpdate ? (AlertDialog) d : null;
    }

    private void assertOpensPage(String title, String url) {
        Intent intent = click(title);
        assertEquals(Html5Activity.class.getName(), intent.getComponent().getClassName());
        // Launches Html5Activity with the captured intent, so the URL check covers how the page
        // reads its intent, not just the intent's extras.
        Html5Activity page = Robolectric.buildActivity(Html5Activity.class, intent).setup().get();
        assertEquals(url, shadowOf((android.webkit.WebView) page.findViewById(R.id.html5View)).getLastLoadedUrl());
    }

    @Test
    public void eachRowOpensWhatItNames() throws Exception {
        // The row count is pinned so that an added or removed row shows up here.
        assertEquals(11, rows.getAdapter().getCount());
        assertOpensPage("用户手册", "https://calendar-app.example/app/androidManual.html");
        assertOpensPage("常见问题FAQ", "https://calendar-app.example/app/mAndroidFaq.html");
        assertOpensPage("用户协议与隐私", "https://calendar-app.example/app/mUserPrivacy.html");
        assertEquals(SetSchoolActivity.class.getName(), click("获取校历").getComponent().getClassName());

        Intent about = click("关于无误");
        AboutUsActivity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        // The expected label is rebuilt from the installed package's versionName; for a
        // versionName of "1.0" the text must read "版本 1.0".
        String version = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName;
        assertEquals("版本 " + version, ((TextView) aboutUs.findViewById(R.id.tvAppVersion)).getText().toString());
    }

    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        // Uses a subfolder so the check also covers nested content: after the click even the
        // "pages" folder must be gone from getCacheDir().
        File cache = new File(main.getCacheDir(), "pages");
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "page.html"))) {
            // 2048 zero bytes, just so the file is not empty.
            out.write(new byte[2048]);
        }

        click("清除缓存");

        assertEquals(0, main.getCacheDir().listFiles().length);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("清除缓存"));
    }

    @Test
    public void versionRowOffersANewerVersionAndBelowTheMinimumForcesIt() throws Exception {
        // The second number here is 50, where the silent-check test passes 0; only with this call
        // do the tests expect isExitRequired() to be true.
        backend.server.setAppVersion(99, 50, "9.9", "https://127.0.0.1/download/app.apk", "12.5MB",
                "0123456789abcdef0123456789abcdef", "修复问题");

        click("获取最新版本");
        waitFor(() -> updateDialog() != null);

        AlertDialog dialog = updateDialog();
        // The body text is the first child of the dialog's custom view container, where the size
        // line is placed.
        TextView body = (TextView) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0);
        assertTrue(body.getText().toString().contains("新版本大小：12.5MB"));
        assertTrue(AppUpdateHelper.isExitRequired());
        assertEquals("https://127.0.0.1/download/app.apk", AppUpdateHelper.getUpdateUrl());
        // Tapping "立即更新" and draining the looper must queue exactly one DownloadManager request.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
    }

    @Test
    public void silentCheckWaitsOutItsIntervalButTheVersionRowAsksAtOnce() throws Exception {
        backend.server.setAppVersion(99, 0, "9.9", "https://127.0.0.1/download/app.apk", "12.5MB", "", "修复问题");
        // Built on the same activity, so the last check time it saves is the one the silent check
        // reads.
        AppVersionChecker checker = new AppVersionChecker(main);
        // A silent check 10 s after the last one waits out its interval; the version row still asks.
        checker.saveLastCheckTime(System.currentTimeMillis() - 10000);
        checker.checkVersion(true);
        click("获取最新版本");
        waitFor(() -> updateDialog() != null);
        // About 500 ms of both looper time and real time, so a late answer from the silent check
        // would have time to show a second dialog before the count.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Counts every dialog shown during the test, not just the latest, so a second update
        // prompt would make the count 2.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
                && "立即更新".contentEquals(((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).getText())).count());
    }

    @Test
    public void versionRowSaysUpToDateWhenTheServerHasNoNewerVersion() throws Exception {
        // All zeros and empty strings, so the served version is not newer and the app must answer
        // with the up-to-date toast instead of a dialog.
        backend.server.setAppVersion(0, 0, "", "", "", "", "");

        click("获取最新版本");
        waitFor(() -> ShadowToast.showedToast("已经是最新版本，无需升级。"));

        assertTrue(ShadowToast.showedToast("已经是最新版本，无需升级。"));
        assertEquals(null, updateDialog());
    }
}
