// Stand-in for the daemon helper (com.sunfusheng.daemon): a small working replacement over android.app.Service, written from this app's calls.
package com.sunfusheng.daemon;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Remembers the app's heart-beat service and (re)starts it.
 */
public class DaemonHolder {

    private static final String TAG = "DaemonHolder";
    private static Context context;
    private static Class<? extends AbsHeartBeatService> service;

    private DaemonHolder() {
    }

    /** Keeps the service class and starts it. */
    public static void init(Context ctx, Class<? extends AbsHeartBeatService> serviceClass) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        service = serviceClass;
        startService();
    }

    /** Starts the service given to init (a running service just gets another start command). */
    public static void startService() {
        if (context == null || service == null) return;
        try {
            context.startService(new Intent(context, service));
        } catch (RuntimeException e) {
            // e.g. IllegalStateException: background service starts are not allowed right now
            Log.w(TAG, "cannot start " + service.getName() + ": " + e);
        }
    }
}
