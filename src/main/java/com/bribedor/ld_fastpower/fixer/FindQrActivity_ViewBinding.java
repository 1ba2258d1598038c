/*
 * Fills the activity's titleBar and myQrView fields by looking up required views of the given
 * types in the source view; the single-argument form uses the window's decor view. unbind clears
 * both fields and the stored target.
 */
package com.bribedor.ld_fastpower.fixer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.myViews.TitleBar;
import com.bribedor.ld_fastpower.qrapi.MyQrView;

public class FindQrActivity_ViewBinding implements Unbinder {
  private FindQrActivity target;

  @UiThread
  public FindQrActivity_ViewBinding(FindQrActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindQrActivity_ViewBinding(FindQrActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.myQrView = Utils.findRequiredViewAsType(source, R.id.myQrView, "field 'myQrView'", MyQrView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindQrActivity target = this.target;
    // A second unbind finds the target already cleared and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.myQrView = null;
  }
}
