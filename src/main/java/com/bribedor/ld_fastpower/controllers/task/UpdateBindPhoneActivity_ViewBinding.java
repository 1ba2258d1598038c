/*
 * Binds the views of UpdateBindPhoneActivity's layout into its fields and clears them again, as a
 * ButterKnife Unbinder. A constructor looks up each required view by id and assigns it, and
 * unbind() nulls the same fields, which it may do only once per binding.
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

public class UpdateBindPhoneActivity_ViewBinding implements Unbinder {
	private UpdateBindPhoneActivity target;

	@UiThread
	public UpdateBindPhoneActivity_ViewBinding(UpdateBindPhoneActivity target) {
		// With no source view given, lookups search the activity window's decor view, so the
		// layout must already be set on the window.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public UpdateBindPhoneActivity_ViewBinding(UpdateBindPhoneActivity target, View source) {
		this.target = target;

		// Each lookup fails with an exception naming the field when the id is absent or the view
		// is not of the given class.
		target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
		target.et_user_phone = Utils.findRequiredViewAsType(source, R.id.et_user_phone, "field 'et_user_phone'", EditText.class);
		target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
		target.bind_tv_phone = Utils.findRequiredViewAsType(source, R.id.bind_tv_phone, "field 'bind_tv_phone'", TextView.class);
		target.bind_ed_phone = Utils.findRequiredViewAsType(source, R.id.bind_ed_phone, "field 'bind_ed_phone'", LinearLayout.class);
		target.tv_get_code = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tv_get_code'", TextView.class);
		target.countTime = Utils.findRequiredViewAsType(source, R.id.countTime, "field 'countTime'", CountdownView.class);
		// The field btn_Next is filled from the view with id btn_setNext.
		target.btn_Next = Utils.findRequiredViewAsType(source, R.id.btn_setNext, "field 'btn_Next'", Button.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		UpdateBindPhoneActivity target = this.target;
		// Clearing target first makes a second unbind() throw instead of nulling the fields again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.titleBar = null;
		target.et_user_phone = null;
		target.et_code = null;
		target.bind_tv_phone = null;
		target.bind_ed_phone = null;
		target.tv_get_code = null;
		target.countTime = null;
		target.btn_Next = null;
	}
}
