/*
 * Finds AreaActivity's list view, title bar and add button under a root view and wires the button
 * to onClick. unbind clears those references again.
 */
package com.bribedor.ld_fastpower.controllers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.myViews.TitleBar;

public class AreaActivity_ViewBinding implements Unbinder {
  private AreaActivity target;

  private View btnAddView;

  @UiThread
  public AreaActivity_ViewBinding(AreaActivity target) {
    // Uses the window's decor view as the root, so all three ids must be in the activity's layout
    // or the lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AreaActivity_ViewBinding(final AreaActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", ListView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onClick'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
    btnAddView = view;
    // ButterKnife's debouncing listener ignores clicks in quick succession, so a fast double tap
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AreaActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.titleBar = null;
    target.btnAdd = null;

    // Removing the listener drops the listener's reference to the activity.
    btnAddView.setOnClickListener(null);
    btnAddView = null;
  }
}
