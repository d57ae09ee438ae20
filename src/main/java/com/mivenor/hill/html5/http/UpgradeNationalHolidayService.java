package com.mivenor.hill.html5.http;

import a.a.d.d_2;
import a.a.g_2;

import com.mivenor.http.HttpModel;

public class UpgradeNationalHolidayService extends HttpModel {
    UpgradeNationalHolidayHttpServiceIntf service;

    public UpgradeNationalHolidayService() {
        if (service == null) {
            service = super.fetch(UpgradeNationalHolidayHttpServiceIntf.class);
        }
    }

    /**
     * Returns false once the call has been handed to subscribe, and true when there is no service
     * or no call object, so subscribe is not reached.
     */
    public boolean loadNewNationalHoliday(final int schoolno, final d_2<UpgradeNationalHolidayResp> act) {
        if (service != null) {
            final g_2<UpgradeNationalHolidayResp> obs =
                    service.getNewNationalHolidayByPostMethod(schoolno);
            if (obs != null) {
                super.subscribe(obs, act, UpgradeNationalHolidayResp.class, false);

                return false;
            }
        }

        return true;
    }
}
