/*
 * Declares the Retrofit POST call that sends a school number as a form field and emits the parsed
 * national holiday response.
 */
package com.mivenor.hill.html5.http;

import io.reactivex.Observable;

import android.support.annotation.Keep;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

@Keep
public interface UpgradeNationalHolidayHttpServiceIntf {

    @POST("/api/hld/upNA")
    @FormUrlEncoded
    Observable<UpgradeNationalHolidayResp> getNewNationalHolidayByPostMethod(
            @Field("schoolNo") int schoolno);
}
