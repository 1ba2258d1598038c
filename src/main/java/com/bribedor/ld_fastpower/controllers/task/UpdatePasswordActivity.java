/*
 * Screen for changing the login password: the user types the old password, a new one and a
 * confirmation, and the confirm button checks them on the device. When the stored login type is
 * server or fixer, a valid entry is posted on the event bus as an UpdatePhonePwdEvent carrying the
 * old and new passwords. The activity also listens for UpdatePhonePwdEvent and, on the close flag,
 * shows a success dialog whose dismissal logs the user out and opens CheckIdActivity. Three icons
 * toggle each password field between hidden and visible text.
 */
package com.bribedor.ld_fastpower.controllers.task;

import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding2.view.RxView;
import com.bribedor.ld_fastpower.CheckIdActivity;
import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.baseActivity.BaseActivity;
import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.event.EventBusUtils;
import com.bribedor.ld_fastpower.event.UpdatePhonePwdEvent;
import com.bribedor.ld_fastpower.myViews.CustomBaseDialog;
import com.bribedor.ld_fastpower.myViews.TitleBar;
import com.bribedor.ld_fastpower.util.LoginUtil;
import com.bribedor.ld_fastpower.util.MyImmerBarUtil;
import com.bribedor.ld_fastpower.util.StringUtils;
import com.bribedor.ld_fastpower.util.T;
import com.bribedor.ld_fastpower.util.TitleUtils;
import com.lzy.okgo.model.HttpParams;
import com.orhanobut.hawk.Hawk;
import com.shizhefei.task.TaskHelper;
import com.vondear.rxtool.RxActivityTool;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

public class UpdatePasswordActivity extends BaseActivity {
	private String TAG = getClass().getSimpleName();

	@BindView(R.id.title_bar)
	TitleBar title_bar;

	@BindView(R.id.et_user_old_password)
	EditText et_user_old_password;
	@BindView(R.id.et_user_password)
	EditText et_user_password;
	@BindView(R.id.et_user_password2)
	EditText et_user_password2;
	@BindView(R.id.is_show_password)
	ImageView is_show_password;
	@BindView(R.id.is_show_password1)
	ImageView is_show_password1;
	@BindView(R.id.is_show_password2)
	ImageView is_show_password2;
	@BindView(R.id.btn_setOk)
	Button btn_setOk;
	/**
	 * Trimmed copies of the old password, new password and confirmation, refreshed on every
	 * handled click.
	 */
	String p1, p2, p3;


	HttpParams params;
	/**
	 * Created in onCreate and destroyed in onDestroy.
	 */
	private TaskHelper<String> updatePwdHelper;

	@Override
	protected int setLayoutId() {
		return R.layout.update_password_layout;
	}

	@Override
	protected void initImmersionBar() {
		super.initImmersionBar();
		MyImmerBarUtil.INSTANCE.init(mImmersionBar, R.id.status_bar_view, findViewById(R.id.toolbar),
				getResources().getColor(R.color.yellow));
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binding has to happen before initValue and initClick, which attach listeners to the
		// bound views.
		ButterKnife.bind(this);
		updatePwdHelper = new TaskHelper<>();
		initValue();
		initClick();

	}

