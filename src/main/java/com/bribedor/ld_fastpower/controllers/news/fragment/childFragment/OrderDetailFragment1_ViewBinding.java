/*
 * Generated ButterKnife binding that looks up the views of an OrderDetailFragment1 layout, stores
 * them in the fragment's fields, and wires four buttons to its click handler. The constructor runs
 * on the UI thread against the inflated view. unbind must be called once when that view goes away;
 * it clears every field the constructor set and detaches the listeners. The binding keeps the
 * target and the four button views so unbind can reverse exactly what the constructor did.
 */
package com.bribedor.ld_fastpower.controllers.news.fragment.childFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.bribedor.ld_fastpower.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class OrderDetailFragment1_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null here to detect a second call.
   */
  private OrderDetailFragment1 target;

  /**
   * The clickable views are kept separately because unbind still needs them to remove their
   * listeners after the target fields are cleared.
   */
  private View btnNoteView;
  private View btnReturnView;
  private View btnSendView;
  private View freedBackView;

  @UiThread
  public OrderDetailFragment1_ViewBinding(final OrderDetailFragment1 target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source or the view is not of the given class.
    // The quoted text names the field in that error, so a layout change that drops or retypes a
    // view fails here rather than later.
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
    target.person_icon = Utils.findRequiredViewAsType(source, R.id.person_icon, "field 'person_icon'", CircleImageView.class);
    target.i_name = Utils.findRequiredViewAsType(source, R.id.i_name, "field 'i_name'", TextView.class);
    target.i_phone = Utils.findRequiredViewAsType(source, R.id.i_phone, "field 'i_phone'", TextView.class);
    target.i_year = Utils.findRequiredViewAsType(source, R.id.i_year, "field 'i_year'", TextView.class);
    target.i_type = Utils.findRequiredViewAsType(source, R.id.i_type, "field 'i_type'", TextView.class);
    target.ratingBarTotal = Utils.findRequiredViewAsType(source, R.id.ratingBar_total, "field 'ratingBarTotal'", SimpleRatingBar.class);
    target.ratingBar1 = Utils.findRequiredViewAsType(source, R.id.ratingBar1, "field 'ratingBar1'", SimpleRatingBar.class);
    target.ratingBar2 = Utils.findRequiredViewAsType(source, R.id.ratingBar2, "field 'ratingBar2'", SimpleRatingBar.class);
    target.ratingBar3 = Utils.findRequiredViewAsType(source, R.id.ratingBar3, "field 'ratingBar3'", SimpleRatingBar.class);
    target.score_num1 = Utils.findRequiredViewAsType(source, R.id.score_num1, "field 'score_num1'", TextView.class);
    target.score_num2 = Utils.findRequiredViewAsType(source, R.id.score_num2, "field 'score_num2'", TextView.class);
    target.score_num3 = Utils.findRequiredViewAsType(source, R.id.score_num3, "field 'score_num3'", TextView.class);
    target.score_num_total = Utils.findRequiredViewAsType(source, R.id.score_num_total, "field 'score_num_total'", TextView.class);
    target.fixerRv4 = Utils.findRequiredViewAsType(source, R.id.fixer_rv_4, "field 'fixerRv4'", RecyclerView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.fixerRv5 = Utils.findRequiredViewAsType(source, R.id.fixer_rv_5, "field 'fixerRv5'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    // Buttons are found as plain views first, since the same view serves both the field and the
    // listener; castView then checks the type for the field.
    view = Utils.findRequiredView(source, R.id.btn_note, "field 'btnNote' and method 'onViewClicked'");
    target.btnNote = Utils.castView(view, R.id.btn_note, "field 'btnNote'", Button.class);
    btnNoteView = view;
    // DebouncingOnClickListener drops any click on a debounced view that arrives before the main
    // thread re-enables clicks, so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed so the handler can tell the three buttons apart by its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_return, "field 'btnReturn' and method 'onViewClicked'");
    target.btnReturn = Utils.castView(view, R.id.btn_return, "field 'btnReturn'", Button.class);
    btnReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onViewClicked'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", Button.class);
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.freedBack, "field 'freedBack' and method 'onViewClicked'");
    target.freedBack = Utils.castView(view, R.id.freedBack, "field 'freedBack'", Button.class);
    freedBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the no-argument overload, so this button has a handler of its own.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local first so the field can be nulled before clearing, making any repeat call
    // fail at the check below.
    OrderDetailFragment1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields keeps the fragment from holding views of a destroyed layout.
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
    target.person_icon = null;
    target.i_name = null;
    target.i_phone = null;
    target.i_year = null;
    target.i_type = null;
    target.ratingBarTotal = null;
    target.ratingBar1 = null;
    target.ratingBar2 = null;
    target.ratingBar3 = null;
    target.score_num1 = null;
    target.score_num2 = null;
    target.score_num3 = null;
    target.score_num_total = null;
    target.fixerRv4 = null;
    target.tvTotalPrice = null;
    target.fixerRv5 = null;
    target.mRefreshLayout = null;
    target.btnNote = null;
    target.btnReturn = null;
    target.btnSend = null;
    target.freedBack = null;

    // Listeners are removed because each one captured the target. A view kept elsewhere would
    // otherwise keep the fragment alive and could call it after unbinding.
    btnNoteView.setOnClickListener(null);
    btnNoteView = null;
    btnReturnView.setOnClickListener(null);
    btnReturnView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;
    freedBackView.setOnClickListener(null);
    freedBackView = null;
  }
}
