// Stand-in for ImmersionBar 2 (com.gyf.barlibrary): a small working replacement over the Window APIs, written from this app's calls.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Immersive status bar for an activity: init() makes the status bar transparent with the
 * content laid out under it, sizes the given status-bar placeholder view to the status bar's
 * height (so it paints the bar in its own background colour), asks for white status bar icons
 * when a font colour was set, and resizes the window for the soft keyboard when enabled.
 */
public class ImmersionBar {

    private final Activity activity;
    private boolean keyboardEnable;
    private int statusBarViewId;
    private boolean whiteFont;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** When true the window resizes for the soft keyboard (adjustResize). */
    public ImmersionBar keyboardEnable(boolean enable) {
        this.keyboardEnable = enable;
        return this;
    }

    /** The view (by id) that stands in the status bar's place; init() gives it the bar's height. */
    public ImmersionBar statusBarView(int viewId) {
        this.statusBarViewId = viewId;
        return this;
    }

    /**
     * Status bar text colour. Stock Android only has dark or light icons, so any colour here
     * means light (white) icons: the light-status-bar flag is cleared.
     */
    public ImmersionBar flymeOSStatusBarFontColor(int colorRes) {
        this.whiteFont = true;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        if (window == null) return;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        int ui = decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (whiteFont) ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(ui);
        if (keyboardEnable) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        if (statusBarViewId != 0) {
            View bar = activity.findViewById(statusBarViewId);
            if (bar != null) {
                ViewGroup.LayoutParams lp = bar.getLayoutParams();
                if (lp != null) {
                    lp.height = statusBarHeight();
                    bar.setLayoutParams(lp);
                }
            }
        }
    }

    /** Nothing is held beyond this object (no listeners are registered), so there is nothing to release. */
    public void destroy() {
    }

    private int statusBarHeight() {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
