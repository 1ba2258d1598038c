// Stand-in for SmartRefreshLayout 1.0 (com.scwang.smartrefresh.layout.SmartRefreshLayout): a working
// replacement written from this app's calls. A FrameLayout around its content child. autoRefresh()
// (or pulling down while the content is at its top) enters the refreshing state, shows the header
// and then, from the main looper, calls the listener's onRefresh; autoLoadmore() (or pulling up at
// the bottom, while load-more is enabled) does the same with the footer and onLoadmore.
// finishRefresh()/finishLoadmore() return to the idle state once that call is made. Headers and
// footers come from the layout's XML children or from the default creators.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static DefaultRefreshHeaderCreater sHeaderCreater;
    private static DefaultRefreshFooterCreater sFooterCreater;

    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int state = IDLE;
    /** Raised on every state change, so a posted dispatch only runs for the state it was made for. */
    private int stateVersion;
    private boolean dispatchPending;
    private boolean enableLoadmore = true;
    private OnRefreshListener refreshListener;
    private OnRefreshLoadmoreListener loadmoreListener;

    private View headerView;
    private View footerView;
    private boolean headerFooterReady;
    private int[] primaryColors;

    private final int touchSlop;
    private final int triggerDistance;
    private float downY;
    /** 0 = no pull, 1 = pulling down (refresh), -1 = pulling up (load more). */
    private int pullDirection;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        sHeaderCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        sFooterCreater = creater;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        this.refreshListener = listener;
        this.loadmoreListener = listener;
    }

    public void setEnableLoadmore(boolean enable) {
        this.enableLoadmore = enable;
    }

    @Override
    public void setPrimaryColorsId(int... primaryColorId) {
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < primaryColorId.length; i++) {
            colors[i] = getResources().getColor(primaryColorId[i]);
        }
        primaryColors = colors;
        applyColors(headerView);
        applyColors(footerView);
    }

    public boolean isRefreshing() {
        return state == REFRESHING;
    }

    public boolean isLoading() {
        return state == LOADING;
    }

    /** Starts a refresh unless one (or a load-more) is running; returns whether it started. */
    public boolean autoRefresh() {
        if (state != IDLE) {
            return false;
        }
        ensureHeaderFooter();
        setState(REFRESHING);
        dispatchLater();
        return true;
    }

    /** Starts a load-more unless disabled or busy; returns whether it started. */
    public boolean autoLoadmore() {
        if (state != IDLE || !enableLoadmore) {
            return false;
        }
        ensureHeaderFooter();
        setState(LOADING);
        dispatchLater();
        return true;
    }

    /** Ends a refresh; one whose onRefresh is still to come has not begun yet and goes on. */
    public void finishRefresh() {
        if (state == REFRESHING && !dispatchPending) {
            setState(IDLE);
        }
    }

    /** Ends a load-more; as with finishRefresh, one still to start goes on. */
    public void finishLoadmore() {
        if (state == LOADING && !dispatchPending) {
            setState(IDLE);
        }
    }

    private void setState(int newState) {
        state = newState;
        stateVersion++;
        showStateViews();
    }

    private void showStateViews() {
        if (headerView != null) {
            headerView.setVisibility(state == REFRESHING ? VISIBLE : GONE);
        }
        if (footerView != null) {
            footerView.setVisibility(state == LOADING ? VISIBLE : GONE);
        }
    }

    /** Calls the listener from the main looper, after the caller's current work is done. */
    private void dispatchLater() {
        final int version = stateVersion;
        dispatchPending = true;
        mainHandler.post(() -> {
            dispatchPending = false;
            if (version != stateVersion) {
                return;
            }
            if (state == REFRESHING) {
                if (refreshListener != null) {
                    refreshListener.onRefresh(this);
                } else {
                    finishRefresh();
                }
            } else if (state == LOADING) {
                if (loadmoreListener != null) {
                    loadmoreListener.onLoadmore(this);
                } else {
                    finishLoadmore();
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureHeaderFooter();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureHeaderFooter();
    }

    @Override
    protected void onDetachedFromWindow() {
        // A dispatch still waiting would reach a screen that is going away: drop it.
        mainHandler.removeCallbacksAndMessages(null);
        if (dispatchPending) {
            dispatchPending = false;
            setState(IDLE);
        }
        super.onDetachedFromWindow();
    }

    /** Takes header/footer children from XML, else makes them with the default creators. */
    private void ensureHeaderFooter() {
        if (headerFooterReady) {
            return;
        }
        headerFooterReady = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && headerView == null) {
                headerView = child;
            } else if (child instanceof RefreshFooter && footerView == null) {
                footerView = child;
            }
        }
        if (headerView == null && sHeaderCreater != null) {
            headerView = sHeaderCreater.createRefreshHeader(getContext(), this).getView();
            addView(headerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        if (footerView == null && sFooterCreater != null) {
            footerView = sFooterCreater.createRefreshFooter(getContext(), this).getView();
            addView(footerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        applyColors(headerView);
        applyColors(footerView);
        showStateViews();
    }

    private void applyColors(View view) {
        if (view == null || primaryColors == null) {
            return;
        }
        if (primaryColors.length > 0) {
            view.setBackgroundColor(primaryColors[0]);
        }
        if (primaryColors.length > 1 && view instanceof TextView) {
            ((TextView) view).setTextColor(primaryColors[1]);
        }
    }

    /** Whether any view of the content (not the header or footer) can still scroll that way. */
    private boolean contentCanScroll(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView && canScroll(child, direction)) {
                return true;
            }
        }
        return false;
    }

    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Starts a pull once the finger has moved past the slop toward an edge the content is at. */
    private void detectPull(MotionEvent ev) {
        if (state != IDLE || pullDirection != 0) {
            return;
        }
        float dy = ev.getY() - downY;
        if (dy > touchSlop && !contentCanScroll(-1)) {
            pullDirection = 1;
        } else if (dy < -touchSlop && enableLoadmore && !contentCanScroll(1)) {
            pullDirection = -1;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                detectPull(ev);
                break;
            default:
                break;
        }
        return pullDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                detectPull(ev);
                return true;
            case MotionEvent.ACTION_UP:
                float distance = (ev.getY() - downY) * pullDirection;
                if (pullDirection == 1 && distance >= triggerDistance) {
                    autoRefresh();
                } else if (pullDirection == -1 && distance >= triggerDistance) {
                    autoLoadmore();
                }
                pullDirection = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                pullDirection = 0;
                return true;
            default:
                return true;
        }
    }
}
