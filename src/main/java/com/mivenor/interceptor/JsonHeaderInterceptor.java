/*
 * Sets a JSON Content-Type header on every outgoing request before passing it on. header()
 * replaces any Content-Type already present, whatever the method.
 */
package com.mivenor.interceptor;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * 设置请求头 Content-Type 为json格式
 */
public class JsonHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        request = request.newBuilder().header("Content-Type", "application/json;charset=utf8").build();
        return chain.proceed(request);
    }
}
