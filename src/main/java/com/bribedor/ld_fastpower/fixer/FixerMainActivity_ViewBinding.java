/*
 * Wires FixerMainActivity's five @BindView fields. The one-argument constructor uses the activity
 * window's decor view as the root for lookups, the two-argument constructor finds each view by id
 * and type, and unbind nulls them all.
 */
package com.bribedor.ld_fastpower.fixer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.myViews.TitleBar;

public class FixerMainActivity_ViewBinding implements Unbinder {
  private FixerMainActivity target;

  @UiThread
  public FixerMainActivity_ViewBinding(FixerMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FixerMainActivity_ViewBinding(FixerMainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted field name goes into that error message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", CommonTabLayout.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FixerMainActivity target = this.target;
    // Unbinding works once only: target is nulled at the next step, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tabLayout = null;
    target.flContainer = null;
    target.navigationView = null;
    target.drawerLayout = null;
  }
}
