package com.bribedor.ld_fastpower.controllers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bribedor.ld_fastpower.R;

/**
 * Binds only addBtn; the list, title bar and refresh layout are looked up by id in the activity.
 */
public class InstallerActivity_ViewBinding implements Unbinder {
  private InstallerActivity target;

  @UiThread
  public InstallerActivity_ViewBinding(InstallerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InstallerActivity_ViewBinding(InstallerActivity target, View source) {
    this.target = target;

    target.addBtn = Utils.findRequiredViewAsType(source, R.id.add_install, "field 'addBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InstallerActivity target = this.target;
    // A second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addBtn = null;
  }
}
