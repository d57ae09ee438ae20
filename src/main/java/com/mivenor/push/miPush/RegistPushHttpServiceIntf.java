package com.mivenor.push.miPush;

import a.a.g_2;

import android.support.annotation.Keep;

import d.c.o;

@Keep
public interface RegistPushHttpServiceIntf {
    @o(a = "/api/push/reg")
    @d.c.e
    g_2<RegistPushRespVO> registPush(
            @d.c.c_2(a = "os") String os,
            @d.c.c_2(a = "pushToken") String pushTtoken,
            @d.c.c_2(a = "psp") String psp);

}
