/*
 * Wraps the school keyword search service. searchSchools sends the request for one page and hands
 * the reply to the caller's consumer through HttpModel.subscribe. getTag returns the tag that was
 * set just before the latest request.
 */
package com.mivenor.hill.setting.term.school;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import com.mivenor.http.HttpModel;

public class SchoolSearcher extends HttpModel {
    private String lastRequestTag = null;
    SetSchoolHttpServiceIntf service;

    SchoolSearcher() {
        // If fetch yields no service, every later searchSchools call returns without sending
        // anything.
        if (service == null)
            service = fetch(SetSchoolHttpServiceIntf.class);
    }

    public void searchSchools(String keyword, int page, Consumer<QuerySchoolResp> onEvent) {
        if (service == null)
            return;

        lastRequestTag = "listByKeyword";
        Observable<QuerySchoolResp> observable = service.findSchoolByKeywordInPostMethod(keyword, page);
        // A null observable means no request is sent and onEvent is never called.
        if (observable != null)
            subscribe(observable, onEvent, QuerySchoolResp.class, false);
    }

    @Override
    protected String getTag() {
        return lastRequestTag;
    }

}
