/*
 * Derives a short tag from a request URL: the text between the last slash and the query string.
 */
package com.mivenor.interceptor;

import android.util.Log;

import okhttp3.Request;

public class UrlTagExtractor {
	/**
	 * 提取tag, 用于区分HTTP连接
	 */
	public static String extractPathTag(Request request) {

		String url = request.url().toString();
		int lastSlash = url.lastIndexOf("/");
		int end = url.length();
		if (url.contains("?")) {
			end = url.indexOf("?");
			// Searching backwards from the '?' ignores slashes inside the query. For example,
			// ".../user/login?a=1" yields "login", while a path ending in a slash yields an empty
			// tag.
			lastSlash = url.lastIndexOf("/", end);
		}

		String tag = url.substring(lastSlash + 1, end);

		Log.d("", url + " ----> tag====" + tag);

		return tag;
	}

}
