/*
 * Retrofit declaration of the reset-password call: a form-encoded POST carrying an email field,
 * answered as an observable response object.
 */
package com.mivenor.hill.user.forgotPwd;

import io.reactivex.Observable;

import android.support.annotation.Keep;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

@Keep
public interface UserForgotPwdHttpServiceIntf {

    @FormUrlEncoded
    @POST("/api/user/resetPwd")
    Observable<UserForgotPwdRespVO> getPwdByPostMethod(@Field("email") String email);
}
