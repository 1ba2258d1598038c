/*
 * Shows and toggles whether the user is online for push delivery. onCreate shows a loading dialog,
 * locks the switch and calls setOnline("1", "2"). The result comes back as a PushMsgEvent, which
 * hides the dialog and sets the switch. Tapping tv_toggle shows the dialog again and calls
 * setOnline with "2" when the switch is on or "1" when it is off, with "1" as the second argument
 * in both cases.
 */
package com.bribedor.ld_fastpower.fixer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kyleduo.switchbutton.SwitchButton;
import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.baseActivity.BaseActivity;
import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.event.PushMsgEvent;
import com.bribedor.ld_fastpower.loading.LoadingDialog;
import com.bribedor.ld_fastpower.myViews.TitleBar;
import com.bribedor.ld_fastpower.push.ExampleUtil;
import com.bribedor.ld_fastpower.util.MyImmerBarUtil;
import com.bribedor.ld_fastpower.util.TitleUtils;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.Subscribe;

public class FixerOnlineActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.sw_default)
    SwitchButton swDefault;

    @Override
    protected int setLayoutId() {
        return R.layout.fixer_online_layout;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        MyImmerBarUtil.INSTANCE.init(mImmersionBar, R.id.status_bar_view,
                findViewById(R.id.toolbar), getResources().getColor(R.color.yellow));
    }

    LoadingDialog loadingDialog = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        TitleUtils.INSTANCE.initTitle(mContext, titleBar, "在线状态", 0);
        loadingDialog = new LoadingDialog(this, false);
        loadingDialog.startProgressDialog(loadingDialog);
        // The switch is disabled so that its state changes only through push events; user taps go
        // through tv_toggle instead.
        swDefault.setEnabled(false);
        setOnline("1", "2");
        Logger.e("deviceId" + ExampleUtil.getDeviceId(getApplicationContext()));
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    /**
     * A successful start or a failed stop turns the switch on; a failed start, a successful stop
     * or a query error turns it off. A query result copies event.isPush. The dialog is dismissed
     * before any of these, including for unknown flags.
     */
    @Subscribe
    public void pushBackEvent(PushMsgEvent event) {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.stopProgressDialog(loadingDialog);
        Log.e("aaaaaaaaaaaaaaaa","-------------222222222222222222222222");
        switch (event.flg) {
            case MyConstants.START_PUSH_SUCCESS://设置成功
                swDefault.setChecked(true);
                break;
            case MyConstants.START_PUSH_FAIL://设置成功
                swDefault.setChecked(false);
                break;
            case MyConstants.STOP_PUSH_SUCCESS://设置下线成功
                swDefault.setChecked(false);
                break;
            case MyConstants.STOP_PUSH_FAIL://设置上线成功
                swDefault.setChecked(true);
                break;
            case MyConstants.FIND_IS_PUSH_ING:
                swDefault.setChecked(event.isPush);
                break;
            case MyConstants.FIND_IS_PUSH_ERROR://失败
                swDefault.setChecked(false);
                break;

        }
    }

    /**
     * The choice follows the switch as it is now shown, which the last PushMsgEvent set.
     */
    @OnClick(R.id.tv_toggle)
    public void onViewClicked() {
        loadingDialog.startProgressDialog(loadingDialog);
        Logger.e("HAS_PUSH-----" + swDefault.isChecked());
        if (swDefault.isChecked()) { //打开下线
            setOnline("2", "1");
        } else {//打开上线
            setOnline("1", "1");
        }
    }
}
