/*
 * Runs the first step of a password reset: it requests a verification code for a phone number and
 * then submits the phone and code. Both buttons validate the phone, build a fresh HttpParams and
 * run a ResetPwdCodeTask on the shared getCodeHelper. The two paths differ in the is_type value,
 * the two boolean task flags, and the ResetCodeCallback's mode number and views. The get-code path
 * passes the countdown view to its callback; the submit path passes null.
 */
package com.bribedor.ld_fastpower.controllers.task;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.iwgang.countdownview.CountdownView;

import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.baseActivity.BaseActivity;
import com.bribedor.ld_fastpower.models.bean.BindPhone;
import com.bribedor.ld_fastpower.models.task.ResetPwdCodeTask;
import com.bribedor.ld_fastpower.myViews.TitleBar;
import com.bribedor.ld_fastpower.util.MyImmerBarUtil;
import com.bribedor.ld_fastpower.util.StringUtils;
import com.bribedor.ld_fastpower.util.TitleUtils;
import com.bribedor.ld_fastpower.view.task.ResetCodeCallback;
import com.lzy.okgo.model.HttpParams;
import com.shizhefei.task.TaskHelper;
import com.vondear.rxtool.view.RxToast;

public class ResetPwdCodeActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_user_phone)
    EditText et_user_phone;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.tv_get_code)
    TextView tv_get_code;
    @BindView(R.id.btn_setNext)
    Button btn_setNext;

    /**
     * Static, so these are shared by every instance of this screen and outlive it.
     */
    static public String backPhone;
    static public String backCode;
    static public String user_Id;

    String phone, code;
    HttpParams params;
    /**
     * Shared by both requests and destroyed in onDestroy.
     */
    private TaskHelper<BindPhone> getCodeHelper;
    private Context mContext;

    @BindView(R.id.countTime)
    CountdownView countTime;

    private String TAG = getClass().getSimpleName();

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        MyImmerBarUtil.INSTANCE.init(mImmersionBar,R.id.status_bar_view,findViewById(R.id.toolbar),getResources().getColor(R.color.yellow));
    }

    @Override
    protected int setLayoutId() {
        return R.layout.reset_bind_code_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mContext = this;
        getCodeHelper = new TaskHelper<>();

        init();

        btn_setNext.setOnClickListener(v -> {

            // Not trimmed, so a number typed with surrounding spaces goes to the phone check as
            // is.
            phone = et_user_phone.getText().toString();
            code = et_code.getText().toString();

            String errStr = "";
            // The else-if chain reports only the first problem: empty phone, then bad phone
            // format, then empty code.
            if (StringUtils.isEmpty(phone)) {
                errStr = "请输入手机号";
            } else if (!StringUtils.isPhoneNumber(phone)) {
                errStr = "手机号不正确";
            } else if (StringUtils.isEmpty(code)) {
                errStr = "请输入验证码";
            }

            if (!TextUtils.isEmpty(errStr)) {
                RxToast.error(errStr);
                return;
            }

            params = new HttpParams();
            params.put("phone", phone);
            params.put("is_type", "4");
            params.put("code", code);

            // Submit step: type 4 with the code, both task flags true, callback mode 5 on the next
            // button with no countdown.
            getCodeHelper.execute(new ResetPwdCodeTask(mContext, params,true, true), new ResetCodeCallback(5, mContext, btn_setNext,null));

        });

        tv_get_code.setOnClickListener(v -> {

            phone = et_user_phone.getText().toString();
            if (StringUtils.isEmpty(phone)) {
                RxToast.error("请输入手机号");
                return;
            } else if (!StringUtils.isPhoneNumber(phone)) {
                RxToast.error("手机号不正确");
                return;
            }

            params = new HttpParams();
            params.put("phone", phone);
            params.put("is_type", "1");

            // Code request: type 1 without a code, both flags false, callback mode 1 given the
            // get-code text and the countdown view.
            getCodeHelper.execute(new ResetPwdCodeTask(mContext, params,false,false), new ResetCodeCallback(1, mContext, tv_get_code,countTime));
        });

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    private void init() {
        // Starts with the get-code text shown and the countdown hidden; the countdown view is
        // handed to the callback on each code request.
        tv_get_code.setVisibility(View.VISIBLE);
        countTime.setVisibility(View.GONE);
        TitleUtils.INSTANCE.initTitle(mContext, titleBar, "忘记密码",0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getCodeHelper != null)
            getCodeHelper.destroy();
        System.gc();
    }

}
