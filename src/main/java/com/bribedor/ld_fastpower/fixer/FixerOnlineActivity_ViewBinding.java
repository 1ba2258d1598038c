/*
 * Wires FixerOnlineActivity's title bar and switch, and routes clicks on tv_toggle to
 * onViewClicked through a debouncing listener. unbind clears the fields and detaches that
 * listener.
 */
package com.bribedor.ld_fastpower.fixer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.myViews.TitleBar;

public class FixerOnlineActivity_ViewBinding implements Unbinder {
  private FixerOnlineActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View viewTvToggle;

  @UiThread
  public FixerOnlineActivity_ViewBinding(FixerOnlineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FixerOnlineActivity_ViewBinding(final FixerOnlineActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.swDefault = Utils.findRequiredViewAsType(source, R.id.sw_default, "field 'swDefault'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.tv_toggle, "method 'onViewClicked'");
    viewTvToggle = view;
    // ButterKnife's DebouncingOnClickListener drops a second click that arrives before the first
    // one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FixerOnlineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.swDefault = null;

    // Removing the listener drops the anonymous class's reference to the activity, and clearing
    // the field releases the view.
    viewTvToggle.setOnClickListener(null);
    viewTvToggle = null;
  }
}
