/*
 * Picks the directory path used for temporary files, preferring app-specific external storage.
 */
package com.mivenor.common.calendar;

import android.content.Context;

import java.io.File;

/**
 * 应用存放临时文件的目录。
 */
public class StorageUtil {

    /**
     * The app's own external files folder, or its internal files folder when no external storage
     * is available.
     */
    public static String getStoragePath(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is not available, and this fallback
        // keeps getAbsolutePath from being called on null.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
