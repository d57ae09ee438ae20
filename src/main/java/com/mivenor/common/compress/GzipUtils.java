/*
 * Compresses one file into a gzip file by streaming it through GZIPOutputStream in 4096-byte
 * chunks.
 */
package com.mivenor.common.compress;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip 压缩工具类。
 *
 */
public class GzipUtils {
    /**
     * 文件压缩成GZIP格式。
     *
     * @param normal     原文件。
     * @param compressed 压缩成的文件。
     * @return 压缩成功失败。
     */
    public static boolean compressFile(String normal, String compressed) throws Exception {

        File file = new File(normal);
        // A directory throws, while a path that is neither directory nor regular file, such as one
        // that does not exist, returns false.
        if (file.isDirectory()) {

            throw new RuntimeException("zip压缩的应该是文件，而不是文件夹");
        }
        else if (file.isFile()) {

            FileInputStream fis = new FileInputStream(file);
            GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(compressed));
            int buf_size;
            byte[] buf = new byte[4096];
            while ((buf_size = fis.read(buf)) != -1)
                out.write(buf, 0, buf_size);
            out.flush();
            // close finishes the gzip stream and writes its trailer, without which the output is
            // incomplete.
            out.close();
            return true;
        }
        return false;
    }
}
