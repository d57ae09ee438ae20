/*
 * Builds a Retrofit service proxy over a freshly configured OkHttp client for each call. The
 * request, requestWithAuth and requestWithHeaders overloads each fill in one default and pass on,
 * ending in requestFull. requestFull first checks connectivity and, when offline, logs, shows an
 * error toast and returns null. Otherwise it assembles the interceptor chain from the flags, sets
 * TLS from SslUtils, and picks a Gson converter by the jsonHeaders flag.
 */
package com.mivenor.http;

import android.util.Log;
import android.widget.Toast;

import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;

import com.blankj.utilcode.util.NetworkUtils;
import com.mivenor.calendar.activity.MyApplication;
import com.mivenor.converter.Base64GsonConverterFactory;
import com.mivenor.converter.CompositeGsonConverterFactory;
import com.mivenor.interceptor.EncryptInterceptor;
import com.mivenor.interceptor.JsonHeaderInterceptor;
import com.mivenor.interceptor.LoggingInterceptor;
import com.mivenor.interceptor.NoCacheInterceptor;
import com.mivenor.interceptor.ParamAppendInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import es.dmoral.toasty.Toasty;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

public class HttpFacade {

    /**
     * Defaults along the chain: request sets requireAuth true, requestWithAuth sets withHeaders
     * true, and requestWithHeaders sets jsonHeaders false.
     */
    public static <T>  T request(Class<T> serviceClass, boolean appendParams, EncryptMode mode, int timeStamp) {
        return requestWithAuth(serviceClass, appendParams, mode, timeStamp,true);
    }

    public static <T>  T requestWithAuth(Class<T> serviceClass, boolean appendParams, EncryptMode mode, int timeStamp, boolean requireAuth) {
        return requestWithHeaders(serviceClass, appendParams, mode, timeStamp, requireAuth,true);
    }

    public static <T>  T requestWithHeaders(Class<T> serviceClass, boolean appendParams, EncryptMode mode, int timeStamp, boolean requireAuth, boolean withHeaders) {
        return requestFull(serviceClass, appendParams, mode, timeStamp, requireAuth, withHeaders, false);
    }

    public static <T>  T requestFull(
            Class<T> serviceClass,
            boolean appendParams, EncryptMode mode,
            int timeStamp,
            boolean requireAuth,
            boolean withHeaders,
            boolean jsonHeaders) {
        // Callers get null with no network, so they must check before calling service methods;
        // HttpModel.subscribe accepts a null Observable for this case.
        if (!NetworkUtils.isConnected()) {
            Log.d("NoseHttpFacade", "网络未能连接！！！");
            Toasty.error(MyApplication.getAppContext(), "请确认网络连接正常后再试！", Toast.LENGTH_LONG).show();
            return null;
        }
        else {
            Log.d("NoseHttpFacade", "网络已经连接：）");

            OkHttpClient okHttpClient;

            OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
            httpBuilder
                    .connectTimeout(15L, TimeUnit.SECONDS)
                    .writeTimeout(15L, TimeUnit.SECONDS)
                    .readTimeout(15L, TimeUnit.SECONDS);
            // OkHttp runs application interceptors in the order added, so logging sees the request
            // after params are appended but before encryption; all four are skipped when
            // withHeaders is false.
            if (withHeaders) {
                if (appendParams)
                    httpBuilder.addInterceptor(new ParamAppendInterceptor());
                httpBuilder.addInterceptor(new LoggingInterceptor());
                if (mode != EncryptMode.ENCRYPT_NONE)
                    httpBuilder.addInterceptor(new EncryptInterceptor(mode));
                httpBuilder.addInterceptor(new NoCacheInterceptor());
            }
            if (jsonHeaders) {
                httpBuilder.addInterceptor(new JsonHeaderInterceptor());
            }
            // TLS uses SslUtils' socket factory together with the first default trust manager;
            // createTrustManagers must return an X509TrustManager at index 0 or this cast fails.
            httpBuilder.sslSocketFactory(SslUtils.createSocketFactory(), (X509TrustManager)SslUtils.createTrustManagers()[0]);
            httpBuilder.hostnameVerifier(SslUtils.createHostnameVerifier());
            // The builder keeps the last verifier set, so this one, which also delegates to
            // OkHostnameVerifier, is what the built client uses.
            okHttpClient = httpBuilder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return OkHostnameVerifier.INSTANCE.verify(hostname, session);
                }
            }).build();


            // The base URL can be overridden with the mivenor.api.url system property; otherwise
            // the default given here applies.
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                    .baseUrl(System.getProperty("mivenor.api.url", "https://api-server.example:8443"))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            // JSON-header requests use the composite Gson converter; all others use the Base64
            // Gson converter.
            if (jsonHeaders) {
                retrofitBuilder
                        .addConverterFactory(CompositeGsonConverterFactory.create());
            }
            else {
                retrofitBuilder
                        .addConverterFactory(new Base64GsonConverterFactory());
            }

            // Nothing is cached: every call builds a new client and a new Retrofit instance.
            return retrofitBuilder
                    .client(okHttpClient)
                    .build()
                    .create(serviceClass);
        }
    }
}
