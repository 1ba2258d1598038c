/*
 * Connects the four views an AreaForDistrictActivity reads to widgets in its layout, and later
 * detaches them. The constructors find each view by id under a root view and store it in the
 * activity's fields. unbind may run only once, and it drops both the activity reference and those
 * fields.
 */
package com.bribedor.ld_fastpower.controllers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.myViews.TitleBar;

public class AreaForDistrictActivity_ViewBinding implements Unbinder {
  private AreaForDistrictActivity target;

  @UiThread
  public AreaForDistrictActivity_ViewBinding(AreaForDistrictActivity target) {
    // With no root given, the search starts at the window's decor view, so the activity's content
    // view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AreaForDistrictActivity_ViewBinding(AreaForDistrictActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.id_elv_listview, "field 'listView'", ExpandableListView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", SwipeRefreshLayout.class);
    target.tvSelAll = Utils.findRequiredViewAsType(source, R.id.tv_sel_all, "field 'tvSelAll'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AreaForDistrictActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.listView = null;
    target.lv = null;
    target.tvSelAll = null;
  }
}
