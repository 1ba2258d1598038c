/*
 * Connects CheckIdActivity's two avatar fields to their views and sends taps on either one to its
 * onViewClicked. The constructor looks up each view, assigns the field and installs a
 * DebouncingOnClickListener. unbind reverses this and may run only once.
 */
package com.bribedor.ld_fastpower;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class CheckIdActivity_ViewBinding implements Unbinder {
  private CheckIdActivity target;

  private View view7f11010a;

  private View view7f11010b;

  @UiThread
  public CheckIdActivity_ViewBinding(CheckIdActivity target) {
    // With no source given, lookups start at the activity window's decor view, so this object must
    // be built after the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckIdActivity_ViewBinding(final CheckIdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.civ_server, "field 'civServer' and method 'onViewClicked'");
    target.civServer = Utils.castView(view, R.id.civ_server, "field 'civServer'", CircleImageView.class);
    // Kept so unbind can detach the listener later.
    view7f11010a = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so one burst reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_installer, "field 'civInstaller' and method 'onViewClicked'");
    target.civInstaller = Utils.castView(view, R.id.civ_installer, "field 'civInstaller'", CircleImageView.class);
    view7f11010b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckIdActivity target = this.target;
    // target is cleared first, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civServer = null;
    target.civInstaller = null;

    view7f11010a.setOnClickListener(null);
    view7f11010a = null;
    view7f11010b.setOnClickListener(null);
    view7f11010b = null;
  }
}
