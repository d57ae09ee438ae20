/*
 * Retrofit endpoints for the registration flow; each one posts form-encoded fields and returns an
 * Observable of the parsed reply.
 */
package com.mivenor.hill.user.regist;

import io.reactivex.Observable;

import android.support.annotation.Keep;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Kept through code shrinking because Retrofit reads this interface's annotations by reflection.
 */
@Keep
public interface UserRegistHttpServiceIntf {

    @FormUrlEncoded
    @POST("/api/users/regist")
    Observable<UserRegistResp> registUserByPostMethod (@Field("email") String email,
                                                @Field("pwd") String pwd);

    @FormUrlEncoded
    @POST("/api/users/reative4Confirm")
    Observable<ResetPwdResp> activateUser(@Field("email")String email);

    @FormUrlEncoded
    @POST("/api/user/resetPwd")
    Observable<ResetPwdResp> resetPwd(@Field("email")String email);
}
