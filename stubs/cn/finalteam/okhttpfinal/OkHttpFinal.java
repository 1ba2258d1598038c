// Stand-in for OkHttpFinal (cn.finalteam.okhttpfinal): a small working replacement over okhttp3, written from this app's calls.
package cn.finalteam.okhttpfinal;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/** Holds the configuration and the okhttp client built from it. */
public class OkHttpFinal {

    private static final OkHttpFinal INSTANCE = new OkHttpFinal();

    private OkHttpFinalConfiguration configuration = new OkHttpFinalConfiguration.Builder().build();
    private OkHttpClient okHttpClient;

    private OkHttpFinal() {
    }

    public static OkHttpFinal getInstance() {
        return INSTANCE;
    }

    public synchronized void init(OkHttpFinalConfiguration configuration) {
        this.configuration = configuration;
        this.okHttpClient = null;
    }

    synchronized OkHttpFinalConfiguration getConfiguration() {
        return configuration;
    }

    synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(configuration.timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(configuration.timeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(configuration.timeout, TimeUnit.MILLISECONDS);
            if (configuration.interceptors != null) {
                for (Interceptor interceptor : configuration.interceptors) {
                    builder.addInterceptor(interceptor);
                }
            }
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }
}
