/*
 * Static entry points for upgrade actions requested from web pages. They cover checking for a
 * newer app version, pulling holiday and term data for the saved school, and opening the term or
 * school settings screen. All of them start from the application context or the given activity.
 */
package com.mivenor.hill.html5;

import android.app.Activity;

import com.blankj.utilcode.util.NetworkUtils;
import com.mivenor.calendar.activity.MyApplication;
import com.mivenor.common.EventBus;
import com.mivenor.hill.common.vo.EventRecord;
import com.mivenor.hill.html5.http.UpgradeNationalHolidayService;
import com.mivenor.hill.setting.http.AppVersionChecker;
import com.mivenor.hill.setting.prefs.SchoolPrefs;
import com.mivenor.hill.setting.term.school.SetSchoolActivity;
import com.mivenor.hill.setting.term.term.LastEditTimeStore;
import com.mivenor.hill.setting.term.term.TermDataSaver;
import com.mivenor.hill.setting.term.term.ViewTermsActivity;

import java.util.List;

public class UpgradeHelper {

    public static void upgradeApp(Activity activity) {
        new AppVersionChecker(activity).checkUpdate();
    }

    public static void refreshTermsFromServer() {
        int schoolNo = SchoolPrefs.getSchoolNo();
        // A school number of 0 or below means no school is set, and nothing is requested.
        if (schoolNo > 0) {
            new UpgradeNationalHolidayService().loadNewNationalHoliday(schoolNo, response -> {
                        // A failed response is ignored, with nothing stored and no broadcast. Edit
                        // times and terms are saved before the refresh message is posted, so
                        // listeners read the new data.
                        if (response.isSuccess()) {
                            LastEditTimeStore.setLastEditTimes(response.getHolidayTime(), response.getTermTime());

                            List<EventRecord> terms = response.getHolidays();
                            new TermDataSaver().saveTerms(terms);

                            EventBus.getInstance().post("REFRESH_ALL_ITEMS");
                        }
                    }

            );
        }
    }

    public static void openTermSettings() {

        // Nothing happens when offline. With a saved school the term list opens with a hint to
        // pull it to refresh, otherwise school selection opens.
        if (NetworkUtils.isConnected()) {
            if (SchoolPrefs.hasSchool()) {

                ViewTermsActivity.start(MyApplication.getAppContext(), "学期信息已经更新，你可以上拉学期信息强制刷新。");

            } else {
                SetSchoolActivity.start(MyApplication.getAppContext());
            }
        }
    }
}
