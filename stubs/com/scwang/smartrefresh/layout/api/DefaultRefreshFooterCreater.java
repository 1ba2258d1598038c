// Stand-in for SmartRefreshLayout 1.0 (com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater):
// a working replacement written from this app's calls. Makes the footer of every layout that has
// none of its own.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreater {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
