package com.mivenor.hill.user.regist;

import a.a.g_2;

import android.support.annotation.Keep;

import d.c.c_2;
import d.c.e;
import d.c.o;

/**
 * HttpFacade.request builds the implementation at runtime, so this interface must keep its name
 * and annotations.
 */
@Keep
public interface UserRegistHttpServiceIntf {

    /**
     * The form field names are email and pwd, not the Java parameter names.
     */
    @e
    @o(a = "/api/users/regist")
    g_2<UserRegistResp> registUserByPostMethod (@c_2(a = "email") String username,
                                                @c_2(a = "pwd") String password);

    @e
    @o(a = "/api/users/reative4Confirm")
    g_2<Object> ativeUser(@c_2(a = "email")String email);

    @e
    @o(a = "/api/user/resetPwd")
    g_2<ResetPwdResp> resetPwd(@c_2(a = "email")String email);
}
