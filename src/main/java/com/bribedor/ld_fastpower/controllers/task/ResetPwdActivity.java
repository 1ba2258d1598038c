/*
 * Resets an account password: it reads an account name and a password typed twice, checks them
 * locally, and sends them as an HTTP parameter set. The request runs as a ResetPwdTask on a
 * TaskHelper, and ResetPwdCallback handles the outcome. onCreate binds the views first, then init
 * sets the title and builds the success dialog, and clickListener wires the two show/hide icons
 * and the throttled confirm button. The dialog must exist before the button is wired, because the
 * button's handler passes it to the callback. onDestroy destroys the helper.
 */
package com.bribedor.ld_fastpower.controllers.task;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding2.view.RxView;
import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.baseActivity.BaseActivity;
import com.bribedor.ld_fastpower.models.bean.Order;
import com.bribedor.ld_fastpower.models.task.ResetPwdTask;
import com.bribedor.ld_fastpower.myViews.CustomBaseDialog;
import com.bribedor.ld_fastpower.myViews.TitleBar;
import com.bribedor.ld_fastpower.util.MyImmerBarUtil;
import com.bribedor.ld_fastpower.util.StringUtils;
import com.bribedor.ld_fastpower.util.TitleUtils;
import com.bribedor.ld_fastpower.view.task.ResetPwdCallback;
import com.lzy.okgo.model.HttpParams;
import com.orhanobut.logger.Logger;
import com.shizhefei.task.TaskHelper;
import com.vondear.rxtool.view.RxToast;

import java.util.concurrent.TimeUnit;

public class ResetPwdActivity extends BaseActivity {

    @BindView(R.id.btn_setOk)
    Button btn_setOk;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_user_name)
    EditText et_user_name;
    @BindView(R.id.et_user_password)
    EditText et_user_password;
    @BindView(R.id.et_user_password2)
    EditText et_user_password2;
    @BindView(R.id.is_show_password)
    ImageView is_show_password;
    @BindView(R.id.is_show_password2)
    ImageView is_show_password2;

    private Context mContext;
    String user_Id;
    HttpParams params;
    /**
     * Runs the reset request; created in onCreate and destroyed in onDestroy, so it is tied to
     * this screen's lifetime.
     */
    private TaskHelper<String> resetPwdHelper;
    /**
     * Trimmed field values from the last confirm tap; p1 and p2 must be equal for a request to be
     * sent.
     */
    String p1, p2, name;
    CustomBaseDialog reLogin;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        MyImmerBarUtil.INSTANCE.init(mImmersionBar,R.id.status_bar_view,findViewById(R.id.toolbar),getResources().getColor(R.color.yellow));
    }

    @Override
    protected int setLayoutId() {
        return R.layout.reset_pwd_layout;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mContext = this;
        resetPwdHelper = new TaskHelper<>();
        init();
        clickListener();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    /**
     * 初始化.
     */
    private void init() {

        // Optional; when it is absent or empty, no user id parameter is sent.
        user_Id = getIntent().getStringExtra("user_Id");

        TitleUtils.INSTANCE.initTitle(mContext, titleBar, "忘记密码",0);
        reLogin = new CustomBaseDialog(mContext,"密码重置成功");
        reLogin.setCanceledOnTouchOutside(false);
        // Returning true consumes every key, the back key included, so with outside touches also
        // off the user can't dismiss the dialog; it is handed to ResetPwdCallback.
        reLogin.setOnKeyListener((di, i, event) -> true);

    }

    /**
     * 点击事件.
     */
    private void clickListener() {

        is_show_password.setOnClickListener(v ->
        {
            // The visible state is set with the variation alone (no TYPE_CLASS_TEXT), which is
            // exactly what this equality tests; any other type, including the layout's initial
            // one, counts as hidden, so the first tap reveals the text.
            if (et_user_password.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                et_user_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                Glide.with(mContext).load(R.drawable.login_pass_btn_hide).into(is_show_password);

            } else {
                et_user_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                Glide.with(mContext).load(R.drawable.login_pass_btn_show).into(is_show_password);

            }
        });

        is_show_password2.setOnClickListener(v ->
        {
            if (et_user_password2.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                et_user_password2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                Glide.with(mContext).load(R.drawable.login_pass_btn_hide).into(is_show_password2);

            } else {
                et_user_password2.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                Glide.with(mContext).load(R.drawable.login_pass_btn_show).into(is_show_password2);

            }
        });

        // throttleFirst lets only the first tap in each 800 ms window through, so a double tap
        // sends one request.
        RxView.clicks(btn_setOk).throttleFirst(800, TimeUnit.MILLISECONDS).subscribe(aVoid -> {

            p1 = et_user_password.getText().toString().trim();
            p2 = et_user_password2.getText().toString().trim();
            name = et_user_name.getText().toString().trim();

            // The checks run in sequence and each failing one overwrites str, so the last failure
            // wins. With all fields empty, the length check sets the length message and the two
            // empty strings then count as matching, so that message is shown rather than the
            // incomplete-info one.
            String str = "";
            if (StringUtils.isEmpty(p1) || StringUtils.isEmpty(p2) || StringUtils.isEmpty(name)) {
                str = "信息不完整";
            }

            compileExChar(p1);

            if (p2.length() < 8) {
                str = "密码长度验证失败";
            }

            // Rejects three listed sequential passwords; the match check runs only when p2 isn't
            // one of them.
            if ("12345678".equals(p2) || "123456789".equals(p2) || "12345678910".equals(p2)) {
                str = "密码不能太简单了";
            } else if (!p1.equals(p2)) {
                str = "新密码与确认密码不一致";
            }

            if (!TextUtils.isEmpty(str)) {
                RxToast.error(str);
                return;
            }


            // Since p1 equals p2 by this point, admin_pass and admin_new_pass carry the same
            // value.
            params = new HttpParams();
            if (StringUtils.isNotEmpty(user_Id))
                params.put(Order.Companion.getUSER_ID(), user_Id);
            params.put("admin_name", name);
            params.put("admin_pass", p1);
            params.put("admin_new_pass", p2);
            params.put("is_type", "1");

            Logger.d("登陆id+" + user_Id);

            resetPwdHelper.execute(new ResetPwdTask(mContext, params), new ResetPwdCallback(mContext, btn_setOk, reLogin));

        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (resetPwdHelper != null)
            resetPwdHelper.destroy();
        System.gc();
    }

}
