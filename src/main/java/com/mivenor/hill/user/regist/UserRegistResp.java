/*
 * Registration reply: the base response's success flag and message, plus a token and the
 * nextAction code the presenter uses to choose a dialog.
 */
package com.mivenor.hill.user.regist;

import com.google.gson.annotations.SerializedName;
import com.mivenor.http.BaseServerResp;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class UserRegistResp extends BaseServerResp {

    @SerializedName("USER_TOKEN")
    private String token;

    @SerializedName("nextAction")
    private int nextAction;

    @Override
    public String toString() {
        return "UserRegistRespVO(token=" + getToken() + ", nextAction=" + getNextAction() + ")";
    }
}
