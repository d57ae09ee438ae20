/*
 * Declares, for Retrofit, the request that creates a branch campus. It is a form-encoded POST to
 * /api/school/addSub carrying the main school number, name, province, city and area, and its
 * answer arrives as an AddSubSchoolResp stream.
 */
package com.mivenor.hill.setting.term.school;

import io.reactivex.Observable;

import android.support.annotation.Keep;

@Keep
public interface AddSubSchoolHttpServiceIntf {

    /**
     * A null area, which the picker leaves when no county is chosen, is omitted from the form by
     * Retrofit instead of being sent empty.
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST(value = "/api/school/addSub") Observable<AddSubSchoolResp> addSubSchool(
            @retrofit2.http.Field(value = "mainSchoolNO") int mainSchoolNO,
            @retrofit2.http.Field(value = "name") String name,
            @retrofit2.http.Field(value = "province") String province,
            @retrofit2.http.Field(value = "city") String city,
            @retrofit2.http.Field(value = "area") String area);


}
