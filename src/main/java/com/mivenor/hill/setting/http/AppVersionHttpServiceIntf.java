/*
 * Retrofit interface for the version query.
 */
package com.mivenor.hill.setting.http;

import io.reactivex.Observable;

import android.support.annotation.Keep;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

@Keep
public interface AppVersionHttpServiceIntf {

    // Query the latest app version
    @FormUrlEncoded
    @POST( "/api/app/version" )
    Observable<AppVersionResp> getLastestVersionByPostMethod(
            @Field("app")        String app,
            @Field("os")         String os,
            @Field("appVersion") int appVersion);

}
