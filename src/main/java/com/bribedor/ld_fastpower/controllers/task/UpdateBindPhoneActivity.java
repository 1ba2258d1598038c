/*
 * Changes the bound phone number: it requests a code for a new number, then passes the number and
 * code on as an event instead of sending them itself. Both buttons validate the phone first and
 * branch on the login type stored in Hawk under LOGIN_TYPE_KEY, which defaults to 0. Only the
 * server and fixer types get the extra request parameters or the event. The screen closes only
 * when an UpdatePhonePwdEvent carrying the close flag arrives through EventBus.
 */
package com.bribedor.ld_fastpower.controllers.task;

import android.content.Context;
import android.os.Bundle;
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
import com.bribedor.ld_fastpower.event.EventBusUtils;
import com.bribedor.ld_fastpower.event.UpdatePhonePwdEvent;
import com.bribedor.ld_fastpower.models.bean.BindPhone;
import com.bribedor.ld_fastpower.models.task.ResetPwdCodeTask;
import com.bribedor.ld_fastpower.myViews.TitleBar;
import com.bribedor.ld_fastpower.util.MyImmerBarUtil;
import com.bribedor.ld_fastpower.util.StringUtils;
import com.bribedor.ld_fastpower.util.T;
import com.bribedor.ld_fastpower.util.TitleUtils;
import com.bribedor.ld_fastpower.view.task.ResetCodeCallback;
import com.lzy.okgo.model.HttpParams;
import com.orhanobut.hawk.Hawk;
import com.shizhefei.task.TaskHelper;

import org.greenrobot.eventbus.Subscribe;

/*
修改绑定手机
 */
public class UpdateBindPhoneActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.bind_ed_phone)
    LinearLayout bind_ed_phone;
    @BindView(R.id.bind_tv_phone)
    TextView bind_tv_phone;
    @BindView(R.id.et_user_phone)
    EditText et_user_phone;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.tv_get_code)
    TextView tv_get_code;
    @BindView(R.id.btn_setNext)
    Button btn_Next;

    String phone, code;
    HttpParams params;
    private TaskHelper<BindPhone> getCodeHelper;
    private TaskHelper<String> setPhoneHelper;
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
        return R.layout.bind_phone_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mContext = this;
        // Replaced by a fresh set on every code request, so parameters from an earlier tap never
        // carry over.
        params = new HttpParams();
        setPhoneHelper = new TaskHelper<>();
        getCodeHelper = new TaskHelper<>();

        initValue();
        initClick();
    }

    private void initClick() {

        btn_Next.setOnClickListener(v -> {
            phone = et_user_phone.getText().toString();
            code = et_code.getText().toString();

            // Each check returns on failure, so only the first problem is shown: empty phone, then
            // bad format, then empty code.
            if (StringUtils.isEmpty(phone)) {
                T.showShort(mContext, "请输入手机号");
                return;
            } else if (!StringUtils.isPhoneNumber(phone)) {
                T.showShort(mContext, "手机号不正确");
                return;
            } else if (StringUtils.isEmpty(code)) {
                T.showShort(mContext, "请输入验证码");
                return;
            }

            // Login type from Hawk, 0 when unset; any type other than server or fixer makes the
            // tap do nothing after validation.
            switch (Hawk.get(MyConstants.getInstance().LOGIN_TYPE_KEY, 0)) {
                case MyConstants.LOGIN_TYPE_SERVER:
                case MyConstants.LOGIN_TYPE_FIXER:

                   // The result is posted as an event, not sent as a request here. The code goes
                   // on as typed, leading zeros included.
                   EventBusUtils.post(new UpdatePhonePwdEvent(MyConstants.FIXER_UPDATE_PHONE,(CharSequence) code,phone));
                    break;
            }
        });

        tv_get_code.setOnClickListener(v -> {
            phone = et_user_phone.getText().toString();

            if (StringUtils.isEmpty(phone)) {
                T.showShort(mContext, "请输入手机号");
                return;
            } else if (!StringUtils.isPhoneNumber(phone)) {
                T.showShort(mContext, "手机号不正确");
                return;
            }

            params = new HttpParams();
            params.put("phone", phone);
            // For server and fixer logins, this adds type 6 and phc_type 2; for other types the
            // request carries only the phone.
            switch (Hawk.get(MyConstants.getInstance().LOGIN_TYPE_KEY, 0)) {
                case MyConstants.LOGIN_TYPE_SERVER:
                case MyConstants.LOGIN_TYPE_FIXER:
                    params.put("is_type", "6");
                    params.put("phc_type","2");
                    break;
            }

            // Task flags true and false with callback mode 3, which gets the get-code text and the
            // countdown view.
            getCodeHelper.execute(new ResetPwdCodeTask(mContext, params, true, false), new ResetCodeCallback(3, mContext, tv_get_code, countTime));
        });
    }
    /**
     * Called by EventBus for each posted UpdatePhonePwdEvent; every flag but the close flag is
     * ignored here, including the update flag this screen posts itself.
     */
    @Subscribe
    public void onUpdatePhonePwdEvent(UpdatePhonePwdEvent event){
        if (event.flag == MyConstants.FIXER_UPDATE_PHONE_CLOSE){
            finish();
        }
    }
    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    private void initValue() {

        // Shows the editable number field and hides the read-only one, and starts with the
        // get-code text visible and the countdown hidden.
        et_user_phone.setVisibility(View.VISIBLE);
        bind_ed_phone.setVisibility(View.GONE);

        tv_get_code.setVisibility(View.VISIBLE);
        countTime.setVisibility(View.GONE);

        TitleUtils.INSTANCE.initTitle(mContext, titleBar, "修改手机号",0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both helpers are created together in onCreate, so checking one covers the other.
        if (getCodeHelper != null) {
            setPhoneHelper.destroy();
            getCodeHelper.destroy();
        }
        System.gc();
    }
}
