/*
 * Finds each view that BindPhoneActivity marks with @BindView under a root view and stores it in
 * the matching field, then clears those fields on unbind. The one-argument constructor uses the
 * activity window's decor view as the root. Every lookup is required, so a missing id or a wrong
 * view class fails at bind time and names the field, instead of leaving a null field.
 */
package com.bribedor.ld_fastpower.controllers.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.iwgang.countdownview.CountdownView;

import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.myViews.TitleBar;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // The decor view is the window's root, so any id in the activity's content layout can be found
    // under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when the lookup fails.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.et_user_phone = Utils.findRequiredViewAsType(source, R.id.et_user_phone, "field 'et_user_phone'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.bind_tv_phone = Utils.findRequiredViewAsType(source, R.id.bind_tv_phone, "field 'bind_tv_phone'", TextView.class);
    target.bind_ed_phone = Utils.findRequiredViewAsType(source, R.id.bind_ed_phone, "field 'bind_ed_phone'", LinearLayout.class);
    target.tv_get_code = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tv_get_code'", TextView.class);
    target.countTime = Utils.findRequiredViewAsType(source, R.id.countTime, "field 'countTime'", CountdownView.class);
    target.btn_setNext = Utils.findRequiredViewAsType(source, R.id.btn_setNext, "field 'btn_setNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity target = this.target;
    // Unbinding is allowed once; because target is cleared first, a second call throws instead of
    // nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.et_user_phone = null;
    target.et_code = null;
    target.bind_tv_phone = null;
    target.bind_ed_phone = null;
    target.tv_get_code = null;
    target.countTime = null;
    target.btn_setNext = null;
  }
}
