/*
 * Shows the app's about screen: it prints the installed version, checks for an upgrade when the
 * version row is tapped, opens a call dialog or a help web page, and asks the push service for the
 * device alias. Views and clicks are wired by AboutActivity_ViewBinding, and every tap on a bound
 * row ends in onViewClicked. An alias request goes out through TagAliasOperatorHelper. Its result
 * comes back through the getAlias(int) override, which posts the code to mHandler, and mHandler
 * turns it into a toast. The check-notify row and the 6012 result code both call getAlias(), so a
 * 6012 result sends a fresh request.
 */
package com.bribedor.ld_fastpower.controllers.task;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.baseActivity.BaseActivity;
import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.controllers.WebViewActivity;
import com.bribedor.ld_fastpower.myViews.TitleBar;
import com.bribedor.ld_fastpower.myapp.MyApplication;
import com.bribedor.ld_fastpower.push.ExampleUtil;
import com.bribedor.ld_fastpower.push.TagAliasOperatorHelper;
import com.bribedor.ld_fastpower.util.MyImmerBarUtil;
import com.bribedor.ld_fastpower.util.Packages;
import com.bribedor.ld_fastpower.util.TitleUtils;
import com.orhanobut.logger.Logger;
import com.shizhefei.task.TaskHelper;
import com.tencent.bugly.beta.Beta;
import com.vondear.rxtool.RxAppTool;
import com.vondear.rxtool.view.RxToast;

import java.util.LinkedHashMap;
import java.util.Map;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.version)
    LinearLayout version;
    @BindView(R.id.version_isNew)
    TextView version_isNew;
    @BindView(R.id.service_center)
    LinearLayout service_center;
    @BindView(R.id.use_help)
    LinearLayout use_help;
    @BindView(R.id.version_desc)
    TextView versionDesc;

    /**
     * Created in onCreate and destroyed in onDestroy, so its lifetime matches the activity's.
     */
    private TaskHelper<String> loginHelper;

    boolean isClick = false;
    /**
     * Set true in onPause and false in onResume, so it is true whenever the activity is not in the
     * foreground.
     */
    boolean isBground = false;
    /**
     * Starts empty in onCreate; nothing in this class adds to it.
     */
    Map<String, String> params;

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    protected int setLayoutId() {
        return R.layout.about_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding needs the layout already in the window, because every lookup in
        // AboutActivity_ViewBinding is required and throws if its view is missing; that is why it
        // follows super.onCreate.
        ButterKnife.bind(this);
        // Starts an upgrade check as soon as the screen opens, so Beta.getUpgradeInfo may already
        // hold data when the version row is tapped.
        Beta.checkUpgrade(false, false);
        params = new LinkedHashMap<>();
        loginHelper = new TaskHelper<>();
        init();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        MyImmerBarUtil.INSTANCE.init(mImmersionBar, R.id.status_bar_view, findViewById(R.id.toolbar)
                , getResources().getColor(R.color.yellow));
    }

    @SuppressLint("HandlerLeak")
    private void init() {
        titleBar = findViewById(R.id.title_bar);
        TitleUtils.INSTANCE.initTitle(mContext, titleBar, "关于系统", 0);
        checkVersion();
    }

    @Override
    protected void startCallPhone() {
        super.startCallPhone();
        // Dials the number stored in callPhone, which the service-center tap sets before the
        // dialog is shown.
        requestCallPhone(callPhone);
    }

    private void checkVersion() {
        // Stays empty if Packages.GetVersion throws, so the label still shows the version code,
        // e.g. "For Android \nVersion Code 10".
        String versionName = "";
        try {
            versionName = Packages.GetVersion(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        versionDesc.setText("For Android " + versionName + "\nVersion Code " + RxAppTool.getAppVersionCode(this));
    }

    @Override
    protected void onDestroy() {
        // Guards against onDestroy running before onCreate has created the helper.
        if (loginHelper != null) {
            loginHelper.destroy();
        }
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onResume() {
        super.onResume();
        isBground = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isBground = true;
    }

    @OnClick({R.id.version, R.id.use_check_notify, R.id.service_center, R.id.use_help})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.version:
                isClick = true;
                Beta.checkUpgrade();
                // Stays 0 when Beta has no upgrade info yet, so any installed version code of 1 or
                // more falls to the "up to date" branch.
                int upCode = 0;
                if (Beta.getUpgradeInfo() != null) {
                    upCode = Beta.getUpgradeInfo().versionCode;
                }
                int now = ExampleUtil.GetVersionCode(this);
                Logger.e("code---" + upCode + "----" + now);
                // Example: with 12 on the server and 10 installed, the red update prompt is shown;
                // if both are 10, the up-to-date string is shown.
                if (upCode > now) {
                    version_isNew.setText(Html.fromHtml("发现新版本，<font color='red'>立即更新!</font>"));
                } else {
                    if (version_isNew != null)
                        version_isNew.setText(getString(R.string.about_1_old));
                }
                break;
            case R.id.use_check_notify:
                getAlias();
                break;
            case R.id.service_center:
                callPhone = "01000000000";
                // The dialog is built once and reused on later taps; callPhone is reassigned
                // before each show.
                if (callPhoneDialog == null)
                    initCallPhone();
                callPhoneDialog.show();
                break;
            case R.id.use_help:
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("type", MyConstants.WEB_TYPE_USE_HELP);
                startActivity(intent);
                break;
        }
    }

    private void getAlias() {
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = TagAliasOperatorHelper.ACTION_GET;
        // The shared static sequence is increased before use, so each request carries a number no
        // earlier request used.
        TagAliasOperatorHelper.sequence++;
        tagAliasBean.isAliasAction = true;
        Logger.e("关于中获取别名---" + TagAliasOperatorHelper.sequence);
        RxToast.info("正在检测...");
        TagAliasOperatorHelper.getInstance().handleAction(MyApplication.Companion.getContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
    }

    // Turns alias operation result codes into toasts
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String logs = "";
            String logs2 = "";
            switch (msg.what) {
                case 1:
                    logs2 = "正在开启...";
                    break;
                case 2:
                    logs2 = "通知已经开启";
                    break;
                case -996:
                    logs = "网络连接断开";
                    break;
                case -994:
                    logs = "网络连接超时";
                    break;
                case 6002:
                    logs = "设置超时,建议重试";
                    break;
                case 6013:
                    logs = "用户设备时间轴异常";
                    break;
                case 6014:
                    logs = "服务器繁忙,建议重试";
                    break;
                case 6020:
                    logs = "操作暂停,建议过一段时间再设置";
                    break;
                case 6022:
                    logs = "操作正在进行中，暂时不能进行操作";
                    break;
                case 6012:
                    // Resumes push and then asks for the alias again, so this code is answered
                    // with a fresh request rather than a toast.
                    JPushInterface.resumePush(mContext);
                    getAlias();
                    break;
                default:
                    logs = "错误码：" + msg.what;
                    break;
            }
            if (!TextUtils.isEmpty(logs)) {
                RxToast.error(logs);
            }
            if (!TextUtils.isEmpty(logs2)) {
                RxToast.error(logs2);
            }
        }
    };
    Message msg = null;

    @Override
    protected void getAlias(int type) {
        super.getAlias(type);
        // A new Message is built for each result, since a Message cannot be sent again while it is
        // still queued.
        msg = new Message();
        msg.what = type;
        mHandler.sendMessage(msg);
    }
}
