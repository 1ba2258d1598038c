/*
 * Fills the activity's titleBar and fixerEtInput fields with required views of those types found
 * in the source view, defaulting to the window's decor view; unbind nulls both fields and the
 * target.
 */
package com.bribedor.ld_fastpower.fixer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.myViews.TitleBar;

public class FixerAccountItemActivity_ViewBinding implements Unbinder {
  private FixerAccountItemActivity target;

  @UiThread
  public FixerAccountItemActivity_ViewBinding(FixerAccountItemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FixerAccountItemActivity_ViewBinding(FixerAccountItemActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.fixerEtInput = Utils.findRequiredViewAsType(source, R.id.fixer_et_input, "field 'fixerEtInput'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FixerAccountItemActivity target = this.target;
    // Calling unbind twice throws IllegalStateException, since the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.fixerEtInput = null;
  }
}
