/*
 * Binds AreaForCityActivity's annotated views using ButterKnife's helpers. It looks each one up
 * under a root view and assigns it to the matching field, and wires the close icon to the
 * activity's onClick through a DebouncingOnClickListener. The one-argument constructor uses the
 * window's decor view as the root. unbind clears every field and the click listener, and a second
 * call throws IllegalStateException.
 */
package com.bribedor.ld_fastpower.controllers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.myViews.TitleBar;

public class AreaForCityActivity_ViewBinding implements Unbinder {
  private AreaForCityActivity target;

  /**
   * Kept so unbind can detach the click listener after the activity's field is cleared.
   */
  private View ivCloseView;

  @UiThread
  public AreaForCityActivity_ViewBinding(AreaForCityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AreaForCityActivity_ViewBinding(final AreaForCityActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw with the quoted description when a view is missing or of the
    // wrong type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    // The debouncing wrapper drops clicks that arrive in quick succession, so onClick runs once
    // per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
    target.llTips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'llTips'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", ListView.class);
    target.flAdd = Utils.findRequiredViewAsType(source, R.id.fl_add, "field 'flAdd'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AreaForCityActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the target first so the guard above trips on any later call.
    this.target = null;

    target.titleBar = null;
    target.ivClose = null;
    target.llTips = null;
    target.recyclerView = null;
    target.flAdd = null;

    // Detaches the listener so the view no longer holds a reference to the activity.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
