/*
 * Loads a school's terms and holidays from the server and pushes the result to a ViewTermsView.
 * The locally stored edit timestamps for holidays and terms go out with the request and are
 * compared with the server's. Holiday records are saved and the new timestamps written to
 * LastEditTimeStore only when a timestamp differs or was 0. Network errors and unsuccessful
 * replies both end in showNetworkError.
 */
package com.mivenor.hill.setting.term.term;

import android.util.Log;

import com.mivenor.hill.common.vo.EventRecord;
import com.mivenor.hill.common.vo.Term;

import java.util.ArrayList;
import java.util.List;

public class ViewTermsPresenter {
    private int page = 1;
    private int schoolNo;
    private ViewTermsView view;
    private TermsHttpService service;

    public ViewTermsPresenter(ViewTermsView v) {
        view = v;
        service = new TermsHttpService();
    }

    public void loadTerms(int sno, int page, boolean forceRefresh) {
        // schoolNo starts at 0, so the first call for any other school forces page 1 whatever page
        // was passed.
        if (sno != this.schoolNo) {
            this.schoolNo = sno;
            page = 1;
        }
        this.page = page;
        // Both timestamps are read before the request, and the callback compares the server values
        // with these captured ones, not with what the store holds when the reply arrives.
        long localHolidayTM = LastEditTimeStore.getHolidayLastEditTm();
        long localTermTM = LastEditTimeStore.getTermLastEditTm();

        service.findTerms(sno, page, forceRefresh, localHolidayTM, localTermTM,
                d -> {
                    if (d.isNetworkError()) {
                        view.showNetworkError();
                        Log.d("ViewTermsPresenter", "网络异常");
                    } else if (d.isSuccess()) {
                        long serverHolidayTM = d.getHolidayTm();
                        long serverTermTM = d.getTermTm();
                        // Loading is hidden on every successful reply, before checking whether
                        // anything changed.
                        view.hideLoading();

                        boolean needSave = false;
                        // A local value of 0 forces a save even when the server also reports 0;
                        // otherwise holidays are saved only when the values differ, for example
                        // local 100 against server 120.
                        if (0 == localHolidayTM || serverHolidayTM != localHolidayTM) {
                            LastEditTimeStore.setHolidayLastEditTm(serverHolidayTM);
                            List<EventRecord> events = d.getHolidays();
                            TermDataSaver saver = new TermDataSaver();
                            saver.saveTerms(events);

                            needSave = true;
                        }

                        // A term change only records the new timestamp and sets needSave; the
                        // terms are not stored here but handed to the view below.
                        if(0 == localTermTM || serverTermTM != localTermTM) {
                            LastEditTimeStore.setTermLastEditTm(serverTermTM);
                            needSave = true;
                        }

                        // Terms are shown when either timestamp changed or the reply carries them;
                        // otherwise only the loading indicator is hidden. A null term list becomes
                        // an empty one, so the view never receives null.
                        if(needSave || null != d.getTerms()) {
                            List<Term> terms = d.getTerms();
                            if (null == terms) terms = new ArrayList<>(0);
                            view.showTerms(terms, true);
                        }
                    } else {
                        view.showNetworkError();
                    }
                });
    }
}
