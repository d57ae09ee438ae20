/*
 * Email and password pair the presenter passes to the service for registration.
 */
package com.mivenor.hill.user.regist;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserRegistVO {

    String email;
    String pwd;
}
