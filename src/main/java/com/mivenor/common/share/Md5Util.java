/*
 * Turns a string into the lowercase hex MD5 digest used to tag and verify shared reminder text;
 * null or empty input gives an empty string.
 */
package com.mivenor.common.share;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static String md5Hex(String text) {
        String md5 = "";

        if (TextUtils.isEmpty(text)) {
            return md5;
        }

        MessageDigest digest = null;

        try {
            digest = MessageDigest.getInstance("MD5");
            byte[] digestBytes = digest.digest(text.getBytes());

            StringBuilder sb = new StringBuilder();
            for (byte b : digestBytes) {
                String s = Integer.toHexString(b & 0xFF);
                // toHexString drops leading zeros, so 0x0A becomes "a" and is padded to "0a",
                // while masking with 0xFF turns -1 into 255, giving "ff"; 16 digest bytes
                // therefore give 32 characters.
                if (s.length() == 1) {
                    sb.append("0").append(s);
                } else {
                    sb.append(s);
                }
            }

            md5 = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return md5;
    }
}
