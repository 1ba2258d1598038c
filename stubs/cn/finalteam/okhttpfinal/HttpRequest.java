// Stand-in for OkHttpFinal (cn.finalteam.okhttpfinal): a small working replacement over okhttp3, written from this app's calls.
package cn.finalteam.okhttpfinal;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends form POSTs (common fields first, then the request's) and hands the reply to the callback on
 * the Android main thread: onResponse with the body text, which parses it and calls onSuccess; or
 * onFailure with an HTTP status code, or {@link #ERROR_NETWORK} when no reply came.
 */
public class HttpRequest {

    /** No reply at all (no network, refused, timed out). The app treats it like having no network. */
    static final int ERROR_NETWORK = 1003;

    private static final String TAG = "OkHttpFinal";

    private static Handler mainHandler;

    public static void post(String url, RequestParams params, final BaseHttpRequestCallback<?> callback) {
        OkHttpFinal okHttpFinal = OkHttpFinal.getInstance();
        OkHttpFinalConfiguration config = okHttpFinal.getConfiguration();
        FormBody.Builder form = new FormBody.Builder();
        if (config.commonParams != null) {
            for (Part part : config.commonParams) form.add(part.key, part.value);
        }
        if (params != null) {
            for (Part part : params.params) form.add(part.key, part.value);
        }
        Request.Builder builder = new Request.Builder().url(url).post(form.build());
        if (config.commonHeaders != null) builder.headers(config.commonHeaders);
        if (config.debug) Log.d(TAG, "POST " + url + " " + params);

        okHttpFinal.getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnMain(() -> callback.onFailure(ERROR_NETWORK, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    runOnMain(() -> callback.onFailure(response.code(), response.message()));
                    return;
                }
                String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    runOnMain(() -> callback.onFailure(ERROR_NETWORK, String.valueOf(e.getMessage())));
                    return;
                }
                runOnMain(() -> callback.onResponse(response, body, response.headers()));
            }
        });
    }

    private static synchronized void runOnMain(Runnable runnable) {
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(runnable);
    }
}
