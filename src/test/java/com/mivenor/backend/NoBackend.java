/*
 * Wipes the stored data through DbFacade.clearAll on the Robolectric application before each test
 * runs; nothing is done afterwards, so the next test's own rule does the clearing.
 */
package com.mivenor.backend;

import com.mivenor.hill.common.dao.DbFacade;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Test rule: no backend (the settings stay at the test run's closed local port, see the pom, so each
 * write's sync fails quietly) and an empty database, which otherwise outlives a test in this JVM.
 */
public class NoBackend extends ExternalResource {
    @Override
    protected void before() {
        DbFacade.clearAll(RuntimeEnvironment.getApplication());
    }
}
