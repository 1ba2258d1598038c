/*
 * The constructor finds the RecyclerView and the SmartRefreshLayout in the given root view by id
 * and writes them straight into the fragment's fields, so those fields must be visible to this
 * package. unbind drops the held fragment first, so a repeated call hits the null check, then sets
 * both fields to null.
 */
package com.bribedor.ld_fastpower.fixer.fragment.child;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bribedor.ld_fastpower.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds FixerFragment4's order list and its refresh layout, and releases them in unbind. Each
 * instance can be unbound only once.
 */
public class FixerFragment4_ViewBinding implements Unbinder {
  private FixerFragment4 target;

  @UiThread
  public FixerFragment4_ViewBinding(FixerFragment4 target, View source) {
    this.target = target;

    // A missing or wrongly typed view fails here with an exception naming the field.
    target.rvOrderList = Utils.findRequiredViewAsType(source, R.id.rv_orderList, "field 'rvOrderList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FixerFragment4 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvOrderList = null;
    target.mRefreshLayout = null;
  }
}
