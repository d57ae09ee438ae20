/*
 * Retrofit converter factory that splits the two directions. Request bodies go through Retrofit's
 * plain GsonConverterFactory, built with the date-formatting Gson. Response bodies go through the
 * Base64 factory, so outgoing JSON is plain but every reply is decoded from Base64. Although it
 * extends Base64GsonConverterFactory, it forwards to separate instances held in fields instead of
 * calling super.
 */
package com.mivenor.converter;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.mivenor.common.json.GsonUtils;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public class CompositeGsonConverterFactory extends Base64GsonConverterFactory {
	private static final Gson gson = GsonUtils
			.createWithDateFormat();

	private Base64GsonConverterFactory responseDelegate = Base64GsonConverterFactory.create();
	private GsonConverterFactory requestDelegate = GsonConverterFactory.create(gson);

	@Override
	public Converter<?, RequestBody> requestBodyConverter(
			Type type, Annotation[] parameterAnnotations,
			Annotation[] methodAnnotations, Retrofit retrofit) {
		return requestDelegate.requestBodyConverter(type,
				parameterAnnotations, methodAnnotations, retrofit);
	}

	@Override
	public Converter<ResponseBody, ?> responseBodyConverter(Type type,
			Annotation[] annotations, Retrofit retrofit) {
		return responseDelegate.responseBodyConverter(type, annotations,
				retrofit);
	}

}
