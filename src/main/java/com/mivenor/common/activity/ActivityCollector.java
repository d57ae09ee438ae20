/*
 * Keeps one static list of activities shared across the app; add and remove change it and log the
 * activity's class with the new total, so each add needs a matching remove.
 */
package com.mivenor.common.activity;

import android.app.Activity;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

public class ActivityCollector {

    public static List<Activity> activities = new LinkedList<>();

    public static void add(Activity activity) {

        activities.add(activity);
        Log.d("ActivityCollector", "add activity:" + activity.getClass().toString() + ", total num:" + activities.size());
    }

    public static void remove(Activity activity) {

        activities.remove(activity);
        Log.d("ActivityCollector", "remove activity:" + activity.getClass().toString() + ", total num:" + activities.size());
    }
}
