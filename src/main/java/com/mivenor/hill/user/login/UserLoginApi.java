package com.mivenor.hill.user.login;

import a.a.d.d_2;
import a.a.g_2;

import com.mivenor.http.HttpModel;

public class UserLoginApi extends HttpModel {
    UserLoginHttpServiceIntf service;

    /**
     * The service is fetched once for each instance.
     */
    UserLoginApi() {
        if (null == service) {
            service = super.fetch(UserLoginHttpServiceIntf.class);
        }
    }

    public void login(UserLoginVO userLoginVO, d_2<UserLoginRespVO> subscriber) {
        // If the service or the observable is null, nothing happens, and the subscriber gets
        // neither success nor failure.
        if (null == service) return;
        g_2<UserLoginRespVO> observable = service.loginByPostMethod(userLoginVO.getEmail(),userLoginVO.getPwd(),"android");
        if (null != observable) {
            super.subscribeDefault(observable, subscriber, UserLoginRespVO.class);
        }
    }
}
