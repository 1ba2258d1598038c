/*
 * Binds ResetPwdActivity's view fields by id and clears them again, in the ButterKnife manner. The
 * constructor looks up each required view in the source view, the window's decor view by default,
 * and assigns it to the activity's package-private field. A missing id or a wrong type makes the
 * lookup throw. unbind clears the stored target first and then nulls every bound field, so a
 * second call throws IllegalStateException.
 */
package com.bribedor.ld_fastpower.controllers.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.myViews.TitleBar;

public class ResetPwdActivity_ViewBinding implements Unbinder {
  private ResetPwdActivity target;

  @UiThread
  public ResetPwdActivity_ViewBinding(ResetPwdActivity target) {
    // Uses the decor view, so the content layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPwdActivity_ViewBinding(ResetPwdActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.et_user_name = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'et_user_name'", EditText.class);
    target.et_user_password = Utils.findRequiredViewAsType(source, R.id.et_user_password, "field 'et_user_password'", EditText.class);
    target.et_user_password2 = Utils.findRequiredViewAsType(source, R.id.et_user_password2, "field 'et_user_password2'", EditText.class);
    target.is_show_password = Utils.findRequiredViewAsType(source, R.id.is_show_password, "field 'is_show_password'", ImageView.class);
    target.is_show_password2 = Utils.findRequiredViewAsType(source, R.id.is_show_password2, "field 'is_show_password2'", ImageView.class);
    target.btn_setOk = Utils.findRequiredViewAsType(source, R.id.btn_setOk, "field 'btn_setOk'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.et_user_name = null;
    target.et_user_password = null;
    target.et_user_password2 = null;
    target.is_show_password = null;
    target.is_show_password2 = null;
    target.btn_setOk = null;
  }
}
