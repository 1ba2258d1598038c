/*
 * Finds the activity's list, refresh layout and title bar by id in a source view and stores them
 * in its fields, then sets them to null again in unbind.
 */
package com.bribedor.ld_fastpower.fixer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.myViews.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FixerAreaDetailActivity_ViewBinding implements Unbinder {
  private FixerAreaDetailActivity target;

  @UiThread
  public FixerAreaDetailActivity_ViewBinding(FixerAreaDetailActivity target) {
    // Uses the window's decor view as the source, so the activity's layout must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FixerAreaDetailActivity_ViewBinding(FixerAreaDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name appears in that error.
    target.rvAreaList = Utils.findRequiredViewAsType(source, R.id.rv_areaList, "field 'rvAreaList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FixerAreaDetailActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAreaList = null;
    target.mRefreshLayout = null;
    target.titleBar = null;
  }
}
