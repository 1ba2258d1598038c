// Stand-in for LoadSir (com.kingja.loadsir): a small working replacement over the Android views, written from this app's calls.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * One status page (empty, error, loading ...). A subclass names its layout in onCreateView. Each
 * LoadService makes its own instance (through the public no-arg constructor), so a page's view
 * belongs to one wrapped target.
 */
public abstract class Callback {

    /** Called when the user taps a shown status page. */
    public interface OnReloadListener {
        void onReload(View v);
    }

    private View rootView;

    /** The layout resource of this page. */
    protected abstract int onCreateView();

    /** A tap on the page; return true to handle it here instead of calling the reload listener. */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    /** The page has just been shown. */
    protected void onAttach(Context context, View view) {
    }

    /** The page has just been hidden. */
    protected void onDetach() {
    }

    /** Used by LoadService: the page's view (inflated once), after onAttach. */
    public final View attach(final Context context, final OnReloadListener listener) {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(onCreateView(), null);
            rootView.setOnClickListener(v -> {
                if (!onReloadEvent(context, rootView) && listener != null) {
                    listener.onReload(v);
                }
            });
        }
        onAttach(context, rootView);
        return rootView;
    }

    /** Used by LoadService when the page is taken away. */
    public final void detach() {
        onDetach();
    }
}
