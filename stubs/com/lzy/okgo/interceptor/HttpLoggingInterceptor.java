// Stand-in for OkGo (com.lzy.okgo): a small working replacement over okhttp3, written from this app's calls.
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each request and reply (line, headers and text bodies) through java.util.logging under the
 * given tag, at the colour level the app sets. Nothing is logged until a print level is set.
 */
public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        BODY
    }

    private final Logger logger;
    private Level printLevel;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        this.printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        this.colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Any level set here logs request lines, headers and bodies; this stub's Level has only
        // BODY, while OkGo's also has NONE, BASIC and HEADERS, which log less.
        if (printLevel == null) {
            return chain.proceed(request);
        }
        StringBuilder out = new StringBuilder();
        out.append("--> ").append(request.method()).append(' ').append(request.url()).append('\n');
        out.append(request.headers());
        if (request.body() instanceof FormBody) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            out.append(buffer.readUtf8()).append('\n');
        } else if (request.body() != null) {
            // A non-form body shows only its type and size here, where OkGo also prints plain-text
            // bodies such as JSON.
            out.append("(").append(request.body().contentType()).append(" body, ")
                    .append(request.body().contentLength()).append(" bytes)\n");
        }
        logger.log(colorLevel, out.toString());

        long start = System.nanoTime();
        Response response = chain.proceed(request);
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        out.setLength(0);
        out.append("<-- ").append(response.code()).append(' ').append(response.message()).append(' ')
                .append(response.request().url()).append(" (").append(tookMs).append("ms)\n");
        out.append(response.headers());
        MediaType type = response.body() == null ? null : response.body().contentType();
        if (type != null && ("text".equals(type.type()) || type.subtype().contains("json"))) {
            out.append(response.peekBody(1024 * 1024).string());
        }
        logger.log(colorLevel, out.toString());
        return response;
    }
}
