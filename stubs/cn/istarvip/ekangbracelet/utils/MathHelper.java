// Stand-in for cn.istarvip.ekangbracelet.utils.MathHelper, written from this app's single call.
package cn.istarvip.ekangbracelet.utils;

import android.app.Application;

public class MathHelper {

    private MathHelper() {
    }

    /**
     * Called once from MyApplication.onCreate. Nothing in the app reads anything it could set up
     * and its purpose is not shown by the code, so it does nothing.
     */
    public static void install(Application application) {
    }
}
