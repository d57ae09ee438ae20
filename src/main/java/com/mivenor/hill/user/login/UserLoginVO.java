/*
 * Email and password pair for a login; @AllArgsConstructor skips the initialized final clientType,
 * so it takes (email, pwd).
 */
package com.mivenor.hill.user.login;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserLoginVO {
    String email;
    String pwd;
    final String clientType = "android";//登录来源（登录用户端）
}
