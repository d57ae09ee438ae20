package com.mivenor.http;

import android.util.Log;

import b.x;

import com.blankj.utilcode.util.NetworkUtils;
import com.mivenor.calendar.activity.MyApplication;
import com.mivenor.converter.Base64GsonConverterFactory;
import com.mivenor.converter.CompositeGsonConverterFactory;
import com.mivenor.interceptor.EncryptInterceptor;
import com.mivenor.interceptor.JsonHeaderInterceptor;
import com.mivenor.interceptor.LoggingInterceptor;
import com.mivenor.interceptor.NoCacheInterceptor;
import com.mivenor.interceptor.ParamAppendInterceptor;

import d.a.a.h;
import d.n;

import es.dmoral.toasty.Toasty;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

public class HttpFacade {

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
        if (!NetworkUtils.isConnected()) {
            Log.d("NoseHttpFacade", "网络未能连接！！！");
            Toasty.d(MyApplication.getAppContext(), "请确认网络连接正常后再试！", 1).show();
            return null;
        }
        else {
            Log.d("NoseHttpFacade", "网络已经连接：）");

            x okHttpClient;

            x.a_2 httpBuilder = new x.a_2();
            httpBuilder
                    .a(15L, TimeUnit.SECONDS)
                    .c(15L, TimeUnit.SECONDS)
                    .b(15L, TimeUnit.SECONDS);
            if (withHeaders) {
                if (appendParams)
                    httpBuilder.a(new ParamAppendInterceptor());
                httpBuilder.a(new LoggingInterceptor());
                if (mode != EncryptMode.ENCRYPT_NONE)
                    httpBuilder.a(new EncryptInterceptor(mode));
                httpBuilder.a(new NoCacheInterceptor());
            }
            if (jsonHeaders) {
                httpBuilder.a(new JsonHeaderInterceptor());
            }
            httpBuilder.a(SslUtils.createSocketFactory(), (X509TrustManager)SslUtils.createTrustManagers()[0]);
            httpBuilder.a(SslUtils.createHostnameVerifier());
            okHttpClient = httpBuilder.a(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            }).a();


            n.a_2 retrofitBuilder = new n.a_2()
                    .a("https://api-server.example:8443")
                    .a(h.a());
            if (jsonHeaders) {
                retrofitBuilder
                        .a(CompositeGsonConverterFactory.create());
            }
            else {
                retrofitBuilder
                        .a(new Base64GsonConverterFactory());
            }

            return retrofitBuilder
                    .a(okHttpClient)
                    .a()
                    .a(serviceClass);
        }
    }
}
