/*
 * Copies the three views with ids rv_areaList, refreshLayout and title_bar into
 * FixerAreaActivity's fields and clears them again on unbind. The one-argument constructor
 * searches the window's decor view; the two-argument one searches the given view. Unbind may run
 * only once per binding, since a second call throws.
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

public class FixerAreaActivity_ViewBinding implements Unbinder {
  private FixerAreaActivity target;

  @UiThread
  public FixerAreaActivity_ViewBinding(FixerAreaActivity target) {
    // The decor view is the root of the whole window, so all three ids are searched across the
    // activity's full layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FixerAreaActivity_ViewBinding(FixerAreaActivity target, View source) {
    this.target = target;

    // The field description is used in the error message if the view is missing or has the wrong
    // type.
    target.rvAreaList = Utils.findRequiredViewAsType(source, R.id.rv_areaList, "field 'rvAreaList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FixerAreaActivity target = this.target;
    // target is cleared on the first unbind, so a second call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released; code run after unbind must handle these
    // fields being null.
    target.rvAreaList = null;
    target.mRefreshLayout = null;
    target.titleBar = null;
  }
}
