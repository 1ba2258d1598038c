// Stand-in for MVCHelper (com.shizhefei.mvc.MVCSwipeRefreshHelper): a working replacement written
// from this app's calls. MVCHelper over a support SwipeRefreshLayout: the list is the first
// AbsListView (ListView or ExpandableListView) inside the layout, pulling the layout refreshes, and
// its spinner shows while a refresh runs.
package com.shizhefei.mvc;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.ArrayDeque;

public class MVCSwipeRefreshHelper<DATA> extends MVCHelper<DATA> {

    private final SwipeRefreshLayout refreshLayout;

    public MVCSwipeRefreshHelper(SwipeRefreshLayout refreshLayout) {
        super(findList(refreshLayout));
        this.refreshLayout = refreshLayout;
        refreshLayout.setOnRefreshListener(this::refresh);
    }

    @Override
    protected void showRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    /** Breadth-first search for the first AbsListView below the layout. */
    private static View findList(ViewGroup root) {
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(root);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view instanceof AbsListView) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        return null;
    }
}
