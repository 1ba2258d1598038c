// Stand-in for SmartRefreshLayout 1.0 (com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener):
// a working replacement written from this app's calls. Refresh and load-more in one listener.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadmoreListener extends OnRefreshListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
