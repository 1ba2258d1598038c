/*
 * Binds OrderManagerActivity2's title bar and tab layout fields to views found by id under a root
 * view, which is the window's decor view when none is given, and nulls both on unbind. A second
 * unbind throws IllegalStateException because the first clears target.
 */
package com.bribedor.ld_fastpower.controllers.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.myViews.TitleBar;

public class OrderManagerActivity2_ViewBinding implements Unbinder {
  private OrderManagerActivity2 target;

  @UiThread
  public OrderManagerActivity2_ViewBinding(OrderManagerActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderManagerActivity2_ViewBinding(OrderManagerActivity2 target, View source) {
    this.target = target;

    // Both views are required; a missing id or a wrong view type fails with an error naming the
    // quoted field.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", CommonTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderManagerActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tabLayout = null;
  }
}
