/*
 * Request holder for the email to reset, with Lombok-generated accessors and constructors.
 */
package com.mivenor.hill.user.forgotPwd;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserForgotPwdVO {

    String email;
}
