package com.mivenor.common;

/**
 * Build facts handed to ACRA as its build-config class (it reads these fields by name).
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.mivenor.calendar";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
}
