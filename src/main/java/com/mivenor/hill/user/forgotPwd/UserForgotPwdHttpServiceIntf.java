package com.mivenor.hill.user.forgotPwd;

import a.a.g_2;

import android.support.annotation.Keep;

import d.c.c_2;
import d.c.e;
import d.c.o;

@Keep
public interface UserForgotPwdHttpServiceIntf {

    @e
    @o(a = "/api/user/resetPwd")
    g_2<UserForgotPwdRespVO> getPwdByPostMethod(@c_2(a = "email") String email);
}
