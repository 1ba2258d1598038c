/*
 * Shows a splash image and, 300 ms after creation, decides where to go. It opens CheckIdActivity
 * when stored state says the user exited, when no login type is saved, or when no account and
 * password are found. Otherwise it runs a LoginTask with the saved credentials through a
 * TaskHelper. Stored values are read from Hawk. The timer and the task helper are released in
 * onDestroy, and a static flag tracks whether the screen is in the foreground.
 */
package com.bribedor.ld_fastpower;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bribedor.ld_fastpower.baseActivity.BaseActivity;
import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.models.bean.User;
import com.bribedor.ld_fastpower.models.task.LoginTask;
import com.bribedor.ld_fastpower.util.LoginUser;
import com.bribedor.ld_fastpower.util.LoginUtil;
import com.bribedor.ld_fastpower.util.StringUtils;
import com.bribedor.ld_fastpower.view.task.LoginCallback;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;
import com.shizhefei.task.TaskHelper;
import com.vondear.rxtool.RxActivityTool;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 欢迎界面，检查用户是否需要登陆，如果需要登陆，则登陆，成功后，则进入到首页
 */

public class WelcomeActivity extends BaseActivity {

    @BindView(R.id.welcome_img)
    ImageView welcome_img;

    private Activity context = this;
    private Intent intent;
    /**
     * Runs the login task; it is destroyed in onDestroy so that a pending task does not outlive
     * the activity.
     */
    private TaskHelper<User> loginHelper;
    /**
     * Filled from the stored LoginUser; they stay null when no user is found, which routes to
     * CheckIdActivity.
     */
    String main_uid, main_upwd;
    /**
     * Delays checkInfo by 300 ms. Cancelling it in onDestroy drops the scheduled check if it has
     * not started yet.
     */
    private Timer time;
    /**
     * Set true in onResume and false in onPause.
     */
    public static boolean isForeground = false;
    public static String[] info = new String[2];

    @Override
    protected int setLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate because window features must be requested before any
        // content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        Hawk.put("has_checkId_activity", false);
        Glide.with(context).load(R.drawable.welcome).into(welcome_img);
        loginHelper = new TaskHelper<>();
        time = new Timer();
        // checkInfo runs on the Timer's own background thread, not on the main thread.
        time.schedule(new TimerTask() {
            @Override
            public void run() {
                checkInfo();
            }
        }, 300);
    }


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginHelper != null) {
            loginHelper.destroy();
        }
        intent = null;
        if (time != null) {
            time.cancel();
            time.purge();
            time = null;
        }
        System.gc();
    }


    private void checkInfo() {
        // Defaults to true, so with nothing stored, as on a first launch, the user goes straight
        // to CheckIdActivity.
        boolean has_exit = Hawk.get("has_exit", true);
        if (has_exit) {
            intent = new Intent(context, CheckIdActivity.class);
            context.startActivity(intent);
            RxActivityTool.finishActivity(this);
            return;
        }
        // Type 0, which is also the default when nothing is stored, routes to CheckIdActivity; any
        // other value goes on to the credential lookup.
        int cur_type = Hawk.get(MyConstants.LOGIN_TYPE_KEY, 0);
        switch (cur_type) {
            case 0:
                intent = new Intent(context, CheckIdActivity.class);
                mContext.startActivity(intent);
                RxActivityTool.finishActivity(this);
                return;
        }
        LoginUser loginUser = LoginUtil.getUser(context, cur_type, null);
        if (loginUser != null) Logger.e("检查用户信息:" + loginUser.toString());
        if (loginUser != null) {
            main_uid = loginUser.getAccount();
            main_upwd = loginUser.getPassword();
        }
        // A null or empty account or password sends the user to CheckIdActivity instead of trying
        // a login.
        if (StringUtils.isEmpty(main_uid) || StringUtils.isEmpty(main_upwd)) {
            intent = new Intent(context, CheckIdActivity.class);
            context.startActivity(intent);
            RxActivityTool.finishActivity(this);
        } else {
            // What happens after the login is left to LoginCallback; this branch does not finish
            // the activity itself.
            loginHelper.execute(new LoginTask(mContext, main_uid, main_upwd), new LoginCallback(context, null, null)
            );
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }


    @Override
    public void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
