/*
 * Brackets each call with two System.nanoTime readings, one before and one after chain.proceed,
 * and logs them as raw numbers. The request's duration is their difference, and the request and
 * response pass through unchanged.
 */
package com.mivenor.interceptor;

import android.util.Log;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * 请求时间消耗记录
 */
public class LoggingInterceptor implements Interceptor {

	@Override
	public Response intercept(Interceptor.Chain chain) throws IOException {
		Log.d("LoggingInterceptor", "begin intercept of Logging");
		Request request = chain.request();

		long t1 = System.nanoTime();
		Log.d("LoggingInterceptor", String.valueOf(t1));

		Response response = chain.proceed(request);

		long t2 = System.nanoTime();
		Log.d("LoggingInterceptor", String.valueOf(t2));

		return response;
	}
}
