// Stand-in for RxTool (com.vondear.rxtool): a small working replacement over the Android APIs, written from this app's calls.
package com.vondear.rxtool.view;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.vondear.rxtool.RxTool;

/**
 * Short toasts for error / warning / info / success messages, shown with the context given to
 * RxTool.init. Callable from any thread: the toast is always shown on the main thread.
 */
public class RxToast {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private RxToast() {
    }

    public static void error(String message) {
        show(message);
    }

    public static void warning(String message) {
        show(message);
    }

    public static void info(String message) {
        show(message);
    }

    public static void success(String message) {
        show(message);
    }

    private static void show(final String message) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(RxTool.getContext(), message, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else MAIN.post(r);
    }
}
