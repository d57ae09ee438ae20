/*
 * Encryption levels chosen per request; anything but ENCRYPT_NONE adds EncryptInterceptor.
 */
package com.mivenor.http;

public enum EncryptMode {
    ENCRYPT_NONE,
    ENCRYPT_FAST,
    ENCRYPT_NORMAL,
    ENCRYPT_SECURE
}
