/*
 * Login screen whose hint, avatar and prefilled credentials depend on the login type stored in
 * Hawk. onCreate checks for an upgrade, warns when offline, removes "user_key", then calls init,
 * which loads saved credentials for server or fixer accounts and wires the listeners. A text
 * watcher keeps the saved password only while the account field matches the saved account. Login
 * and forgot-password taps are throttled; login checks for empty input and then runs LoginTask
 * with LoginCallback.
 */
package com.bribedor.ld_fastpower.controllers.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding2.view.RxView;
import com.bribedor.ld_fastpower.CheckIdActivity;
import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.baseActivity.BaseActivity;
import com.bribedor.ld_fastpower.contants.HttpHelper;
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
import com.shizhefei.utils.NetworkUtils;
import com.tencent.bugly.beta.Beta;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxAppTool;
import com.vondear.rxtool.view.RxToast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.concurrent.TimeUnit;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.btn_login)
    Button loginButton;
    @BindView(R.id.center)
    TextView center;
    @BindView(R.id.et_user_name)
    AppCompatEditText ed_account;
    @BindView(R.id.et_user_password)
    EditText ed_password;
    @BindView(R.id.img_photo_me)
    CircleImageView img_photo_me;
    @BindView(R.id.is_show_password)
    ImageView is_show_password;
    @BindView(R.id.forPassword)
    TextView forPassword;
    TaskHelper<User> loginHelper;
    private Context mContext;
    String name;
    String password;
    /**
     * Holds the saved credentials, or an empty LoginUser when none were found, so the watcher can
     * always call its getters.
     */
    LoginUser loginUser;
    /**
     * True only when a saved LoginUser was found; the text watcher restores the password only in
     * that case.
     */
    boolean hasAccount = false;

    @Override
    protected int setLayoutId() {
        return R.layout.login_layout;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.keyboardEnable(false);
        mImmersionBar.init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mContext = LoginActivity.this;
        Beta.checkUpgrade();
        if (!NetworkUtils.hasNetwork(mContext))
            RxToast.error("请检查网络链接");
        Hawk.delete("user_key");
        loginHelper = new TaskHelper<>();
        init();
    }

    private void init() {
        int loginType = Hawk.get(MyConstants.LOGIN_TYPE_KEY);
        loginUser = null;
        // Only the server and fixer types set a hint and avatar and look up saved credentials; any
        // other value leaves loginUser null.
        switch (loginType) {

            case MyConstants.LOGIN_TYPE_SERVER: //服务商端
                ed_account.setHint("用户名/手机号");
                Logger.e("服务商账号：" + MyConstants.LOGIN_TYPE_SERVER);
                loginUser = LoginUtil.getUser(mContext, loginType, null);
                Glide.with(mContext).load(R.drawable.company_send).into(img_photo_me);
                break;
            case MyConstants.LOGIN_TYPE_FIXER: //技师端
                ed_account.setHint("工号");
                Logger.e("技师账号：" + MyConstants.LOGIN_TYPE_FIXER);
                loginUser = LoginUtil.getUser(mContext, loginType, null);
                Glide.with(mContext).load(R.drawable.login_fixer_icon).into(img_photo_me);
                break;
            default:
                loginUser = null;

                break;
        }
        Logger.e("账号：" + loginUser);
        if (loginUser != null) {
            hasAccount = true;
            Logger.e("2账号：" + loginUser.getAccount());
            ed_account.setText(loginUser.getAccount());
            ed_password.setText(loginUser.getPassword());
        } else {
            // Without saved credentials both fields are cleared, except in debug builds, where
            // fixed values chosen by the stored login type are filled in.
            hasAccount = false;
            if (loginUser == null) {
                loginUser = new LoginUser();
            }
            loginUser.setPassword("");
            loginUser.setAccount("");
            if (RxAppTool.isAppDebug(mContext)) {
                boolean resultType = Hawk.get(MyConstants.LOGIN_TYPE_KEY, 0) == MyConstants.LOGIN_TYPE_SERVER;  //true 服务商端
                loginUser.setAccount(resultType ? "10000001" : "10000002");
                loginUser.setPassword("TEST_PASSWORD");
            }
            ed_account.setText(loginUser.getAccount());
            ed_password.setText(loginUser.getPassword());
        }

        ed_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // With a saved account of "abc", typing "ab" clears the password and typing back
                // to "abc" restores it; when hasAccount is false, every edit clears it.
                if (hasAccount && charSequence.toString().equals(loginUser.getAccount()))
                    ed_password.setText(loginUser.getPassword());
                else
                    ed_password.setText("");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        center.setText(HttpHelper.getVersion());

        // 密码可见不可见
        is_show_password.setOnClickListener(v -> {
            // TYPE_CLASS_TEXT (0x1) plus the visible variation (0x90) gives 0x91. Only that exact
            // type counts as visible, so any other input type, including the initial one, switches
            // to visible.
            if (ed_password.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD + InputType.TYPE_CLASS_TEXT) {
                ed_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD + InputType.TYPE_CLASS_TEXT);
                Glide.with(mContext).load(R.drawable.login_pass_btn_hide).into(is_show_password);
            } else {
                ed_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD + InputType.TYPE_CLASS_TEXT);
                Glide.with(mContext).load(R.drawable.login_pass_btn_show).into(is_show_password);
            }
        });


        //忘记密码
        RxView.clicks(forPassword)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    // throttleFirst passes the first tap and drops the others within 500 ms, so a
                    // double tap opens only one reset screen.
                    Intent forIntent = new Intent(mContext, ResetPwdCodeActivity.class);
                    startActivity(forIntent);
                });

        //登录
        RxView.clicks(loginButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    // Values are trimmed first, so an account or password made only of spaces is
                    // rejected as empty.
                    name = ed_account.getText().toString().trim();
                    password = ed_password.getText().toString().trim();
                    if (StringUtils.isEmpty(name) || StringUtils.isEmpty(password)) {
                        RxToast.error("账户或密码不能为空");
                        return;
                    }
                    compileExChar(name);
                    compileExChar(password);

                    // The callback receives the activity and the login button, so the result is
                    // handled on this screen.
                    loginHelper.execute(new LoginTask(mContext, name, password), new LoginCallback((Activity) mContext, loginButton, null));
                });
    }


    @Override
    protected void processLogic(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        hideSoftKeyBoard();
        // The flag defaults to false, so when it was never stored CheckIdActivity is opened before
        // this screen finishes.
        if (!Hawk.get("has_checkId_activity", false)) {
            startActivity(new Intent(this, CheckIdActivity.class));
        }
        RxActivityTool.finishActivity(this);
    }
}
