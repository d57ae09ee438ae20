/*
 * Appends the common fields mivenor_no, mivenor_token, mivenor_version and tm to every GET query
 * and every POST form body. The user number and token are read from UserSession at call time, and
 * tm is the current millisecond time, so each request differs. A POST whose body is not a FormBody
 * goes out unchanged.
 */
package com.mivenor.interceptor;

import android.util.Log;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.mivenor.hill.setting.http.AppUpdateHelper;
import com.mivenor.hill.user.account.UserSession;
import com.mivenor.http.TimeUtils;

import java.io.IOException;

/**
 * okhttp3 的拦截器，用于增加统一的请求参数。
 */
public class ParamAppendInterceptor implements Interceptor {
	private static final String TAG = ParamAppendInterceptor.class.getName();

	@Override
	public Response intercept(Interceptor.Chain chain) throws IOException {
		Request request = chain.request();
		Log.d(TAG, "begin intercept of appending parameters.");

		String tag = UrlTagExtractor.extractPathTag(request);// 提取tag
		// The tag is the last path segment from UrlTagExtractor. Only the POST form branch builds
		// from this builder, so only rebuilt form requests carry it.
		Request.Builder requestBuilder = request.newBuilder().tag(tag);

		String method = request.method();
		Request newRequest = null;
		if ("GET".equals(method)) {
			// addQueryParameter appends, so a query that already has one of these names ends up
			// with two values for it.
			HttpUrl.Builder authorizedUrlBuilder = request.url().newBuilder().scheme(request.url().scheme())
					.host(request.url().host()).addQueryParameter("mivenor_no", String.valueOf(UserSession.getUserNo())).addQueryParameter("mivenor_token", UserSession.getUserToken())
					.addQueryParameter("mivenor_version", AppUpdateHelper.getVersionCodeString()).addQueryParameter("tm", String.valueOf(TimeUtils.currentMillis()));

			Log.d(TAG, "____no=" + UserSession.getUserNo());

			newRequest = request.newBuilder()
					.method(request.method(), request.body()).url(authorizedUrlBuilder.build())
					.build();

		} else if ("POST".equals(method)) {
			Log.d(TAG, request.body().toString());
			if (request.body() instanceof FormBody) {
				FormBody.Builder newFormBodyBuilder = new FormBody.Builder();
				FormBody oldFormBody = (FormBody) request.body();
				// Copies names and values in their encoded form with addEncoded, so existing
				// fields are not encoded a second time. Their order is kept, and the four common
				// fields follow them, even when a name already exists.
				for (int i = 0; i < oldFormBody.size(); i++) {
					newFormBodyBuilder.addEncoded(oldFormBody.encodedName(i), oldFormBody.encodedValue(i));
				}

				/* 加密字段 */
				newFormBodyBuilder.add("mivenor_no", String.valueOf(UserSession.getUserNo()));
				newFormBodyBuilder.add("mivenor_token", UserSession.getUserToken());
				newFormBodyBuilder.add("mivenor_version", AppUpdateHelper.getVersionCodeString());
				newFormBodyBuilder.add("tm", String.valueOf(TimeUtils.currentMillis()));

				Log.d(TAG, "newFormBody.toString()=====" + newFormBodyBuilder.toString());
				Log.d(TAG, "MIVENOR_NO=" + UserSession.getUserNo());

				requestBuilder.method(request.method(), newFormBodyBuilder.build());
				newRequest = requestBuilder.build();
			} else {
				Log.e(TAG, "未知情形 , let the original request go...");

				newRequest = request;
			}

		}

		return chain.proceed(newRequest);
	}

}
