/*
 * Answers whether the running Android release is below 6 (API 23), the case where callers must
 * check recorded volume themselves.
 */
package com.mivenor.common;

import android.os.Build;

public class VersionUtil {

    /**
     * Before Android 6 a microphone denied by the vendor's permission manager is not reported to
     * the app; recording then only yields silence, which the caller has to detect itself.
     */
    public static boolean isVolumeCheckRequired() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }
}
