/*
 * ButterKnife binding for CustomDialog2. It finds seven views by id in the source view, checks
 * each one's type and assigns it to the dialog's fields; unbind sets them back to null and may run
 * only once.
 */
package com.bribedor.ld_fastpower.myViews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bribedor.ld_fastpower.R;

public class CustomDialog2_ViewBinding implements Unbinder {
  private CustomDialog2 target;

  @UiThread
  public CustomDialog2_ViewBinding(CustomDialog2 target) {
    // This form searches the whole window decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomDialog2_ViewBinding(CustomDialog2 target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", TextView.class);
    // The field is typed ClearEditText, so the view with this id in the layout must be that class
    // or a subclass, or the lookup fails.
    target.et_input = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'et_input'", ClearEditText.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    target.tv_ok = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tv_ok'", TextView.class);
    target.pickInput = Utils.findRequiredViewAsType(source, R.id.pick_input, "field 'pickInput'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomDialog2 target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.container = null;
    target.line = null;
    target.et_input = null;
    target.tv_cancel = null;
    target.tv_ok = null;
    target.pickInput = null;
  }
}
