/*
 * Makes three Gson setups: default, one writing complex map keys as arrays, and one using the
 * yyyy-MM-dd HH:mm:ss date format.
 */
package com.mivenor.common.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtils {

    public static Gson create() {

        return new GsonBuilder().create();
    }

    public static Gson createWithOptions() {

        return new GsonBuilder().enableComplexMapKeySerialization().create();
    }

    public static Gson createWithDateFormat() {

        return new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    }
}
