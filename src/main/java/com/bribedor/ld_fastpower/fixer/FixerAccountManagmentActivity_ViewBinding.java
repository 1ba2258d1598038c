/*
 * Connects FixerAccountManagmentActivity's view fields to the layout and routes clicks on the
 * avatar and on rows tv_p3 to tv_p6 to its onViewClicked. unbind reverses this. The clickable
 * views are kept in fields so their listeners can be removed later.
 */
package com.bribedor.ld_fastpower.fixer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.myViews.TitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Keeps the target and its clickable views only until unbind clears them.
 */
public class FixerAccountManagmentActivity_ViewBinding  implements Unbinder {
  private FixerAccountManagmentActivity target;

  private View personIconView;
  private View tvP3View;
  private View tvP4View;
  private View tvP5View;
  private View tvP6View;

  @UiThread
  public FixerAccountManagmentActivity_ViewBinding(FixerAccountManagmentActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FixerAccountManagmentActivity_ViewBinding(final FixerAccountManagmentActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field if the ID is not in the layout
    // or has the wrong type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.person_icon, "field 'personIcon' and method 'onViewClicked'");
    target.personIcon = Utils.castView(view, R.id.person_icon, "field 'personIcon'", CircleImageView.class);
    personIconView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not start two
    // screens or two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvP2 = Utils.findRequiredViewAsType(source, R.id.tv_p2, "field 'tvP2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_p3, "field 'tvP3' and method 'onViewClicked'");
    target.tvP3 = Utils.castView(view, R.id.tv_p3, "field 'tvP3'", TextView.class);
    tvP3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_p4, "field 'tvP4' and method 'onViewClicked'");
    target.tvP4 = Utils.castView(view, R.id.tv_p4, "field 'tvP4'", TextView.class);
    tvP4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_p5, "field 'tvP5' and method 'onViewClicked'");
    target.tvP5 = Utils.castView(view, R.id.tv_p5, "field 'tvP5'", TextView.class);
    tvP5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_p6, "field 'tvP6' and method 'onViewClicked'");
    target.tvP6 = Utils.castView(view, R.id.tv_p6, "field 'tvP6'", TextView.class);
    tvP6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FixerAccountManagmentActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.personIcon = null;
    target.tvP2 = null;
    target.tvP3 = null;
    target.tvP4 = null;
    target.tvP5 = null;
    target.tvP6 = null;

    // Removing the listeners stops the views from holding a reference to the activity.
    personIconView.setOnClickListener(null);
    personIconView = null;
    tvP3View.setOnClickListener(null);
    tvP3View = null;
    tvP4View.setOnClickListener(null);
    tvP4View = null;
    tvP5View.setOnClickListener(null);
    tvP5View = null;
    tvP6View.setOnClickListener(null);
    tvP6View = null;
  }
}
