/*
 * Reports whether MainActivity is the base activity of any of up to 100 running tasks, logging
 * each task's base class name until a match is found.
 */
package com.mivenor.push.miPush;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.mivenor.calendar.activity.MainActivity;

import java.util.List;

public class AppRunningChecker {

    public static boolean isAppRunning(final Context context) {
        boolean isAppRunning = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Since API 21 this call returns at most the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> info = am.getRunningTasks(100);

        for (ActivityManager.RunningTaskInfo aInfo : info) {
            Log.e("run", aInfo.baseActivity.getClassName());
            if (MainActivity.class.getName().equals(aInfo.baseActivity.getClassName())) {//APP是否在运行主activity判断
                isAppRunning = true;
                break;
            }
        }
        return isAppRunning;
    }
}
