/*
 * Response type for the add-term call, adding nothing to BaseServerResp.
 */
package com.mivenor.hill.setting.term.term.add;

import com.mivenor.http.BaseServerResp;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString
public class AddTermRespVO extends BaseServerResp {
}
