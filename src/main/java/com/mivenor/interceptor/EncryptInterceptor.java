/*
 * OkHttp interceptor that encrypts request parameters before sending, choosing the cipher from the
 * EncryptMode given at construction. For GET it rewrites each query value, and for POST it
 * rebuilds a FormBody; other bodies and methods pass through untouched. Each request gets one key
 * from KeyGenerator, and that key encrypts all of its values. The key is then attached as
 * mivenor_encryptKey: wrapped with the bundled public key in ENCRYPT_SECURE mode, and sent as is
 * in the other encrypting modes. The mode's ordinal is appended as mivenor_encryptMode to both
 * rewritten GET queries and form bodies.
 */
package com.mivenor.interceptor;

import android.util.Log;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

import com.mivenor.calendar.activity.MyApplication;
import com.mivenor.common.encryption.CryptoUtils;
import com.mivenor.hill.user.account.UserSession;
import com.mivenor.http.EncryptMode;

import java.io.IOException;
import java.io.InputStream;

/**
 * 加密工具类, 实现HTTP链接的加密方式
 */
public class EncryptInterceptor implements Interceptor {

    /**
     * Fixed per instance. It is read by intercept, encryptValue and encryptWithStream to pick a
     * branch, so one interceptor applies a single mode to all requests.
     */
    EncryptMode encryptMode;

    public EncryptInterceptor(EncryptMode encryptModel) {
        this.encryptMode = encryptModel;
    }

    /**
     * Asset file name, opened again for every ENCRYPT_SECURE request.
     */
    final String publicKeyPath = "public_key.der";

