package com.mivenor.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.gson.JsonObject;
import com.mivenor.backend.StandInBackend;
import com.mivenor.host.HostJobScheduler;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostJobScheduler.class, instrumentedPackages = "org.acra")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CrashReportTest {
    /**
     * A class rule, so ACRA is configured with the stand-in's address when the app is created. ACRA is
     * set up once per process, and tests share one: instrumenting org.acra gives this test a sandbox,
     * and so an ACRA, of its own, as a new process has.
     */
    @ClassRule
    public static final StandInBackend backend = new StandInBackend();

    @Test
    public void crashInTheAppReachesTheBackendAsReport() throws Exception {
        // Repeats the rule's trust step inside the test body, before ACRA sends anything over
        // HTTPS.
        backend.server.trustInThisJvm();
        // ACRA's start-up check (it drops reports of older app versions) runs first, as on a device.
        shadowOf(Looper.getMainLooper()).idle();
        StandInBackend.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .contains("acra.lastVersionNr"));
        // A crash on the app's main thread goes to the handler ACRA installed, as on a device.
        try {
            new Handler(Looper.getMainLooper()).post(() -> {
                throw new IllegalStateException("crash on the main thread");
            });
            shadowOf(Looper.getMainLooper()).idle();
            fail();
        } catch (IllegalStateException e) {
            // Robolectric's idle rethrows the exception into the test rather than ending a thread,
            // so it is passed to the installed default handler here, as the runtime would on a
            // device.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
        // Sending runs as a scheduled job; the HostJobScheduler shadow runs the pending ones now,
        // so the report is on the server before it is read.
        HostJobScheduler.runPendingJobs(RuntimeEnvironment.getApplication());

        List<JsonObject> reports = backend.server.getCrashReports();
        // Exactly one report: the crash was delivered once and nothing else was reported in this
        // sandbox.
        assertEquals(1, reports.size());
        String trace = reports.get(0).get("STACK_TRACE").getAsString();
        assertTrue(trace, trace.startsWith("java.lang.IllegalStateException: crash on the main thread"));
    }
}
