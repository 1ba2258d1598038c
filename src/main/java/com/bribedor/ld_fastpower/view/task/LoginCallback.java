/*
 * Handles the result of a login task: it stores or clears the logged-in user in Hawk, saves the
 * entered credentials and picks the next screen. Every result first deletes the stored user.
 * Success then stores the new User, resets the exit flag, posts a close event for other screens,
 * and saves the credentials from LoginTask.info. The next screen is the service agreement when
 * ad_paper is "1", otherwise the fixer main screen if "hasRead" is set, otherwise a web page.
 * toMain starts the chosen intent and finishes LoginActivity; a failure outside LoginActivity
 * returns to the login screen.
 */
package com.bribedor.ld_fastpower.view.task;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.kyleduo.switchbutton.SwitchButton;
import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.controllers.ServiceBookActivity;
import com.bribedor.ld_fastpower.controllers.WebViewActivity;
import com.bribedor.ld_fastpower.controllers.task.LoginActivity;
import com.bribedor.ld_fastpower.event.CloseActivityEvent;
import com.bribedor.ld_fastpower.event.EventBusUtils;
import com.bribedor.ld_fastpower.fixer.FixerMainActivity;
import com.bribedor.ld_fastpower.models.bean.User;
import com.bribedor.ld_fastpower.models.task.LoginTask;
import com.bribedor.ld_fastpower.util.LoginUtil;
import com.bribedor.ld_fastpower.util.T;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.view.RxToast;

public class LoginCallback implements ICallback<User> {
	private Activity mContext;
	private Intent intent;
	SwitchButton msbtn = null;
	Button mBtn;
	String TAG = getClass().getSimpleName();

	public LoginCallback(Activity context, Button btn, SwitchButton sbtn) {
		this.mContext = context;
		// The switch button is kept only when a login button is also given; otherwise msbtn stays
		// null when it is passed to LoginUtil.setUser.
		if (btn != null) {
			this.mBtn = btn;
			this.msbtn = sbtn;
		}
	}

	/**
	 * Set true only on a successful login, and reset each time a login starts.
	 */
	boolean hasSuccess = false;

	public void toMain() {
		if (intent != null) {
			mContext.startActivity(intent);
			RxActivityTool.finishActivity(LoginActivity.class);
			// The context reference is released after navigating, so each instance serves a single
			// navigation.
			mContext = null;
		}
	}

	@Override
	public void onPreExecute(Object From) {
		hasSuccess = false;
		if (this.mBtn != null) {
			this.mBtn.setEnabled(false);
			this.mBtn.setText("登录中...");
		}
	}

	@Override
	public void onPostExecute(Object From, Code code, Exception e, User result) {
		// The stored user is cleared before the code is checked, so a failed login leaves no
		// earlier user in Hawk.
		Hawk.delete("user_key");
		if (this.mBtn != null) {
			this.mBtn.setEnabled(true);
			this.mBtn.setText("登录");
		}

		switch (code) {
		case EXCEPTION:
			RxToast.error("账号或密码错误，请重新登录");
			// On LoginActivity itself only the error toast is shown; from any other activity the
			// user is sent to the login screen.
			if (!mContext.getClass().equals(LoginActivity.class)) {
				intent = new Intent(mContext, LoginActivity.class);
				toMain();
			}
			break;
		case SUCCESS:
			Logger.e(TAG + "==>登录成功:" + result.toString());
			Hawk.put("has_exit", false);
			Hawk.put("user_key", result);
			EventBusUtils.post(new CloseActivityEvent(MyConstants.LOGIN_SUCCESS_CLOSE));
			// The login type defaults to 0 when none is stored. The saved credentials for that
			// type are cleaned before the first two entries of LoginTask.info are saved.
			int type = Hawk.get(MyConstants.LOGIN_TYPE_KEY, 0);
			LoginUtil.cleanUser(mContext, type);
			LoginUtil.setUser(mContext, type, LoginTask.info[0], LoginTask.info[1], msbtn);
			T.showShort(mContext, "登录成功");
			hasSuccess = true;
			if ("1".equals(result.getAd_paper())) {
				// The intents are built from the application context and are started later in
				// toMain through mContext.
				intent = new Intent(mContext.getApplicationContext(), ServiceBookActivity.class);
				intent.putExtra("type", "1");
			} else {
				if (Boolean.valueOf(Hawk.get("hasRead", false)))
					intent = new Intent(mContext.getApplicationContext(), FixerMainActivity.class);
				else{
					intent = new Intent(mContext.getApplicationContext(), WebViewActivity.class);
					intent.putExtra("type", MyConstants.WEB_TYPE_SERVICE_SOURCE);
				}
			}
			toMain();
			break;
		default:
			break;
		}

	}

	@Override
	public void onProgress(Object From, int percent, long current, long total, Object more) {
	}
}
