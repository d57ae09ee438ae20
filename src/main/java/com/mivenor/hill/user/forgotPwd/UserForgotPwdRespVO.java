package com.mivenor.hill.user.forgotPwd;

import com.b.a.a.c_2;
import com.mivenor.http.BaseServerResp;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Equality includes the BaseServerResp fields as well as email.
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class UserForgotPwdRespVO extends BaseServerResp {

    @c_2(a = "email")
    private String email;
}
