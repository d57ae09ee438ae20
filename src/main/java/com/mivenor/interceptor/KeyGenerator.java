/*
 * Produces the 12-character key that EncryptInterceptor uses for one request. When a user is
 * known, it is the first 12 characters of the user's UUID; otherwise it is six random letters
 * followed by six random digits from SecureRandom.
 */
package com.mivenor.interceptor;

import com.mivenor.hill.user.account.UserSession;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 加密密钥算法生成器
 */
public class KeyGenerator {

    public static String generateKey() {
        String key = null;
        String userUuid = UserSession.getUserUuid();

        // A null, empty or "000000" UUID counts as no user. The null test must stay first so
        // equals is never called on null.
        if ((userUuid == null) || userUuid.equals("000000") || userUuid.length() <= 0) {
            Random r = new SecureRandom();
            StringBuffer keyBuffer = new StringBuffer();

            String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
            for (int i = 0; i < 6; i++) {
                keyBuffer.append(str.charAt(r.nextInt(str.length())));
            }
            str = "0123456789";
            for (int i = 0; i < 6; i++) {
                keyBuffer.append(str.charAt(r.nextInt(str.length())));
            }

            key = keyBuffer.toString();
        } else {
            // Needs a UUID of at least 12 characters, because substring throws otherwise. The key
            // is then identical for every request of that user.
            key = userUuid.substring(0, 12);
        }

        return key;
    }

}
