package com.mivenor.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.mivenor.backend.StandInServer;
import com.mivenor.common.encryption.CryptoUtils;
import com.mivenor.http.EncryptMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class EncryptInterceptorTest {

    /**
     * A login form through the app's interceptor chain, in each mode; the fields decrypt back with the key sent, the
     * version field is the app's version code, and the request's tag is the path's last segment.
     */
    @Test
    public void formFieldsAreEncryptedInEachModeAndDecryptWithTheSameKey() throws Exception {
        StandInServer decoder = new StandInServer(0);
        String pwd = "密码 p+w/d=1&2";
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 23;
        for (EncryptMode mode : new EncryptMode[]{EncryptMode.ENCRYPT_FAST, EncryptMode.ENCRYPT_NORMAL, EncryptMode.ENCRYPT_SECURE}) {
            Request[] sent = new Request[1];
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new ParamAppendInterceptor())
                    .addInterceptor(new EncryptInterceptor(mode))
                    .addInterceptor(chain -> {
                        sent[0] = chain.request();
                        return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                                .code(200).message("OK").body(ResponseBody.create(null, "")).build();
                    }).build();
            client.newCall(new Request.Builder().url("https://127.0.0.1/api/users/login?from=/welcome")
                    .post(new FormBody.Builder().add("email", "a@b.cn").add("pwd", pwd).build()).build()).execute();

            FormBody body = (FormBody) sent[0].body();
            Map<String, String> fields = new LinkedHashMap<>();
            for (int i = 0; i < body.size(); i++) {
                fields.put(body.name(i), body.value(i));
            }
            assertEquals(String.valueOf(mode.ordinal()), fields.get("mivenor_encryptMode"));
            assertEquals("-1", fields.get("mivenor_no"));
            assertEquals("login", sent[0].tag());
            assertNotEquals(pwd, fields.get("pwd"));
            String key = fields.get("mivenor_encryptKey");
            if (mode == EncryptMode.ENCRYPT_FAST) {
                assertEquals(fields.get("pwd"), new String(CryptoUtils.encryptRc4(pwd, key), "utf-8"));
            } else if (mode == EncryptMode.ENCRYPT_NORMAL) {
                assertEquals(fields.get("pwd"), CryptoUtils.encryptDes(pwd, key));
            }

            Map<String, String> plain = decoder.decryptFields(fields);
            assertEquals(pwd, plain.get("pwd"));
            assertEquals("a@b.cn", plain.get("email"));
            assertEquals("000000", plain.get("mivenor_token"));
            assertEquals("23", plain.get("mivenor_version"));
        }
    }
}
