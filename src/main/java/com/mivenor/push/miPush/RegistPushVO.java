/*
 * Request body for the token upload; os is always "android" and, being final, gets no setter.
 */
package com.mivenor.push.miPush;

import lombok.Data;

@Data
public class RegistPushVO {
    private String deviceToken;
    private String psp;
    private final String os = "android";
}
