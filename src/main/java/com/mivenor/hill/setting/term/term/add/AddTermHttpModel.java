/*
 * Sends a new term to the server. The constructor gets the HTTP service from HttpModel.fetch, and
 * addTerm passes the Term's fields to addTermInPostMethod, then hands the resulting Observable and
 * the caller's Consumer to HttpModel.subscribe.
 */
package com.mivenor.hill.setting.term.term.add;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import android.util.Log;

import com.mivenor.http.HttpModel;
import com.mivenor.hill.common.vo.Term;

public class AddTermHttpModel extends HttpModel {
    AddTermHttpServiceIntf service;

    AddTermHttpModel() {
        if (service == null)
            service = super.fetch(AddTermHttpServiceIntf.class);
    }

    /**
     * Nothing is sent and the listener never runs when fetch gave no service or the call returned
     * no Observable.
     */
    public void addTerm(Term term, Consumer<AddTermRespVO> listener) {
        if (service != null) {
            Log.d("UserLoginHttpModel", "now, vo.getUnivNO()=========" + term.getUnivNo());
            Observable<AddTermRespVO> observable = service.addTermInPostMethod(term.getUnivNo(),
                    term.getName(),
                    term.getYear(),
                    term.getMonth(),
                    term.getDay(),
                    term.getWeekNum());
            if (observable != null) {
                super.subscribe(observable, listener, AddTermRespVO.class, true);
            }
        }
    }
}
