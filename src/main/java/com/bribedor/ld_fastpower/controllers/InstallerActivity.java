/*
 * Lists installer technicians with pull to refresh, opens the add screen from a button, and shows
 * one installer's details in a bottom dialog with a copy action. onCreate sets up the list helper
 * with AsyInstallerDSource and an InstallerAdapter that shares installSetHelper, but it does not
 * load. The first load and every later one happen in onResume, so the list is fetched again after
 * coming back from AddInstallerActivity. Detail requests arrive as FixerEvents over EventBus, and
 * onDestroy unregisters and releases both helpers.
 */
package com.bribedor.ld_fastpower.controllers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.baseActivity.BaseActivity;
import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.controllers.task.AddInstallerActivity;
import com.bribedor.ld_fastpower.event.EventBusUtils;
import com.bribedor.ld_fastpower.event.FixerEvent;
import com.bribedor.ld_fastpower.models.AsyInstallerDSource;
import com.bribedor.ld_fastpower.models.bean.Installer;
import com.bribedor.ld_fastpower.myViews.ShareBottomDialog;
import com.bribedor.ld_fastpower.myViews.TitleBar;
import com.bribedor.ld_fastpower.util.MyImmerBarUtil;
import com.bribedor.ld_fastpower.util.StringUtils;
import com.bribedor.ld_fastpower.util.TitleUtils;
import com.bribedor.ld_fastpower.view.InstallerAdapter;
import com.orhanobut.logger.Logger;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCSwipeRefreshHelper;
import com.shizhefei.task.TaskHelper;
import com.vondear.rxtool.view.RxToast;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class InstallerActivity extends BaseActivity {
    @BindView(R.id.add_install)
    Button addBtn;
    /**
     * Task runner handed to the adapter, so tasks the rows start are tied to this screen. It is
     * destroyed in onDestroy.
     */
    private TaskHelper<String> installSetHelper;
    private SwipeRefreshLayout lv;
    private InstallerAdapter adapter;
    private MVCHelper<List<Installer>> mvcHelper;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        MyImmerBarUtil.INSTANCE.init(mImmersionBar, R.id.status_bar_view, findViewById(R.id.toolbar), getResources().getColor(R.color.yellow));
    }

    @Override
    protected int setLayoutId() {
        return R.layout.find_installer_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        EventBusUtils.register(this);
        installSetHelper = new TaskHelper<>();
        lv = findViewById(R.id.lv);
        mvcHelper = new MVCSwipeRefreshHelper<List<Installer>>(lv);
        mvcHelper.setDataSource(new AsyInstallerDSource());
        // mContext is not declared here, so it comes from BaseActivity.
        adapter = new InstallerAdapter(mContext, null, R.layout.find_installerlist_item, installSetHelper);
        mvcHelper.setAdapter(adapter);
        initTitle();
        // addBtn is non-null here only because ButterKnife.bind ran earlier in this method.
        enter();

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    private void initTitle() {
        Logger.d("初始化title");
        TitleBar titleBar = findViewById(R.id.title_bar);
        TitleUtils.INSTANCE.initTitle(mContext, titleBar, "管理安装技师" , 0);
    }

    /**
     * Holds the latest details dialog. Each matching event replaces it with a new one.
     */
    ShareBottomDialog findDialog = null;
    @Subscribe
    public void onFixerEvent(FixerEvent event) {
        // Events with any other flag are ignored.
        if (event.flag == MyConstants.FIND_FIXER_INFO) {
            if (event.installer == null) {
                RxToast.error("技师信息有误");
                return;
            }
            // Builds three lines, the work number, the name and the phone, joined by newlines. The
            // copy action reuses this exact string.
            final String msg = "工号：" + event.installer.getCheck_code() + "\n姓名：" + event.installer.getInstall_name() + "\n电话："+ event.installer.getInstall_phone();
            findDialog = new ShareBottomDialog(this, "", msg);
            findDialog.setContentGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            findDialog.setRightStr("复制");
            findDialog.setMyClickListener(new ShareBottomDialog.onKeyClickListener() {
                @Override
                public void onOk() {
                    // StringUtils.copy returns a boolean that picks which of the two toast texts
                    // is shown.
                    RxToast.info(StringUtils.copy(msg, mContext) ? "已经复制了" : "复制失败");
                }
                @Override
                public void cancel() {

                }
            });
            findDialog.show();
        }
    }

    private void enter() {
        addBtn.setOnClickListener(v -> {
            startActivity(new Intent(InstallerActivity.this, AddInstallerActivity.class));
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs right after onCreate as well, so this single call covers both the first load and
        // the reload on return.
        mvcHelper.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (mvcHelper != null)
            mvcHelper.destory();
        // Releasing this helper stops tasks started from the list rows from outliving the screen.
        if (installSetHelper != null) {
            installSetHelper.destroy();
        }
        System.gc();
    }


}
