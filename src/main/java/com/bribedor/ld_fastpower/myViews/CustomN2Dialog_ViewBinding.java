/*
 * Both constructors look up three TextViews by id in a root view and write them into the dialog's
 * fields. unbind clears those fields and the held dialog, and a second unbind throws.
 */
package com.bribedor.ld_fastpower.myViews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bribedor.ld_fastpower.R;

/**
 * Binds the message and the two buttons of the dialog's layout to their fields.
 */
public class CustomN2Dialog_ViewBinding implements Unbinder {
  private CustomN2Dialog target;

  @UiThread
  public CustomN2Dialog_ViewBinding(CustomN2Dialog target) {
    // Searches the dialog window's decor view, so the dialog's content must already be in place or
    // the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomN2Dialog_ViewBinding(CustomN2Dialog target, View source) {
    this.target = target;

    // The quoted field name appears in the exception if the view is missing or is not a TextView.
    target.container = Utils.findRequiredViewAsType(source, R.id.dialog_content, "field 'container'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomN2Dialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.tvCancel = null;
    target.tvOk = null;
  }
}
