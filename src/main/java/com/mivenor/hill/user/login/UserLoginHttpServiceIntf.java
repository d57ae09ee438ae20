package com.mivenor.hill.user.login;

import a.a.g_2;

import android.support.annotation.Keep;

import d.c.c_2;
import d.c.e;
import d.c.o;

@Keep
public interface UserLoginHttpServiceIntf {
    /**
     * Sends email, pwd and clientType to /api/users/login. UserLoginApi always passes "android" as
     * clientType.
     */
    @e
    @o(a = "/api/users/login")
    g_2<UserLoginRespVO> loginByPostMethod(
            @c_2(a = "email") String email,
            @c_2(a = "pwd") String pwd,
            @c_2(a = "clientType")String clientType);
}
