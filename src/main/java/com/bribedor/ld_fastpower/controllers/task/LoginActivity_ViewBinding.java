/*
 * Finds each view that LoginActivity marks with @BindView under a root view and assigns it to the
 * field, and routes clicks on iv_back to onViewClicked. The back view is also kept in
 * view2131821158 so that unbind can detach its listener. unbind nulls the fields and that
 * reference, and a second call throws because the target is already cleared.
 */
package com.bribedor.ld_fastpower.controllers.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribedor.ld_fastpower.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept only so unbind can remove the click listener set in the constructor.
   */
  private View view2131821158;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so every id in the content layout is reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.loginButton = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'loginButton'", Button.class);
    target.center = Utils.findRequiredViewAsType(source, R.id.center, "field 'center'", TextView.class);
    target.ed_account = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'ed_account'", AppCompatEditText.class);
    target.ed_password = Utils.findRequiredViewAsType(source, R.id.et_user_password, "field 'ed_password'", EditText.class);
    target.img_photo_me = Utils.findRequiredViewAsType(source, R.id.img_photo_me, "field 'img_photo_me'", CircleImageView.class);
    target.is_show_password = Utils.findRequiredViewAsType(source, R.id.is_show_password, "field 'is_show_password'", ImageView.class);
    target.forPassword = Utils.findRequiredViewAsType(source, R.id.forPassword, "field 'forPassword'", TextView.class);
    // Required lookup: a layout without iv_back fails here, and the message names the
    // onViewClicked method.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131821158 = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before forwarding one to
    // onViewClicked.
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
    LoginActivity target = this.target;
    // A second unbind throws here, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginButton = null;
    target.center = null;
    target.ed_account = null;
    target.ed_password = null;
    target.img_photo_me = null;
    target.is_show_password = null;
    target.forPassword = null;

    // The listener is removed before the reference is dropped, so the view no longer holds the
    // activity through the anonymous listener.
    view2131821158.setOnClickListener(null);
    view2131821158 = null;
  }
}
