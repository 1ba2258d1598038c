/*
 * Binds the title bar and search view of InputTipsActivity onto its fields, and clears them again
 * in unbind(), which may be called only once.
 */
package com.bribedor.ld_fastpower.fixer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SearchView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.myViews.TitleBar;

public class InputTipsActivity_ViewBinding implements Unbinder {
  private InputTipsActivity target;

  /**
   * Uses the window's decor view as the root, so setContentView must have run before.
   */
  @UiThread
  public InputTipsActivity_ViewBinding(InputTipsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputTipsActivity_ViewBinding(InputTipsActivity target, View source) {
    this.target = target;

    // Both lookups are required and throw IllegalStateException if the id is missing or has the
    // wrong type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.locationSearch = Utils.findRequiredViewAsType(source, R.id.location_search, "field 'locationSearch'", SearchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputTipsActivity target = this.target;
    // A second unbind() throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.locationSearch = null;
  }
}
