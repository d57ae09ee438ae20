/*
 * Turns a Base64-encoded response body into an object of the target type. The raw bytes are
 * decoded, read as UTF-8 JSON, logged, and then parsed by one shared Gson built with a date
 * format.
 */
package com.mivenor.converter;

import android.util.Log;

import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.mivenor.common.encryption.Base64Utils;
import com.mivenor.common.json.GsonUtils;

import retrofit2.Converter;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * 用于Base64编码的返回对象解析
 */
public class Base64GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
	private static final Gson gson = GsonUtils
			.createWithDateFormat();
	private Type type;

	public Base64GsonResponseBodyConverter( Type type) {
		this.type = type;
	}

	@Override
	public T convert(ResponseBody value) throws IOException {
		// The whole body is read at once, so the Base64 text and its decoded bytes are in memory
		// together.
		byte[] decoded = Base64Utils.decode(value.bytes(),
				0);

		String jsonStr = new String(decoded, "utf-8");

		Log.d("Base64GsonResponseConverter", "<-->" + jsonStr + "<-->");

		return gson.fromJson(jsonStr, type);
	}
}
