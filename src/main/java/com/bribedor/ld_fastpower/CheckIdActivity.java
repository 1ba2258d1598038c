/*
 * Lets the user pick a login role by tapping one of two avatars, then opens LoginActivity. Each
 * time the screen resumes it logs out: it sets the has_checkId_activity flag in Hawk, deletes the
 * stored user_key, resumes JPush if it was stopped and calls MyApplication's exitJPushSet. A tap
 * writes LOGIN_TYPE_SERVER or LOGIN_TYPE_FIXER under LOGIN_TYPE_KEY before starting LoginActivity,
 * so the role is stored before that screen opens. The screen finishes itself only when a
 * CloseActivityEvent carries LOGIN_SUCCESS_CLOSE.
 */
package com.bribedor.ld_fastpower;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.bribedor.ld_fastpower.baseActivity.BaseActivity;
import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.controllers.task.LoginActivity;
import com.bribedor.ld_fastpower.event.CloseActivityEvent;
import com.bribedor.ld_fastpower.myapp.MyApplication;
import com.bribedor.ld_fastpower.util.MyImmerBarUtil;
import com.orhanobut.hawk.Hawk;
import com.vondear.rxtool.RxActivityTool;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.Subscribe;

public class CheckIdActivity extends BaseActivity {

    @BindView(R.id.civ_server)
    CircleImageView civServer;
    @BindView(R.id.civ_installer)
    CircleImageView civInstaller;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_checkid_layout;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        MyImmerBarUtil.INSTANCE.init(mImmersionBar,R.id.status_bar_view);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this call comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题
        super.onCreate(savedInstanceState);
        // Binding must follow super.onCreate because the binding searches the window's decor view,
        // which only holds the layout's views once the content is set.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning here from LoginActivity also clears the login state.
        resetLoginData();
    }

    //退出当前登录设置数据，退出jpush，清除登录信息，标识检查id界面存启
    private void resetLoginData() {
        Hawk.put("has_checkId_activity", true);//检查id界面存启
        Hawk.delete("user_key");
        if (JPushInterface.isPushStopped(this)) {//如果停止推送了
            JPushInterface.resumePush(this);//恢复极光推送
        }
        MyApplication.Companion.exitJPushSet();//清空极光资料
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @OnClick({R.id.civ_server, R.id.civ_installer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.civ_server:
                Hawk.put(MyConstants.LOGIN_TYPE_KEY,
                        MyConstants.LOGIN_TYPE_SERVER);
                break;
            case R.id.civ_installer:
                Hawk.put(MyConstants.LOGIN_TYPE_KEY,
                        MyConstants.LOGIN_TYPE_FIXER);
                break;
            default:
                Hawk.put(MyConstants.LOGIN_TYPE_KEY,-1);
                break;
        }
        // Deleted again here so LoginActivity always starts with no stored user_key, whichever
        // role was picked.
        Hawk.delete("user_key");
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Subscribe
    public void closeActivity(CloseActivityEvent event) {
        // Events with any other flag are ignored and the screen stays open.
        if (event.flag == MyConstants.LOGIN_SUCCESS_CLOSE) {
            RxActivityTool.finishActivity(this);
        }
    }

    @Override
    public void onBackPressedSupport() {
        exit(false);
    }
}
