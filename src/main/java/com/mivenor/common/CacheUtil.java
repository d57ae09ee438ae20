/*
 * Measures and empties the internal and external cache directories by walking them recursively; an
 * absent external cache directory counts as empty.
 */
package com.mivenor.common;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/**
 * 应用缓存目录的大小与清理.
 */
public class CacheUtil {

    /**
     * 缓存目录(内部与外部)的总大小, 如 "1.2 MB".
     */
    public static String getCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        size += getFolderSize(context.getExternalCacheDir());
        // Formatter picks the unit and the locale's number format.
        return Formatter.formatFileSize(context, size);
    }

    /**
     * 删除缓存目录里的全部内容, 目录本身保留.
     */
    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null on an I/O error or for a non-directory; such entries add 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are emptied first, so a directory is empty when its delete() runs; a
                // failed delete is ignored.
                deleteContents(child);
                child.delete();
            }
        }
    }
}
