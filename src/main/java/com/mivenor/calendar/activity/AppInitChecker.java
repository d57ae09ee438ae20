/*
 * Tells whether the calling code runs in the app's main process. It lists the app's running
 * processes through ActivityManager and returns true only for an entry that has the caller's pid
 * and a process name equal to the package name, which is the name Android gives the default
 * process.
 */
package com.mivenor.calendar.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.util.Log;

import java.util.List;

public class AppInitChecker {
    private static String logTag = "AppUtil";


    public  static boolean isAppInited(Context cntext) {
        ActivityManager am = (ActivityManager) cntext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = cntext.getPackageName();
        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                Log.e(logTag,"isAppInited->true @@@@@@@@@@@@3333333");
                return true;
            }
        }
        Log.e(logTag,"isAppInited->false @@@@@@@@@@@@55555555");
        return false;
    }
}
