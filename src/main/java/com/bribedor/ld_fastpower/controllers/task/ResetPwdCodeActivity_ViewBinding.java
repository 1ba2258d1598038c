/*
 * Binds ResetPwdCodeActivity's view fields by id and clears them again, in the ButterKnife manner.
 * Each required view is looked up in the source view, the decor view by default, and cast to its
 * field's type; a missing id or a wrong type throws. unbind drops the target before nulling the
 * six fields, so calling it twice throws IllegalStateException.
 */
package com.bribedor.ld_fastpower.controllers.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.iwgang.countdownview.CountdownView;

import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.myViews.TitleBar;

public class ResetPwdCodeActivity_ViewBinding implements Unbinder {
  private ResetPwdCodeActivity target;

  @UiThread
  public ResetPwdCodeActivity_ViewBinding(ResetPwdCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPwdCodeActivity_ViewBinding(ResetPwdCodeActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.et_user_phone = Utils.findRequiredViewAsType(source, R.id.et_user_phone, "field 'et_user_phone'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.tv_get_code = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tv_get_code'", TextView.class);
    // The countdown is a required view too, even though the activity's init hides it at start.
    target.countTime = Utils.findRequiredViewAsType(source, R.id.countTime, "field 'countTime'", CountdownView.class);
    target.btn_setNext = Utils.findRequiredViewAsType(source, R.id.btn_setNext, "field 'btn_setNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPwdCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.et_user_phone = null;
    target.et_code = null;
    target.tv_get_code = null;
    target.countTime = null;
    target.btn_setNext = null;
  }
}
