/*
 * Empty response type for the token upload; RegistPushUtil reads only the inherited isSuccess.
 */
package com.mivenor.push.miPush;

import com.mivenor.http.BaseServerResp;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class RegistPushRespVO extends BaseServerResp {
}
