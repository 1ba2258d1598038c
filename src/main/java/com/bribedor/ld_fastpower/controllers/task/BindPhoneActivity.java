/*
 * Screen for binding a phone number or changing the bound one, chosen by the "type" intent extra.
 * onCreate binds the views, creates fresh params and task helpers, then initValue picks which
 * phone input is shown and initClick wires the two buttons. Both handlers take the phone from the
 * intent extra when type is "1" or from the edit text otherwise, check it, and run a
 * ResetPwdCodeTask through getCodeHelper. The login type stored in Hawk adds extra request
 * parameters, but only for server and fixer accounts.
 */
package com.bribedor.ld_fastpower.controllers.task;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.iwgang.countdownview.CountdownView;

import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.baseActivity.BaseActivity;
import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.models.bean.BindPhone;
import com.bribedor.ld_fastpower.models.task.ResetPwdCodeTask;
import com.bribedor.ld_fastpower.myViews.TitleBar;
import com.bribedor.ld_fastpower.util.MyImmerBarUtil;
import com.bribedor.ld_fastpower.util.StringUtils;
import com.bribedor.ld_fastpower.util.TitleUtils;
import com.bribedor.ld_fastpower.view.task.ResetCodeCallback;
import com.lzy.okgo.model.HttpParams;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;
import com.shizhefei.task.TaskHelper;
import com.vondear.rxtool.view.RxToast;

/**
 * Views are injected by ButterKnife.bind in onCreate, so no view field may be touched before that
 * call.
 */
public class BindPhoneActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_user_phone)
    EditText et_user_phone;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.bind_tv_phone)
    TextView bind_tv_phone;
    @BindView(R.id.bind_ed_phone)
    LinearLayout bind_ed_phone;
    @BindView(R.id.tv_get_code)
    TextView tv_get_code;
    @BindView(R.id.countTime)
    CountdownView countTime;
    @BindView(R.id.btn_setNext)
    Button btn_setNext;

    private TaskHelper<String> setPhoneHelper;
    private TaskHelper<BindPhone> getCodeHelper;
    private String TAG = getClass().getSimpleName();
    private Context mContext;
    /**
     * Each click handler replaces this with a new HttpParams, so values from an earlier request
     * never leak into the next one.
     */
    HttpParams params;
    String phone;
    /**
     * The current number from the "phone" extra, read only when type is "1"; in that mode it is
     * used instead of anything typed.
     */
    String getPhone;
    String code;
    /**
     * "1" means change an existing number; any other value, including null when the extra is
     * absent, means bind a new one.
     */
    String type;

    @Override
    protected int setLayoutId() {
        return R.layout.bind_phone_layout;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        MyImmerBarUtil.INSTANCE.init(mImmersionBar,R.id.status_bar_view,findViewById(R.id.toolbar),getResources().getColor(R.color.yellow));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mContext = BindPhoneActivity.this;
        params = new HttpParams();
        setPhoneHelper = new TaskHelper<>();
        getCodeHelper = new TaskHelper<>();
        initValue();
        initClick();
    }

    private void initClick() {
        btn_setNext.setOnClickListener(v -> {
            if ("1".equals(type)) {
                phone = getPhone;
            } else {
                phone = et_user_phone.getText().toString();
            }
            code = et_code.getText().toString();
            // The checks run in order and stop at the first failure, so only one message is shown;
            // with both phone and code empty, the user sees only the phone message.
            String info = "";
            if (StringUtils.isEmpty(phone)) {
                info = "请输入手机号";
            } else if (!StringUtils.isPhoneNumber(phone)) {
                info = "手机号不正确";
            } else if (StringUtils.isEmpty(code)) {
                info = "请输入验证码";
            }
            if (!TextUtils.isEmpty(info)) {
                RxToast.error(info);
                return;
            }
            Logger.d("返回的验证码-->0" + "输入的验证码-->" + code);
            // Only type "1" sends a request; in bind mode a valid form passes the checks and
            // nothing further happens.
            if ("1".equals(type)) {   //修改绑定手机
                params = new HttpParams();
                params.put("phone", phone);
                params.put("code", code);
                params.put("is_type", "4");
                // Defaulting to 0 means that when no login type is stored, no phc_type is sent;
                // only the server and fixer types add "2".
                switch (Hawk.get(MyConstants.LOGIN_TYPE_KEY, 0)) {

                    case MyConstants.LOGIN_TYPE_SERVER:
                    case MyConstants.LOGIN_TYPE_FIXER:
                        params.put("phc_type", "2");
                        break;
                }

                // Compared with the code request, the last task flag is true here, and the
                // callback gets mode 4 and the submit button with no countdown view.
                getCodeHelper.execute(new ResetPwdCodeTask(mContext, params, true, true),
                        new ResetCodeCallback(4, mContext, btn_setNext, null));
            }
        });

        tv_get_code.setOnClickListener(v -> {
            // The edit text is read first and then overridden in change mode, so a hidden field's
            // stale text is never sent.
            phone = et_user_phone.getText().toString();
            if (type != null && "1".equals(type)) {
                phone = getPhone;
            }
            String info = "";
            if (StringUtils.isEmpty(phone)) {
                info = "请输入手机号";
            } else if (!StringUtils.isPhoneNumber(phone)) {
                info = "手机号不正确";
            }

            if (!TextUtils.isEmpty(info)) {
                RxToast.error(info);

                return;
            }

            // This request carries the phone and, for server and fixer accounts, is_type "5", but
            // no code.
            params = new HttpParams();
            params.put("phone", phone);
            switch (Hawk.get(MyConstants.LOGIN_TYPE_KEY, 0)) {

                case MyConstants.LOGIN_TYPE_SERVER:
                case MyConstants.LOGIN_TYPE_FIXER:
                    params.put("is_type", "5");
                    break;
            }

            // Mode 2 and both the trigger text and the countdown view are handed to the callback,
            // which is what shows the countdown after the request.
            getCodeHelper.execute(new ResetPwdCodeTask(mContext, params, true, false),
                    new ResetCodeCallback(2, mContext, tv_get_code, countTime));
        });

    }

    private void initValue() {
        // When the extra is null, neither visibility branch runs and both phone views keep their
        // layout defaults.
        type = getIntent().getStringExtra("type");
        Logger.d("TYPE--->" + type);
        if (type != null) {
            if ("1".equals(type)) {  //修改手机
                et_user_phone.setVisibility(View.INVISIBLE);
                bind_ed_phone.setVisibility(View.VISIBLE);
                getPhone = getIntent().getStringExtra("phone");
                Logger.d("手机号" + getPhone);
                // Masks the middle digits: "12345678901" gives "123" + "****" + "8901". The length
                // check keeps substring(7) in range; an empty or short number leaves the label
                // unchanged.
                if (StringUtils.isNotEmpty(getPhone) && getPhone.length() > 7) {
                    bind_tv_phone.setText(getPhone.substring(0, 3) + "****" + getPhone.substring(7));
                }
            } else {  //绑定手机
                et_user_phone.setVisibility(View.VISIBLE);
                bind_ed_phone.setVisibility(View.GONE);
            }
        }
        // The screen always starts with the code button shown and the countdown hidden, whatever
        // the type.
        tv_get_code.setVisibility(View.VISIBLE);
        countTime.setVisibility(View.GONE);
        TitleUtils.INSTANCE.initTitle(mContext, titleBar, "修改手机号", 0);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both helpers are created together in onCreate, so this single check guards both destroy
        // calls.
        if (getCodeHelper != null) {
            setPhoneHelper.destroy();
            getCodeHelper.destroy();
        }
        System.gc();
    }
}
