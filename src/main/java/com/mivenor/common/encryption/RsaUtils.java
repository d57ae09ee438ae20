/*
 * Encrypts bytes with the public key of an X.509 certificate read from a stream, using RSA with
 * ECB mode and PKCS#1 padding. The whole input goes to one doFinal call, so it must fit in a
 * single RSA block.
 */
package com.mivenor.common.encryption;

import java.io.InputStream;
import java.security.Key;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.crypto.Cipher;

/**
 * RSA 加密工具类。
 *
 */
public class RsaUtils {
    /**
     * 加密转换方式。
     */
    static String transformation = "RSA/ECB/PKCS1Padding";
    /**
     * 证书文件。
     */
    static String publicKeyFile = "public_key.der";

    /**
     * 使用证书加密。
     *
     * @param inputStream 证书的输入流。
     * @param dataBytes   加密数据。
     * @return 加密后的数据。
     */
    public static byte[] encryptWithCertificate(InputStream inputStream, byte[] dataBytes) throws Exception {
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        Certificate cert = certificateFactory.generateCertificate(inputStream);

        // The stream is closed here after parsing, so callers must not reuse it.
        inputStream.close();
        Key key = cert.getPublicKey();
        byte[] encryptedBytes = rsaEncrypt(dataBytes, key, transformation);

        return encryptedBytes;
    }

    private static byte[] rsaEncrypt(byte[] plainTextBlock, Key key, String transformation) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] encryptedBytes = cipher.doFinal(plainTextBlock);

        return encryptedBytes;
    }
}
