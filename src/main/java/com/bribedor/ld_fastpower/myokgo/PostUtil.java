package com.bribedor.ld_fastpower.myokgo;

import android.os.Handler;
import android.os.Looper;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;

/**
 * Switches a LoadSir page a moment later on the main thread, so the list has time to draw. A null
 * LoadService (not registered yet) is ignored.
 */
public class PostUtil {

    private static final long DELAY = 300;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private PostUtil() {
    }

    public static void postSuccessDelayed(final LoadService loadService) {
        if (loadService == null) {
            return;
        }
        HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadService.showSuccess();
            }
        }, DELAY);
    }

    public static void postCallbackDelayed(final LoadService loadService, final Class<? extends Callback> clazz) {
        if (loadService == null) {
            return;
        }
        HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadService.showCallback(clazz);
            }
        }, DELAY);
    }
}
