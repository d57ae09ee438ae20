/*
 * Checks the Retrofit converters used for server answers. Bodies are built by Base64-encoding
 * UTF-8 JSON; Base64GsonConverterFactory must decode them into ClientSyncResp, including nested
 * reminds and their dates. CompositeGsonConverterFactory must write request bodies as plain JSON
 * and still read Base64 answers. A malformed answer, passed through HttpModel.subscribe, must come
 * back as a response object that flags a network error and carries the parse error message.
 */
package com.mivenor.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.mivenor.http.HttpModel;
import com.mivenor.hill.sync.ClientSyncResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.annotation.Annotation;
import java.text.SimpleDateFormat;
import java.util.Date;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Converter;

@RunWith(RobolectricTestRunner.class)
public class Base64GsonConverterTest {

    /**
     * The factory returns a wildcard converter; the cast fixes its types to ClientSyncResp for the
     * tests. The Retrofit argument is null, so the factory must not need it for this call.
     */
    @SuppressWarnings("unchecked")
    private final Converter<ResponseBody, ClientSyncResp> converter = (Converter<ResponseBody, ClientSyncResp>)
            Base64GsonConverterFactory.create().responseBodyConverter(ClientSyncResp.class, new Annotation[0], null);

    private static ResponseBody base64Body(String json) throws Exception {
        // Base64.DEFAULT breaks long output into lines, so the decoder must accept line breaks
        // inside a body; no media type is set.
        return ResponseBody.create(null, Base64.encode(json.getBytes("utf-8"), Base64.DEFAULT));
    }

    @Test
    public void base64JsonIsParsedIntoTheResponseClass() throws Exception {
        // The JSON keys differ from the getters, e.g. "uid" is read by getUserId and "msg" by
        // getMessage.
        ClientSyncResp resp = converter.convert(base64Body("{\"success\":true,\"msg\":\"同步完成\",\"uuid\":\"u-1\",\"uid\":7,"
                + "\"isNewUsr\":true,\"reminds\":[{\"no\":3,\"mongoId\":\"m3\",\"status\":9,\"syncDate\":\"2024-05-06 07:08:09\"}]}"));

        assertTrue(resp.isSuccess());
        assertEquals("同步完成", resp.getMessage());
        assertEquals(7, resp.getUserId());
        assertTrue(resp.isNewUsr());
        assertEquals("m3", resp.getReminds().get(0).getMongoId());
        // The date is compared with one parsed in the default time zone, so the converter must
        // read "yyyy-MM-dd HH:mm:ss" the same way.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-05-06 07:08:09"), resp.getReminds().get(0).getSyncDate());
    }

    /** The JSON-header services' factory: request bodies as JSON in the app's date format, answers as Base64 JSON. */
    @SuppressWarnings("unchecked")
    @Test
    public void compositeFactoryWritesJsonAndReadsBase64() throws Exception {
        CompositeGsonConverterFactory factory = new CompositeGsonConverterFactory();
        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-05-06 07:08:09");
        Buffer sent = new Buffer();
        ((Converter<Date, RequestBody>) factory.requestBodyConverter(Date.class, new Annotation[0], new Annotation[0], null))
                .convert(date).writeTo(sent);
        ClientSyncResp resp = ((Converter<ResponseBody, ClientSyncResp>) factory.responseBodyConverter(ClientSyncResp.class,
                new Annotation[0], null)).convert(base64Body("{\"success\":true,\"uid\":7}"));

        // A Date alone is written as a quoted JSON string in the app's format, not as epoch
        // millis.
        assertEquals("\"2024-05-06 07:08:09\"", sent.readUtf8());
        assertEquals(7, resp.getUserId());
    }

    @Test
    public void malformedJsonGivesTheParseErrorMessage() throws Exception {
        ResponseBody bad = base64Body("{\"success\":tru");
        ClientSyncResp[] result = new ClientSyncResp[1];
        // subscribe delivers its result through the consumer; the single-element array lets the
        // lambda set it.
        new HttpModel().subscribe(Observable.fromCallable(() -> converter.convert(bad)), r -> result[0] = r,
                ClientSyncResp.class, false);
        // Polls at most 200 times at 10 ms, about 2 s, draining the main looper each time so a
        // result posted there can arrive; if none does, result[0] stays null and the next line
        // throws.
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(result[0].isNetworkError());
        assertEquals("数据解析错误", result[0].getMessage());
    }
}
