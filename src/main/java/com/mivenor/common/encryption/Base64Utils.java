/*
 * Static pass-through to android.util.Base64, so flags such as NO_WRAP or URL_SAFE behave exactly
 * as they do there.
 */
package com.mivenor.common.encryption;

import android.util.Base64;

/**
 * Base64 编解码（flags 同 android.util.Base64，0 = DEFAULT）。
 */
public class Base64Utils {

    public static byte[] encode(byte[] input, int flags) {
        return Base64.encode(input, flags);
    }

    public static byte[] decode(byte[] input, int flags) {
        return Base64.decode(input, flags);
    }
}
