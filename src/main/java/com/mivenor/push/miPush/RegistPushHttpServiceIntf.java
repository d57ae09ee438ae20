/*
 * Declares the form-encoded POST to /api/push/reg that uploads the platform, the push token and
 * the provider name; @Keep stops shrinking tools from removing it.
 */
package com.mivenor.push.miPush;

import io.reactivex.Observable;

import android.support.annotation.Keep;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

@Keep
public interface RegistPushHttpServiceIntf {
    @POST("/api/push/reg")
    @FormUrlEncoded
    Observable<RegistPushRespVO> registPush(
            @Field("os") String os,
            @Field("pushToken") String pushToken,
            @Field("psp") String psp);

}
