/*
 * Sends the add-branch request. The constructor obtains the Retrofit interface through
 * HttpModel.fetch. submit copies the VO's five values into the call, then hands the resulting
 * observable and the consumer to HttpModel.subscribe.
 */
package com.mivenor.hill.setting.term.school;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import com.mivenor.http.HttpModel;

public class AddSubSchoolService extends HttpModel {
    AddSubSchoolHttpServiceIntf apiService;

    AddSubSchoolService() {
        // The field is null on every new instance, so this check always passes.
        if (apiService == null) {
            apiService = fetch(AddSubSchoolHttpServiceIntf.class);
        }
    }

    public void submit(AddSubSchoolVO vo, Consumer<AddSubSchoolResp> onNext) {
        // If fetch gave no interface, or the call gave no observable, submit returns without
        // calling onNext and the caller never gets a callback.
        if (apiService != null) {
            Observable<AddSubSchoolResp> resp = apiService.addSubSchool(vo.getMainSchoolNo(), vo.getName(),
                    vo.getProvince(), vo.getCity(), vo.getArea());
            if (resp != null) {
                subscribe(resp, onNext, AddSubSchoolResp.class, true);
            }

        }
    }


}