	private void initClick() {
		// throttleFirst keeps the first click in each 800 ms window and drops the rest, so a
		// double tap posts only one event.
		RxView.clicks(btn_setOk)
				.throttleFirst(800, TimeUnit.MILLISECONDS)
				.subscribe(o -> {
					p1 = et_user_old_password.getText().toString().trim();
					p2 = et_user_password.getText().toString().trim();
					p3 = et_user_password2.getText().toString().trim();
					if (!StringUtils.isEmpty(p1) && !StringUtils.isEmpty(p2)
							&& !StringUtils.isEmpty(p3)) {
						compileExChar(p2);
						// Length is counted after trimming; for example " abcdefg " becomes the
						// 7-character "abcdefg" and is rejected.
						if (p2.length() < 8) {
							T.showShort(mContext, "密码长度验证失败");
							return;
						}
						// Only these three exact strings are refused as too simple; "123456780"
						// passes this check.
						if ("12345678".equals(p2)
								|| "123456789".equals(p2)
								|| "12345678910".equals(p2)) {
							T.showShort(mContext, "密码不能太简单了");
							return;
						}
						if (!p3.equals(p2)) {
							T.showShort(mContext, "新密码与确认密码不一致");
						} else {
							// A missing login type reads as 0; types other than server and fixer
							// fall to default, and nothing is posted or shown.
							switch (Hawk.get(MyConstants.LOGIN_TYPE_KEY, 0)) {
								case MyConstants.LOGIN_TYPE_SERVER:
								case MyConstants.LOGIN_TYPE_FIXER:
									// This activity's own subscriber ignores the FIXER_UPDATE_PWD
									// flag and reacts only to FIXER_UPDATE_PWD_CLOSE.
									EventBusUtils.post(new UpdatePhonePwdEvent(MyConstants.FIXER_UPDATE_PWD, p1, p2));
									break;
								default:
									break;
							}


						}
					} else {
						T.showShort(mContext, "信息不完整");
					}
				});
	}

	@Subscribe
	public void onUpdatePwdEvent(UpdatePhonePwdEvent event) {
		if (event.flag == MyConstants.FIXER_UPDATE_PWD_CLOSE) {
			CustomBaseDialog customBaseDialog = new CustomBaseDialog(mContext, "密码修改成功，请重新登录");
			customBaseDialog.setMyClickListener(() -> {
			});
			// Back presses and outside touches cannot cancel the dialog.
			customBaseDialog.setCancelable(false);
			customBaseDialog.setOnDismissListener(dialog -> {
				// The stored user key and the saved credentials are removed before the activity
				// stack is cleared and CheckIdActivity opens.
				Hawk.delete("user_key");
				LoginUtil.cleanUser(mContext, Hawk.get(MyConstants.LOGIN_TYPE_KEY, 0));
				RxActivityTool.finishAllActivity();
				RxActivityTool.skipActivity(mContext, CheckIdActivity.class);
			});
			customBaseDialog.show();
		}
	}

	private void initValue() {
		TitleUtils.INSTANCE.initTitle(mContext, title_bar, "修改密码", 0);
		is_show_password.setOnClickListener(v -> {
			// Visibility is detected by exact equality with the bare visible-password variation,
			// which is what the else branch stores, while the hidden state stores TYPE_CLASS_TEXT
			// | TYPE_TEXT_VARIATION_PASSWORD. So a field starting with any other input type is
			// made visible on the first tap and hidden on the second, with the icon switched to
			// match.
			if (et_user_old_password.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
				et_user_old_password.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				Glide.with(mContext).load(R.drawable.login_pass_btn_hide).into(is_show_password);

			} else {
				et_user_old_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				Glide.with(mContext).load(R.drawable.login_pass_btn_show).into(is_show_password);
			}

		});
		is_show_password1.setOnClickListener(v -> {
			// Same toggle as above, for the new-password field and its icon.
			if (et_user_password.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
				et_user_password.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				Glide.with(mContext).load(R.drawable.login_pass_btn_hide).into(is_show_password1);

			} else {
				et_user_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				Glide.with(mContext).load(R.drawable.login_pass_btn_show).into(is_show_password1);
			}

		});
		is_show_password2.setOnClickListener(v -> {
			// Same toggle, for the confirmation field and its icon.
			if (et_user_password2.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
				et_user_password2.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				Glide.with(mContext).load(R.drawable.login_pass_btn_hide).into(is_show_password2);

			} else {
				et_user_password2.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				Glide.with(mContext).load(R.drawable.login_pass_btn_show).into(is_show_password2);
			}

		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The helper is released only if onCreate got as far as creating it.
		if (updatePwdHelper != null) {
			updatePwdHelper.destroy();
		}
		System.gc();
	}


}
