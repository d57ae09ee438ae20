/*
 * Stand-in for AndroidPicker's LogUtils (cn.qqtheme.framework.util, not served).
 */
package cn.qqtheme.framework.util;

import android.util.Log;

public class LogUtils {

    public static void verbose(Object object, String message) {
        Log.v(object.getClass().getSimpleName(), message);
    }
}