    /**
     * Returns a new stream over the asset, or null after printing the stack trace when it cannot
     * be opened. The caller owns the stream, and intercept closes it through closeQuietly.
     */
    private InputStream openPublicKey() {
        try {
            return MyApplication.getAppContext().getResources().getAssets().open(publicKeyPath);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Close that accepts null and swallows any exception, so a failed close never aborts the
     * request.
     */
    private void closeQuietly(InputStream ins) {
        try {
            if (ins != null) {
                ins.close();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request request;
        String method = originalRequest.method();
        // Only GET and POST are rewritten; every other method reaches chain.proceed unchanged.
        if ("GET".equals(method)) {
            // Starts from the original URL, query included; the scheme and host calls set the
            // values already present.
            HttpUrl.Builder urlBuilder = originalRequest.url().newBuilder().scheme(originalRequest.url().scheme()).host(originalRequest.url().host());

            if (encryptMode != EncryptMode.ENCRYPT_NONE) {

                // One key per request: every parameter value below is encrypted with it, and the
                // same key is appended once afterwards.
                String encryptKey = KeyGenerator.generateKey();
                HttpUrl getUrl = originalRequest.url();
                // The loop reads from the original getUrl while writing to urlBuilder, so
                // replacing values does not disturb the iteration.
                for (int i = 0, size = getUrl.querySize(); i < size; i++) {

                    String name = getUrl.queryParameterName(i);
                    String value = getUrl.queryParameterValue(i);

                    String afterEncrypted;
                    // mivenor_no, which ParamAppendInterceptor adds, is sent unencrypted in both
                    // GET and POST.
                    if (name.equals("mivenor_no")) { // 以下字段名称不加密
                        afterEncrypted = value;
                    } else {// 基础参数加密...
                        afterEncrypted = encryptValue(value, encryptKey);
                    }
                    // setQueryParameter removes every existing value of the name and appends the
                    // new one at the end. A name repeated in the query therefore ends with a
                    // single value, taken from its last occurrence.
                    urlBuilder.setQueryParameter(name, afterEncrypted);

                    Log.d("EncryptInterceptor", "Geting.--" + name + "--");

                }

                // The stream is opened and closed around this single call.
                if (encryptMode == EncryptMode.ENCRYPT_SECURE) { // 传输保密加密，需要用公钥对加密所有的key进行加密
                    InputStream instr = openPublicKey();
                    urlBuilder.addQueryParameter("mivenor_encryptKey", encryptWithStream(instr, encryptKey));
                    closeQuietly(instr);
                } else { // 普通 只是增加 mivenor_encryptKey 字段， 无需使用公钥加密
                    Log.d("EncryptInterceptor", "加密参数时候，userNo=" + UserSession.getUserNo());
                    urlBuilder.addQueryParameter("mivenor_encryptKey", encryptKey);
                }
            }
            // The mode is sent as its enum ordinal, so reordering the EncryptMode constants
            // changes the number sent. This field is added even under ENCRYPT_NONE, when no key is
            // sent.
            urlBuilder.addQueryParameter("mivenor_encryptMode", String.valueOf(encryptMode.ordinal()));
            request = originalRequest.newBuilder().method(originalRequest.method(), originalRequest.body())
                    .url(urlBuilder.build()).build();

        } else if ("POST".equals(method)) {

            UrlTagExtractor.extractPathTag(originalRequest);// 提取tag
            Request.Builder requestBuilder = originalRequest.newBuilder();

            // Only form bodies are rebuilt; multipart and any other body type go out as they are.
            if (originalRequest.body() instanceof FormBody) {
                FormBody.Builder newFormBodyBuilder = new FormBody.Builder();

                // 生成密钥
                String encryptKey = KeyGenerator.generateKey();

                FormBody oldFormBody = (FormBody) originalRequest.body();
                // value(i) returns decoded text, and add encodes it again after encryption, so
                // form encoding is applied exactly once.
                for (int i = 0; i < oldFormBody.size(); i++) {

                    String name2 = oldFormBody.name(i);
                    String value2 = oldFormBody.value(i);

                    String afterEncrypted;

                    if (name2.equals("mivenor_no")) { // 以下字段名称不加密
                        afterEncrypted = value2;
                    } else {// 基础参数加密...
                        // Unlike the GET branch, this runs in every mode. Under ENCRYPT_NONE,
                        // encryptValue falls to its default case and returns the value unchanged.
                        afterEncrypted = encryptValue(value2, encryptKey);
                    }
                    newFormBodyBuilder.add(name2, afterEncrypted);

                    Log.d("EncryptInterceptor", "Posting.--" + name2 + "--");
                }

                // As in the GET branch, the key is attached only when the mode is not
                // ENCRYPT_NONE.
                if (encryptMode != EncryptMode.ENCRYPT_NONE) {
                    if (encryptMode == EncryptMode.ENCRYPT_SECURE) { // 传输保密加密，需要用公钥对加密所有的key进行加密
                        InputStream instr = openPublicKey();
                        newFormBodyBuilder.add("mivenor_encryptKey", encryptWithStream(instr, encryptKey));
                        closeQuietly(instr);
                    } else { // 普通 只是增加 mivenor_encryptKey 字段， 无需使用公钥加密
                        newFormBodyBuilder.add("mivenor_encryptKey", encryptKey);
                    }
                }
                newFormBodyBuilder.add("mivenor_encryptMode", String.valueOf(encryptMode.ordinal()));

                // Keeps the POST method and swaps in the rebuilt body; the headers and URL carry
                // over from newBuilder.
                requestBuilder.method(originalRequest.method(), newFormBodyBuilder.build());
                request = requestBuilder.build();
                Log.e("EncryptInterceptor", "加密ok=======...");

            } else if (originalRequest.body() instanceof MultipartBody) {// MultipartBody ，
                                                             // 不加密处理

                Log.e("EncryptInterceptor", "MultipartBody， 不加密处理=======...");

                request = originalRequest;
            } else {
                request = originalRequest;
            }
        } else {
            request = originalRequest;
        }

        return chain.proceed(request);
    }

    /**
     * Returns value encrypted under key for the current mode. It returns the input itself when the
     * mode matches no case or the cipher throws, and in that case the exception is only printed.
     */
    private String encryptValue(String value, String key) {

        try {
            // ENCRYPT_FAST uses RC4 and reads its output bytes as UTF-8 text; ENCRYPT_NORMAL and
            // ENCRYPT_SECURE share DES.
            switch (encryptMode) {
                case ENCRYPT_FAST:
                    byte[] afterEncrypted = CryptoUtils.encryptRc4(value, key);
                    value = new String(afterEncrypted, "utf-8");
                    break;
                case ENCRYPT_SECURE:
                case ENCRYPT_NORMAL:
                    value = CryptoUtils.encryptDes(value, key);
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Wraps key with the certificate read from instr, but only in ENCRYPT_SECURE. In any other
     * mode, or when encryption throws, the plain key is returned.
     */
    private String encryptWithStream(InputStream instr, String key) {
        if (encryptMode == EncryptMode.ENCRYPT_SECURE) {
            try {
                byte[] afterEncrypted = CryptoUtils.encryptWithCertificate(instr, key);
                key = new String(afterEncrypted, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return key;

    }

}
