package com.mivenor.backend;

import com.mivenor.hill.common.dao.DbFacade;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Test rule: no backend (the API setting points at a closed local port, so each write's sync fails
 * quietly) and an empty database, which otherwise outlives a test in this JVM.
 */
public class NoBackend extends ExternalResource {
    @Override
    protected void before() {
        System.setProperty("mivenor.api.url", "http://127.0.0.1:9");
        DbFacade.clearAll(RuntimeEnvironment.getApplication());
    }

    @Override
    protected void after() {
        System.clearProperty("mivenor.api.url");
    }
}
