// Stand-in for LoadSir (com.kingja.loadsir): a small working replacement over the Android views, written from this app's calls.
package com.kingja.loadsir.core;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One wrapped target. showCallback puts a status page over the target (which is made invisible);
 * showSuccess takes the page away and shows the target again. Either may be called from any thread.
 */
public class LoadService {

    private final FrameLayout container;
    private final View target;
    private final Callback.OnReloadListener onReloadListener;
    private final List<Class<? extends Callback>> known;
    private final Map<Class<? extends Callback>, Callback> instances = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Callback current;
    private View currentView;

    LoadService(FrameLayout container, View target, Callback.OnReloadListener onReloadListener,
                List<Class<? extends Callback>> known) {
        this.container = container;
        this.target = target;
        this.onReloadListener = onReloadListener;
        this.known = known;
    }

    public void showSuccess() {
        runOnMain(() -> show(null));
    }

    /** callback must be one of the classes added to the LoadSir builder. */
    public void showCallback(Class<? extends Callback> callback) {
        if (!known.contains(callback)) {
            throw new IllegalArgumentException(callback + " was not added to LoadSir");
        }
        runOnMain(() -> show(callback));
    }

    private void show(Class<? extends Callback> callbackClass) {
        if (current != null) {
            container.removeView(currentView);
            current.detach();
            current = null;
            currentView = null;
        }
        if (callbackClass == null) {
            target.setVisibility(View.VISIBLE);
            return;
        }
        Callback callback = instances.get(callbackClass);
        if (callback == null) {
            try {
                callback = callbackClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("cannot create " + callbackClass, e);
            }
            instances.put(callbackClass, callback);
        }
        target.setVisibility(View.INVISIBLE);
        currentView = callback.attach(container.getContext(), onReloadListener);
        container.addView(currentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        current = callback;
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
