package com.mivenor.interceptor;

import android.util.Log;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class NoCacheInterceptor implements Interceptor {
	@Override
	public Response intercept(Interceptor.Chain chain) throws IOException {
		Request request = chain.request();
		// Every request proceeds before the method check, so only the response is changed.
		Response originalResponse = chain.proceed(request);

		String method = chain.request().method();

		// header() replaces any Cache-Control value the server sent.
		if ("GET".equals(method)) {
			Log.e("NoCacheInterceptor", "GEt , add  cache controllllll...");
			return originalResponse
					.newBuilder()
					.removeHeader("Pragma")
					.header("Cache-Control",
							String.format("max-age=%d", 1))
					.build();
		} else {
			Log.e("NoCacheInterceptor",
					"not get , Nooooo  cache controllllll...");
			return originalResponse;
		}
	}
}
