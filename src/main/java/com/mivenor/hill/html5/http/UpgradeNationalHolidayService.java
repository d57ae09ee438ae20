/*
 * Wraps the holiday interface in the shared HTTP model: the constructor asks the base class for a
 * service instance, and each load call hands the resulting observable and the caller's consumer to
 * the base subscribe step.
 */
package com.mivenor.hill.html5.http;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import com.mivenor.http.HttpModel;

public class UpgradeNationalHolidayService extends HttpModel {
    UpgradeNationalHolidayHttpServiceIntf service;

    public UpgradeNationalHolidayService() {
        if (service == null) {
            service = super.fetch(UpgradeNationalHolidayHttpServiceIntf.class);
        }
    }

    /**
     * Returns false once the request has been handed to subscribe, and true when no service or no
     * observable was available, so true means nothing was sent and the consumer will not be
     * called.
     */
    public boolean loadNewNationalHoliday(final int schoolno, final Consumer<UpgradeNationalHolidayResp> act) {
        if (service != null) {
            final Observable<UpgradeNationalHolidayResp> obs =
                    service.getNewNationalHolidayByPostMethod(schoolno);
            if (obs != null) {
                super.subscribe(obs, act, UpgradeNationalHolidayResp.class, false);

                return false;
            }
        }

        return true;
    }
}
