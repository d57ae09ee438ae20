/*
 * Turns strings into Base64 ciphertext with RC4, DES or the public key of an RSA certificate,
 * deriving the symmetric keys from the MD5 of a password. Errors are printed, not thrown: the RC4
 * and certificate paths then return null, and the DES path returns the input unchanged. encryptRc4
 * and encryptDes only forward to rc4Encrypt and desEncrypt.
 */
package com.mivenor.common.encryption;

import java.io.InputStream;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密类。
 *
 */
public class CryptoUtils {

    public static byte[] encryptRc4(String dataStr, String password) {

        return rc4Encrypt(dataStr, password);
    }

    public static String encryptDes(String dataStr, String password) {

        return desEncrypt(dataStr, password);
    }

    public static byte[] encryptWithCertificate(InputStream inputStream, String dataStr) {

        byte[] result = null;
        try {
            // The plaintext is taken as UTF-8; RsaUtils closes the certificate stream.
            byte[] encryptedBytes = RsaUtils.encryptWithCertificate(inputStream, dataStr.getBytes("utf-8"));
            result = Base64Utils.encode(encryptedBytes, 0);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static byte[] rc4Encrypt(String dataStr, String password) {

        byte[] encryptedBytes = null;
        if (dataStr != null && password != null && dataStr != null) {

            try {

                // The key is the first 8 hex characters of the password's MD5, used as 8 bytes.
                String md5_sub = md5Prefix(password);
                SecretKey skey = new SecretKeySpec(md5_sub.getBytes(), "RC4");
                Cipher cipher = Cipher.getInstance("RC4");
                cipher.init(Cipher.ENCRYPT_MODE, skey);
                // The data is encoded with the platform default charset, while md5Hex encodes the
                // password as UTF-8.
                byte[] encryptedBytes_nowrap = cipher.doFinal(dataStr.getBytes());
                encryptedBytes = Base64Utils.encode(encryptedBytes_nowrap, 0);
            }
            catch (Exception e) {

                e.printStackTrace();
            }
        }
        return encryptedBytes;
    }

    /**
     * 加密失败时返回原数据。
     */
    public static String desEncrypt(String dataStr, String password) {

        String result = dataStr;
        if (dataStr != null) {
            try {
                // 加盐
                password = password.concat("nose");

                String md5_sub = md5Prefix(password);
                // DESKeySpec reads the first 8 bytes, exactly the length md5Prefix yields.
                DESKeySpec dks = new DESKeySpec(md5_sub.getBytes());
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
                SecretKey key = keyFactory.generateSecret(dks);
                Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                // 用DES/CBC/PKCS5Padding则需要额外的向量AlgorithmParameterSpec
                IvParameterSpec iv = new IvParameterSpec("12345678".getBytes());
                cipher.init(Cipher.ENCRYPT_MODE, key, iv);
                byte[] encryptedData = cipher.doFinal(dataStr.getBytes());

                result = new String(Base64Utils.encode(encryptedData, 0));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private static final String md5Prefix(String objString) {

        // Keeps the first 8 of the 32 hex characters, that is, the first 4 digest bytes.
        return md5Hex(objString).substring(0, 8);
    }

    private static final String md5Hex(String text) {

        char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        String str = null;
        try {
            byte[] bytes = text.getBytes("utf-8");
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(bytes);
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            int j = md.length;
            char[] strOut = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // Each byte becomes two lowercase hex digits, high nibble first, e.g. 0xA3 gives
                // 'a' then '3'; the & 0xf drops the sign bits a negative byte brings after >>> 4.
                strOut[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
                strOut[k++] = HEX_DIGITS[byte0 & 0xf];
            }
            str = new String(strOut);
        }
        catch (Exception ex) {
        }

        return str;
    }
}
