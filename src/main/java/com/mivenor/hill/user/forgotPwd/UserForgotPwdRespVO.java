package com.mivenor.hill.user.forgotPwd;

import com.google.gson.annotations.SerializedName;
import com.mivenor.http.BaseServerResp;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Server reply to the reset request: the base response fields plus an email. Lombok generates the
 * accessors, and its equality includes the parent's fields.
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class UserForgotPwdRespVO extends BaseServerResp {

    @SerializedName("email")
    private String email;
}
