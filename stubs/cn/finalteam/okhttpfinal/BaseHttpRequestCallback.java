// Stand-in for OkHttpFinal (cn.finalteam.okhttpfinal): a small working replacement over okhttp3, written from this app's calls.
package cn.finalteam.okhttpfinal;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Response;

/**
 * Request callback; T is the type the reply body is parsed into with Gson, taken from the generic
 * argument the subclass gives. All methods run on the Android main thread.
 */
public class BaseHttpRequestCallback<T> {

    /** Code given to onFailure when the body cannot be parsed into T. */
    static final int ERROR_PARSE = 1002;

    /** The reply arrived: parses body into T, then onSuccess, or onFailure if it does not parse. */
    public void onResponse(Response response, String body, Headers headers) {
        T result;
        try {
            result = new Gson().fromJson(body, resolveType());
        } catch (RuntimeException e) {
            onFailure(ERROR_PARSE, String.valueOf(e.getMessage()));
            return;
        }
        if (result == null) {
            onFailure(ERROR_PARSE, "empty body");
            return;
        }
        onSuccess(result);
    }

    protected void onSuccess(T t) {
    }

    public void onFailure(int errorCode, String msg) {
    }

    /** Follows the subclass chain up to this class to find what T was bound to. */
    private Type resolveType() {
        Map<TypeVariable<?>, Type> bound = new HashMap<>();
        Class<?> c = getClass();
        while (c != BaseHttpRequestCallback.class) {
            Type superType = c.getGenericSuperclass();
            Class<?> superClass = c.getSuperclass();
            if (superType instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
                TypeVariable<?>[] vars = superClass.getTypeParameters();
                for (int i = 0; i < args.length; i++) {
                    Type arg = bound.containsKey(args[i]) ? bound.get(args[i]) : args[i];
                    bound.put(vars[i], arg);
                }
            }
            c = superClass;
        }
        Type t = bound.get(BaseHttpRequestCallback.class.getTypeParameters()[0]);
        if (t == null) return Object.class;
        if (t instanceof TypeVariable) return ((TypeVariable<?>) t).getBounds()[0];
        return t;
    }
}
