// Stand-in for RxTool (com.vondear.rxtool): a small working replacement over the Android APIs, written from this app's calls.
package com.vondear.rxtool;

import android.content.Context;

/**
 * Holds the application context that the other Rx* tools (RxToast) use.
 */
public class RxTool {

    private static Context context;

    private RxTool() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("RxTool.init(context) was not called");
        }
        return context;
    }
}
