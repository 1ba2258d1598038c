/*
 * ButterKnife binding for CustomBaseDialog. The constructor finds each bound view by id in the
 * source view and assigns it to the dialog's fields, failing if a view is missing or has the wrong
 * type; unbind clears those fields again.
 */
package com.bribedor.ld_fastpower.myViews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bribedor.ld_fastpower.R;

public class CustomBaseDialog_ViewBinding implements Unbinder {
  private CustomBaseDialog target;

  @UiThread
  public CustomBaseDialog_ViewBinding(CustomBaseDialog target) {
    // This form searches the whole window decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomBaseDialog_ViewBinding(CustomBaseDialog target, View source) {
    this.target = target;

    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.dialog_content, "field 'container'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomBaseDialog target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOk = null;
    target.container = null;
    target.tvCancel = null;
    target.line = null;
  }
}
