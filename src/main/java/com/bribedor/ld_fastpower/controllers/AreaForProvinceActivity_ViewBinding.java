/*
 * Fills the title bar, list and add-button container fields of an AreaForProvinceActivity from its
 * view tree, and clears them again on unbind. A second unbind throws.
 */
package com.bribedor.ld_fastpower.controllers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.myViews.TitleBar;

public class AreaForProvinceActivity_ViewBinding implements Unbinder {
  private AreaForProvinceActivity target;

  @UiThread
  public AreaForProvinceActivity_ViewBinding(AreaForProvinceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AreaForProvinceActivity_ViewBinding(AreaForProvinceActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has another type, so the layout must
    // hold all three ids.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", ListView.class);
    target.flAdd = Utils.findRequiredViewAsType(source, R.id.fl_add, "field 'flAdd'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AreaForProvinceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first is what makes a repeated call hit the null check above.
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;
    target.flAdd = null;
  }
}
