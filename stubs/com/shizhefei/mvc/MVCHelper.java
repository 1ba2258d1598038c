// Stand-in for MVCHelper (com.shizhefei.mvc.MVCHelper): a working replacement written from this
// app's calls. It binds an IDataAdapter to the list view, runs the IAsyncDataSource's refresh(),
// and delivers every answer (sent from any thread) on the main thread: data goes to
// adapter.notifyDataChanged(data, isRefresh). While the source hasMore() and auto load-more is on
// (the default), reaching the end of the list loads the next page. A newer refresh or destory()
// drops answers of the request before it.
package com.shizhefei.mvc;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

public class MVCHelper<DATA> {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final View contentView;
    private IAsyncDataSource<DATA> dataSource;
    private IDataAdapter<DATA> adapter;
    private boolean autoLoadMore = true;
    /** The refresh or load-more whose answer is awaited, or null. */
    private Request current;
    /** The source's hasMore() as of the last page delivered. */
    private boolean hasMore;
    /** Set when a further page failed; cleared when the user scrolls the list again. */
    private boolean loadMoreFailed;
    private boolean destroyed;

    /** @param contentView the list the adapter is shown in (an AbsListView), or null. */
    protected MVCHelper(View contentView) {
        this.contentView = contentView;
        if (contentView instanceof AbsListView) {
            ((AbsListView) contentView).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                        loadMoreFailed = false;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                        // Not from inside the list's layout pass.
                        mainHandler.post(MVCHelper.this::loadMoreAtEnd);
                    }
                }
            });
        }
    }

    public void setDataSource(IAsyncDataSource<DATA> dataSource) {
        this.dataSource = dataSource;
    }

    public void setAdapter(IDataAdapter<DATA> adapter) {
        this.adapter = adapter;
        if (contentView instanceof AbsListView && adapter instanceof ListAdapter) {
            ((AbsListView) contentView).setAdapter((ListAdapter) adapter);
        }
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /** Reloads from the first page; a request still running is cancelled. */
    public void refresh() {
        if (destroyed || dataSource == null) {
            return;
        }
        cancelCurrent();
        loadMoreFailed = false;
        Request request = new Request(true);
        current = request;
        showRefreshing(true);
        try {
            request.handle = dataSource.refresh(request);
        } catch (Exception e) {
            request.sendError(e);
        }
    }

    /** Cancels the running request; later answers are dropped and nothing more is loaded. */
    public void destory() {
        destroyed = true;
        cancelCurrent();
        showRefreshing(false);
    }

    /** Shows or hides the refresh indicator; the SwipeRefreshLayout helper shows its spinner. */
    protected void showRefreshing(boolean refreshing) {
    }

    private void loadMoreAtEnd() {
        if (destroyed || !autoLoadMore || current != null || !hasMore || loadMoreFailed || dataSource == null) {
            return;
        }
        Request request = new Request(false);
        current = request;
        try {
            request.handle = dataSource.loadMore(request);
        } catch (Exception e) {
            request.sendError(e);
        }
    }

    private void cancelCurrent() {
        Request request = current;
        current = null;
        if (request != null && request.handle != null) {
            request.handle.cancle();
        }
    }

    private void onMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mainHandler.post(action);
        }
    }

    private class Request implements ResponseSender<DATA> {
        final boolean isRefresh;
        RequestHandle handle;

        Request(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        public void sendData(final DATA data) {
            onMain(() -> {
                if (current != this) {
                    return;
                }
                current = null;
                if (isRefresh) {
                    showRefreshing(false);
                }
                hasMore = dataSource.hasMore();
                if (adapter != null) {
                    adapter.notifyDataChanged(data, isRefresh);
                }
            });
        }

        @Override
        public void sendError(Exception exception) {
            onMain(() -> {
                if (current != this) {
                    return;
                }
                current = null;
                if (isRefresh) {
                    showRefreshing(false);
                    hasMore = false;
                } else {
                    loadMoreFailed = true;
                }
            });
        }
    }
}
