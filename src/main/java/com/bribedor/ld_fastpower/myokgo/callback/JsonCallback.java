package com.bribedor.ld_fastpower.myokgo.callback;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * OkGo callback that turns the reply body into T with Gson. T is taken from the type passed in, or
 * else from the type argument of the (usually anonymous) subclass, e.g.
 * {@code object : JsonCallback<IResponse<*>>()}.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    private Type type;

    public JsonCallback() {
    }

    public JsonCallback(Type type) {
        this.type = type;
    }

    public JsonCallback(Class<T> clazz) {
        this.type = clazz;
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        Type target = type != null ? type : typeFromSubclass();
        JsonReader reader = new JsonReader(body.charStream());
        try {
            return new Gson().fromJson(reader, target);
        } finally {
            response.close();
        }
    }

    /**
     * Walks up from the concrete class to the first parameterized superclass whose first type
     * argument is a real type (not a type variable such as DialogCallback's own T).
     */
    private Type typeFromSubclass() {
        Class<?> cls = getClass();
        while (cls != null && cls != Object.class) {
            Type generic = cls.getGenericSuperclass();
            if (generic instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) generic).getActualTypeArguments()[0];
                if (!(arg instanceof java.lang.reflect.TypeVariable)) {
                    return arg;
                }
            }
            cls = cls.getSuperclass();
        }
        return Object.class;
    }
}
