/*
 * Starts a StandInServer, then points the API, upload and crash-report URLs at it through system
 * properties; after() stops the server and restores the saved properties. waitFor advances the
 * Robolectric main looper and real time together until a condition holds.
 */
package com.mivenor.backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.util.Properties;
import java.util.function.BooleanSupplier;

/**
 * Test rule: runs the backend stand-in with the app's settings pointed at it, and puts the settings
 * back afterwards. As a @ClassRule the settings are in place before the app is created.
 */
public class StandInBackend extends ExternalResource {
    public StandInServer server;
    private Properties saved;

    @Override
    protected void before() throws Throwable {
        server = new StandInServer(0);
        server.start();
        // The snapshot is taken before any of the properties below are set, so after() can put
        // back exactly the earlier set.
        saved = (Properties) System.getProperties().clone();
        server.trustInThisJvm();
        System.setProperty("mivenor.api.url", server.getBaseUrl());
        System.setProperty("mivenor.upload.url", "https://localhost:" + server.getPort());
        System.setProperty("mivenor.acra.url", server.getBaseUrl() + "/acra");
    }

    @Override
    protected void after() {
        server.stop();
        System.setProperties(saved);
    }

    /** Runs the main looper until the condition holds, ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds, each advancing 20 ms of looper time and sleeping 20 ms of real time,
        // which makes ten seconds; the final assert reports a timeout if the condition still
        // fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
