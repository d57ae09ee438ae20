/*
 * Wraps the remote term query: the constructor obtains a ViewTermsHttpServiceIntf through
 * HttpModel.fetch, and findTerms passes its POST call, QueryTermResp.class and the consumer to
 * HttpModel.subscribe.
 */
package com.mivenor.hill.setting.term.term;

import io.reactivex.functions.Consumer;

import com.mivenor.http.HttpModel;

public class TermsHttpService extends HttpModel {
    ViewTermsHttpServiceIntf service;

    TermsHttpService() {
        if (service == null)
            service = fetch(ViewTermsHttpServiceIntf.class);
    }

    public void findTerms(int sno, int page, boolean forceRefresh, long holidayTM, long termTM,
                          Consumer<QueryTermResp> onNext) {
        // When fetch left service null, subscribe receives null in place of a call.
        subscribe(service != null ? service.findTermBySchoolInPostMethod(sno, page, forceRefresh, holidayTM, termTM) : null,
                  onNext, QueryTermResp.class, false);
    }
}
