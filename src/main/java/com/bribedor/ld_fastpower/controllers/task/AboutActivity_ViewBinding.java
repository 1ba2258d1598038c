/*
 * Connects AboutActivity to its layout. Each view field is looked up by id from a source view, and
 * four clickable views are routed to the activity's single onViewClicked method. The click views
 * are kept so that unbind can detach their listeners and clear the activity's fields. unbind works
 * only once per binding.
 */
package com.bribedor.ld_fastpower.controllers.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.myViews.TitleBar;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * Click views are held separately from the activity fields so unbind can remove their listeners
   * even after the fields are nulled.
   */
  private View versionClickView;
  private View serviceCenterClickView;
  private View useHelpClickView;
  private View checkNotifyClickView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the window's decor view as the lookup root, so the layout must already be set on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.versionDesc = Utils.findRequiredViewAsType(source, R.id.version_desc, "field 'versionDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.version, "field 'version' and method 'onViewClicked'");
    target.version = Utils.castView(view, R.id.version, "field 'version'", LinearLayout.class);
    versionClickView = view;
    // DebouncingOnClickListener ignores repeat taps that arrive before it re-enables itself, so a
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.version_isNew = Utils.findRequiredViewAsType(source, R.id.version_isNew, "field 'version_isNew'", TextView.class);
    view = Utils.findRequiredView(source, R.id.service_center, "field 'service_center' and method 'onViewClicked'");
    target.service_center = Utils.castView(view, R.id.service_center, "field 'service_center'", LinearLayout.class);
    serviceCenterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.use_help, "field 'use_help' and method 'onViewClicked'");
    target.use_help = Utils.castView(view, R.id.use_help, "field 'use_help'", LinearLayout.class);
    useHelpClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view has a listener but no field in the activity, so only its click view is stored.
    view = Utils.findRequiredView(source, R.id.use_check_notify, "method 'onViewClicked'");
    checkNotifyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second call fails here, because the first call nulls target on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.versionDesc = null;
    target.version = null;
    target.version_isNew = null;
    target.service_center = null;
    target.use_help = null;

    // Listeners are removed so the views no longer reference the listeners, which call back into
    // the activity.
    versionClickView.setOnClickListener(null);
    versionClickView = null;
    serviceCenterClickView.setOnClickListener(null);
    serviceCenterClickView = null;
    useHelpClickView.setOnClickListener(null);
    useHelpClickView = null;
    checkNotifyClickView.setOnClickListener(null);
    checkNotifyClickView = null;
  }
}
