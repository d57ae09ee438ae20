/*
 * Wraps System.currentTimeMillis as one place to read wall-clock milliseconds.
 */
package com.mivenor.http;

public class TimeUtils {
    public static long currentMillis() {
        return System.currentTimeMillis();
    }
}
