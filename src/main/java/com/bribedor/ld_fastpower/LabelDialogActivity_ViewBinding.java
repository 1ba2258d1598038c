/*
 * Connects LabelDialogActivity's flow layout, recycler view and text field to their views by type,
 * and sends taps on the confirm button to the activity's no-argument onViewClicked. The button
 * gets no field; only its view reference is kept so unbind can remove the listener. unbind nulls
 * the three fields and throws if called a second time.
 */
package com.bribedor.ld_fastpower;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribedor.ld_fastpower.autoTag.FlowTagLayout;

public class LabelDialogActivity_ViewBinding implements Unbinder {
  private LabelDialogActivity target;

  private View view7f110244;

  @UiThread
  public LabelDialogActivity_ViewBinding(LabelDialogActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LabelDialogActivity_ViewBinding(final LabelDialogActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view is not of the given class.
    target.parentFlowLayout = Utils.findRequiredViewAsType(source, R.id.parent_flow_layout, "field 'parentFlowLayout'", FlowTagLayout.class);
    target.rvLabelList = Utils.findRequiredViewAsType(source, R.id.rv_labelList, "field 'rvLabelList'", RecyclerView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_setOk, "method 'onViewClicked'");
    view7f110244 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is dropped because the target method takes no argument.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelDialogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentFlowLayout = null;
    target.rvLabelList = null;
    target.etContent = null;

    view7f110244.setOnClickListener(null);
    view7f110244 = null;
  }
}
