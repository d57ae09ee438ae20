/*
 * Checks for a network, then asks UpgradeNationalHolidayService for the holidays of SchoolPrefs'
 * school and handles the answer in a callback. The callback compares the server's holiday time
 * with the one LastEditTimeStore kept. On a change, or when forceRefresh is set, it stores the new
 * time, hands the holidays to TermDataSaver and posts REFRESH_ALL_ITEMS on the EventBus so
 * listeners reload.
 */
package com.mivenor.calendar.task;

import android.app.Activity;

import com.blankj.utilcode.util.NetworkUtils;
import com.mivenor.common.EventBus;
import com.mivenor.hill.html5.http.UpgradeNationalHolidayService;
import com.mivenor.hill.setting.prefs.SchoolPrefs;
import com.mivenor.hill.setting.term.term.LastEditTimeStore;
import com.mivenor.hill.setting.term.term.TermDataSaver;

/**
 * Loads the data the calendar needs at start: the national holidays for the user's school (-1
 * when none is set). They are stored when the server's holiday version differs from the local
 * one, or always when forceRefresh is set (after a login). The request runs in the background,
 * so run() returns at once; without a network nothing is loaded.
 */
public class StartupTask implements Runnable {
    private final boolean forceRefresh;

    public StartupTask(Activity activity, boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void run() {
        if (!NetworkUtils.isConnected()) {
            return;
        }
        // Read before the request and captured for the callback, which compares the server's time
        // against it.
        final long localHolidayTM = LastEditTimeStore.getHolidayLastEditTm();
        new UpgradeNationalHolidayService().loadNewNationalHoliday(SchoolPrefs.getSchoolNo(), resp -> {
            // A failed response leaves the stored time untouched, so a later start asks again.
            if (resp.isSuccess() && (forceRefresh || resp.getHolidayTime() != localHolidayTM)) {
                LastEditTimeStore.setHolidayLastEditTm(resp.getHolidayTime());
                new TermDataSaver().saveTerms(resp.getHolidays());
                EventBus.getInstance().post("REFRESH_ALL_ITEMS");
            }
        });
    }
}
