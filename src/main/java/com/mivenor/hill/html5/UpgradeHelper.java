package com.mivenor.hill.html5;

import android.app.Activity;

import com.blankj.utilcode.util.NetworkUtils;
import com.mivenor.calendar.activity.MyApplication;
import com.mivenor.common.EventNotifier;
import com.mivenor.hill.common.vo.TermInfo;
import com.mivenor.hill.html5.http.TermsRequest;
import com.mivenor.hill.setting.http.AppUpgradeChecker;
import com.mivenor.hill.setting.prefs.SchoolPrefs;
import com.mivenor.hill.setting.term.school.SetSchoolActivity;
import com.mivenor.hill.setting.term.term.TermHelper;
import com.mivenor.hill.setting.term.term.ViewTermsActivity;

import java.util.List;

/**
 * Static actions triggered by keys sent from web pages through the JavaScript bridge.
 */
public class UpgradeHelper {

    public static void upgradeApp(Activity activity) {
        new AppUpgradeChecker(activity).check();
    }

    public static void refreshTermsFromServer() {
        int schoolNo = SchoolPrefs.getSchoolNo();
        // Only a positive school number triggers a fetch; otherwise nothing happens.
        if (schoolNo > 0) {
            new TermsRequest().fetch(schoolNo, response -> {
                        // A failed response is ignored without notice.
                        if (response.isSuccess()) {
                            // Settings and terms are saved before the refresh event is posted, so
                            // listeners read the new data.
                            TermHelper.saveTermSetting(response.getTermSetting());

                            List<TermInfo> terms = response.getTerms();
                            new com.mivenor.hill.setting.term.term.TermDao().saveAll(terms);

                            EventNotifier.getInstance().post("REFRESH_ALL_ITEMS");
                        }
                    }

            );
        }
    }

    public static void openTermSettings() {

        // Does nothing while offline.
        if (NetworkUtils.isConnected()) {
            if (SchoolPrefs.isSchoolSet()) {

                ViewTermsActivity.start(MyApplication.getContext(), "学期信息已经更新，你可以上拉学期信息强制刷新。");

            } else {
                SetSchoolActivity.start(MyApplication.getContext());
            }
        }
    }
}
