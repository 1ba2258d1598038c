/*
 * Connects UpdatePasswordActivity's fields to the views of its layout through ButterKnife. The
 * constructor finds the title bar, the three password inputs, their three show/hide icons and the
 * confirm button by id, and unbind() releases those references a single time.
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

public class UpdatePasswordActivity_ViewBinding implements Unbinder {
	private UpdatePasswordActivity target;

	@UiThread
	public UpdatePasswordActivity_ViewBinding(UpdatePasswordActivity target) {
		// Without an explicit root, views are searched under the activity window's decor view,
		// which requires the layout to be set beforehand.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public UpdatePasswordActivity_ViewBinding(UpdatePasswordActivity target, View source) {
		this.target = target;

		// A missing id or a view of another class makes the lookup throw, naming the field in the
		// message.
		target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleBar.class);
		target.et_user_old_password = Utils.findRequiredViewAsType(source, R.id.et_user_old_password, "field 'et_user_old_password'", EditText.class);
		target.et_user_password = Utils.findRequiredViewAsType(source, R.id.et_user_password, "field 'et_user_password'", EditText.class);
		target.et_user_password2 = Utils.findRequiredViewAsType(source, R.id.et_user_password2, "field 'et_user_password2'", EditText.class);
		target.is_show_password = Utils.findRequiredViewAsType(source, R.id.is_show_password, "field 'is_show_password'", ImageView.class);
		target.is_show_password1 = Utils.findRequiredViewAsType(source, R.id.is_show_password1, "field 'is_show_password1'", ImageView.class);
		target.is_show_password2 = Utils.findRequiredViewAsType(source, R.id.is_show_password2, "field 'is_show_password2'", ImageView.class);
		// The confirm button must be bound before the activity builds its click stream, since that
		// stream is created from this field.
		target.btn_setOk = Utils.findRequiredViewAsType(source, R.id.btn_setOk, "field 'btn_setOk'", Button.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		UpdatePasswordActivity target = this.target;
		// target is read and then set to null so that a repeated unbind() hits this check and
		// throws IllegalStateException.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.title_bar = null;
		target.et_user_old_password = null;
		target.et_user_password = null;
		target.et_user_password2 = null;
		target.is_show_password = null;
		target.is_show_password1 = null;
		target.is_show_password2 = null;
		target.btn_setOk = null;
	}
}
