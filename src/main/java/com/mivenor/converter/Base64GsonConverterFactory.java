/*
 * Retrofit converter factory that gives every response type a Base64GsonResponseBodyConverter, so
 * each body is Base64-decoded before Gson parses it. It does not override request conversion.
 */
package com.mivenor.converter;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * 默认情况下，返回的是
 * 
 * Base64编码字符串，所以需要重写处理
 */
public class Base64GsonConverterFactory extends Converter.Factory {

	public static Base64GsonConverterFactory create() {
		return new Base64GsonConverterFactory();
	}

	@Override
	public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
			Retrofit retrofit) {
		return new Base64GsonResponseBodyConverter<>(type);
	}
}
