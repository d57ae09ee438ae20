/*
 * Declares the add-term call as a form-encoded POST to /api/terms/add, sending each parameter as
 * the form field named in its annotation and returning an RxJava Observable of the parsed
 * response; @Keep stops code shrinking from removing it.
 */
package com.mivenor.hill.setting.term.term.add;

import io.reactivex.Observable;

import android.support.annotation.Keep;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

@Keep
public interface AddTermHttpServiceIntf {
    @FormUrlEncoded
    @POST(value = "/api/terms/add")
    Observable<AddTermRespVO> addTermInPostMethod(@Field(value = "univno") int univNO,
                                           @Field(value = "name") String termName,
                                           @Field(value = "year") int year,
                                           @Field(value = "month") int month,
                                           @Field(value = "day") int day,
                                           @Field(value = "weeknum") int weekNum);
}
