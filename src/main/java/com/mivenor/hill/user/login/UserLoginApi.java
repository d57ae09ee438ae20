/*
 * Sends the login form through a Retrofit service obtained from HttpModel.fetch. The response
 * stream goes to the inherited subscribeDefault, which delivers the parsed UserLoginRespVO to the
 * caller's consumer.
 */
package com.mivenor.hill.user.login;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import com.mivenor.http.HttpModel;

public class UserLoginApi extends HttpModel {
    UserLoginHttpServiceIntf service;

    UserLoginApi() {
        if (null == service) {
            service = super.fetch(UserLoginHttpServiceIntf.class);
        }
    }

    public void login(UserLoginVO userLoginVO, Consumer<UserLoginRespVO> subscriber) {
        // If fetch returned no service, login does nothing and the consumer is never called.
        if (null == service) return;
        Observable<UserLoginRespVO> observable = service.loginByPostMethod(userLoginVO.getEmail(),userLoginVO.getPwd(),"android");
        if (null != observable) {
            super.subscribeDefault(observable, subscriber, UserLoginRespVO.class);
        }
    }
}
