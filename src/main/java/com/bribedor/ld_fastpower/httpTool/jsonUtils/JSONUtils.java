package com.bribedor.ld_fastpower.httpTool.jsonUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JSONUtils {

    private static Gson gson;

    private volatile static JSONUtils singleton;

    private JSONUtils() {
    }


    /**
     * Gson is created together with the singleton, so the conversion methods work only after
     * share() has run once.
     */
    public static JSONUtils share() {
        if (singleton == null) {
            synchronized (JSONUtils.class) {
                if (singleton == null) {
                    // Gson is set before the singleton is published, so a thread that sees the
                    // singleton also sees its Gson.
                    gson = new Gson();
                    singleton = new JSONUtils();
                }
            }
        }
        return singleton;
    }

    public String toString(Object object) {
        return gson.toJson(object);
    }

    public <T> T toBean(String json, Type type) {
        return gson.fromJson(json, type);
    }

    /**
     * Converts any object to the target type by serialising it to JSON and parsing that JSON back.
     */
    public <T> T toBean(Object json, Type type) {
        return gson.fromJson(gson.toJson(json), type);
    }


}
