/*
 * Response body for the activation-resend and password-reset calls; it declares no fields beyond
 * its base response.
 */
package com.mivenor.hill.user.regist;

import com.mivenor.http.BaseServerResp;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class ResetPwdResp extends BaseServerResp {

    @Override
    public String toString() {
        return "ResetPwdRespVO()";
    }
}
