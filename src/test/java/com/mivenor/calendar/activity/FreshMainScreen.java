/*
 * Resets process-wide state between tests: clears the EventBus, then sets the private static field
 * named instance to null on each of the three tab fragment classes by reflection.
 */
package com.mivenor.calendar.activity;

import com.mivenor.calendar.fragment.CalendarFragment;
import com.mivenor.calendar.fragment.ScheduleFragment;
import com.mivenor.calendar.fragment.SettingFragment;
import com.mivenor.common.EventBus;

import java.lang.reflect.Field;

/**
 * Tests share one JVM, where a real start has a fresh process: drop the tab fragments kept in
 * static fields and the state the last main screen saved in the bus.
 */
public final class FreshMainScreen {
    private FreshMainScreen() {
    }

    public static void reset() throws Exception {
        EventBus.getInstance().reset();
        for (Class<?> tab : new Class<?>[]{CalendarFragment.class, ScheduleFragment.class, SettingFragment.class}) {
            // getDeclaredField throws NoSuchFieldException if a tab class has no instance field,
            // which fails the calling setUp.
            Field instance = tab.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }
}
