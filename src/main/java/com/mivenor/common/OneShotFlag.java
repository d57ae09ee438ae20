/*
 * A single static boolean with a plain setter and getter, shared by the whole process;
 * EventBus.reset puts it back to false.
 */
package com.mivenor.common;

/**
 * Whether the calendar showed its schedule (week) mode when the main screen was left; read back
 * through EventBus.getSavedFlag().
 */
public class OneShotFlag {
    private static boolean flag = false;

    public static void setFlag(boolean value) {
        flag = value;
    }

    public static boolean getFlag() {
        return flag;
    }
}
