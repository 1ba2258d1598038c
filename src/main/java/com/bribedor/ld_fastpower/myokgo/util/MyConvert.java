/*
 * Parses a JSON string into an instance of the given class through one shared Gson, so each call
 * reuses the same converter without building a new one.
 */
package com.bribedor.ld_fastpower.myokgo.util;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

/**
 * Gson conversion used by the web page bridge.
 */
public class MyConvert {

    private static final Gson GSON = new Gson();

    private MyConvert() {
    }

    public static <T> T fromJson(String json, Class<T> cls) throws JsonIOException, JsonSyntaxException {
        return GSON.fromJson(json, cls);
    }
}
