/*
 * Binds five view fields of a ServiceBookActivity to views found by id under a root view, and sets
 * them back to null on unbind. The one-argument constructor uses the window's decor view as that
 * root. Because unbind clears its target first, a second call throws IllegalStateException.
 */
package com.bribedor.ld_fastpower.controllers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.myViews.TitleBar;

public class ServiceBookActivity_ViewBinding implements Unbinder {
  private ServiceBookActivity target;

  @UiThread
  public ServiceBookActivity_ViewBinding(ServiceBookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceBookActivity_ViewBinding(ServiceBookActivity target, View source) {
    this.target = target;

    // Each lookup is required: if the id is missing under source or the view has the wrong type,
    // Butter Knife fails with an error that names the quoted field.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web, "field 'webView'", WebView.class);
    target.ok_btn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'ok_btn'", Button.class);
    target.close_btn = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'close_btn'", Button.class);
    target.service_ll = Utils.findRequiredViewAsType(source, R.id.service_ll, "field 'service_ll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceBookActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail fast at the null check above.
    this.target = null;

    target.titleBar = null;
    target.webView = null;
    target.ok_btn = null;
    target.close_btn = null;
    target.service_ll = null;
  }
}
