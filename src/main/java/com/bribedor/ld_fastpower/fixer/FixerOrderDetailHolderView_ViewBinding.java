/*
 * Binds the views of a fixer order detail screen onto the fields of FixerOrderDetailHolderView and
 * routes the clicks of six views to that view's onViewClicked. The constructor looks up every view
 * in the given source view, stores it on the target and keeps each clickable view in a field of
 * its own. unbind() later clears those target fields, detaches the click listeners and drops the
 * reference to the target. It must be called at most once, after the constructor.
 */
package com.bribedor.ld_fastpower.fixer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.myViews.TitleBar;

public class FixerOrderDetailHolderView_ViewBinding implements Unbinder {
  /**
   * Holds the bound object until unbind() runs; null afterwards is how a second unbind call is
   * detected.
   */
  private FixerOrderDetailHolderView target;

  /**
   * The clickable views are kept here, typed as plain View, so unbind() can detach their
   * listeners; two of them (ll_map_nav, btn_note) have no field on the target at all.
   */
  private View viewBtnChangeFixer;

  private View viewBtnChargeback;

  private View viewBtnAppointment;

  private View viewBtnGo;

  private View viewLlMapNav;

  private View viewBtnNote;

  /**
   * Every lookup below is required: ButterKnife's Utils throws IllegalStateException, using the
   * quoted description, when an id is missing from source or the view has the wrong type, so the
   * layout must contain all these ids.
   */
  @UiThread
  public FixerOrderDetailHolderView_ViewBinding(final FixerOrderDetailHolderView target,
      View source) {
    this.target = target;

    View view;
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.tvSpendTime = Utils.findRequiredViewAsType(source, R.id.tv_spend_time, "field 'tvSpendTime'", TextView.class);
    target.ivOrderState1 = Utils.findRequiredViewAsType(source, R.id.iv_order_state_1, "field 'ivOrderState1'", ImageView.class);
    target.tvOrderState1 = Utils.findRequiredViewAsType(source, R.id.tv_order_state_1, "field 'tvOrderState1'", TextView.class);
    target.ivOrderLine1 = Utils.findRequiredViewAsType(source, R.id.iv_order_line_1, "field 'ivOrderLine1'", ImageView.class);
    target.ivOrderState2 = Utils.findRequiredViewAsType(source, R.id.iv_order_state_2, "field 'ivOrderState2'", ImageView.class);
    target.tvOrderState2 = Utils.findRequiredViewAsType(source, R.id.tv_order_state_2, "field 'tvOrderState2'", TextView.class);
    target.ivOrderLine2 = Utils.findRequiredViewAsType(source, R.id.iv_order_line_2, "field 'ivOrderLine2'", ImageView.class);
    target.ivOrderState3 = Utils.findRequiredViewAsType(source, R.id.iv_order_state_3, "field 'ivOrderState3'", ImageView.class);
    target.tvOrderState3 = Utils.findRequiredViewAsType(source, R.id.tv_order_state_3, "field 'tvOrderState3'", TextView.class);
    target.ivOrderLine3 = Utils.findRequiredViewAsType(source, R.id.iv_order_line_3, "field 'ivOrderLine3'", ImageView.class);
    target.ivOrderState4 = Utils.findRequiredViewAsType(source, R.id.iv_order_state_4, "field 'ivOrderState4'", ImageView.class);
    target.tvOrderState4 = Utils.findRequiredViewAsType(source, R.id.tv_order_state_4, "field 'tvOrderState4'", TextView.class);
    target.ivOrderLine4 = Utils.findRequiredViewAsType(source, R.id.iv_order_line_4, "field 'ivOrderLine4'", ImageView.class);
    target.ivOrderState5 = Utils.findRequiredViewAsType(source, R.id.iv_order_state_5, "field 'ivOrderState5'", ImageView.class);
    target.tvOrderState5 = Utils.findRequiredViewAsType(source, R.id.tv_order_state_5, "field 'tvOrderState5'", TextView.class);
    target.fixerRv1 = Utils.findRequiredViewAsType(source, R.id.fixer_rv_1, "field 'fixerRv1'", RecyclerView.class);
    target.fixerRv2 = Utils.findRequiredViewAsType(source, R.id.fixer_rv_2, "field 'fixerRv2'", RecyclerView.class);
    target.fixerRv3 = Utils.findRequiredViewAsType(source, R.id.fixer_rv_3, "field 'fixerRv3'", RecyclerView.class);
    target.fixerRv4 = Utils.findRequiredViewAsType(source, R.id.fixer_rv_4, "field 'fixerRv4'", RecyclerView.class);
    // Views that get both a field and a listener are first found as plain View and then cast, so
    // the same instance is stored on the target, kept for unbind() and given the listener.
    view = Utils.findRequiredView(source, R.id.btn_change_fixer, "field 'btnChangeFixer' and method 'onViewClicked'");
    target.btnChangeFixer = Utils.castView(view, R.id.btn_change_fixer, "field 'btnChangeFixer'", Button.class);
    viewBtnChangeFixer = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread has run its
    // queue again. All six listeners call the same onViewClicked, which has to tell the views
    // apart by the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_chargeback, "field 'btnChargeback' and method 'onViewClicked'");
    target.btnChargeback = Utils.castView(view, R.id.btn_chargeback, "field 'btnChargeback'", Button.class);
    viewBtnChargeback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_appointment, "field 'btnAppointment' and method 'onViewClicked'");
    target.btnAppointment = Utils.castView(view, R.id.btn_appointment, "field 'btnAppointment'", Button.class);
    viewBtnAppointment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_go, "field 'btnGo' and method 'onViewClicked'");
    target.btnGo = Utils.castView(view, R.id.btn_go, "field 'btnGo'", Button.class);
    viewBtnGo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The title bar and the scroll view are bound as fields only and get no listener.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.mapNsv = Utils.findRequiredViewAsType(source, R.id.map_nsv, "field 'mapNsv'", NestedScrollView.class);
    // This view gets only a click listener: it is bound without a cast and not stored on the
    // target.
    view = Utils.findRequiredView(source, R.id.ll_map_nav, "method 'onViewClicked'");
    viewLlMapNav = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_note, "method 'onViewClicked'");
    viewBtnNote = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FixerOrderDetailHolderView target = this.target;
    // A second unbind() finds target already null and throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so the binding drops its own reference to the target even
    // though the local copy is still used below.
    this.target = null;

    // Every field set in the constructor is reset to null, so the target no longer refers to views
    // of the old layout.
    target.mapView = null;
    target.tvDistance = null;
    target.tvSpendTime = null;
    target.ivOrderState1 = null;
    target.tvOrderState1 = null;
    target.ivOrderLine1 = null;
    target.ivOrderState2 = null;
    target.tvOrderState2 = null;
    target.ivOrderLine2 = null;
    target.ivOrderState3 = null;
    target.tvOrderState3 = null;
    target.ivOrderLine3 = null;
    target.ivOrderState4 = null;
    target.tvOrderState4 = null;
    target.ivOrderLine4 = null;
    target.ivOrderState5 = null;
    target.tvOrderState5 = null;
    target.fixerRv1 = null;
    target.fixerRv2 = null;
    target.fixerRv3 = null;
    target.fixerRv4 = null;
    target.btnChangeFixer = null;
    target.btnChargeback = null;
    target.btnAppointment = null;
    target.btnGo = null;
    target.titleBar = null;
    target.mapNsv = null;

    // Each kept view has its listener removed before the reference is dropped; otherwise the view
    // would still call onViewClicked on the old target.
    viewBtnChangeFixer.setOnClickListener(null);
    viewBtnChangeFixer = null;
    viewBtnChargeback.setOnClickListener(null);
    viewBtnChargeback = null;
    viewBtnAppointment.setOnClickListener(null);
    viewBtnAppointment = null;
    viewBtnGo.setOnClickListener(null);
    viewBtnGo = null;
    viewLlMapNav.setOnClickListener(null);
    viewLlMapNav = null;
    viewBtnNote.setOnClickListener(null);
    viewBtnNote = null;
  }
}
