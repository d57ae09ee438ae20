/*
 * Retrofit description of the login endpoint: a form-encoded POST to /api/users/login carrying
 * email, pwd and clientType, answered as an Observable of UserLoginRespVO.
 */
package com.mivenor.hill.user.login;

import io.reactivex.Observable;

import android.support.annotation.Keep;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

@Keep
public interface UserLoginHttpServiceIntf {
    @FormUrlEncoded
    @POST("/api/users/login")
    Observable<UserLoginRespVO> loginByPostMethod(
            @Field("email") String email,
            @Field("pwd") String pwd,
            @Field("clientType")String clientType);
}
