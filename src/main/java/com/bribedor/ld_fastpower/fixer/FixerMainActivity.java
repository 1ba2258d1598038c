/*
 * Runs the main screen for a logged-in user: a title bar, a tab strip above an order-list
 * fragment, and a side drawer with an account header and a navigation menu. onCreate starts
 * LocationService and binds the views. init() then picks the tab titles from the stored login type
 * and user, and tabNav() builds the tabs and loads FixerMainFragment from those same titles, so
 * init must run before tabNav. A Handler re-runs setJPush every two minutes until onDestroy clears
 * it. Tab changes and search taps are posted on the event bus, while incoming UploadEvent messages
 * refresh the drawer header and the stored user.
 */
package com.bribedor.ld_fastpower.fixer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.internal.NavigationMenuView;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.bribedor.ld_fastpower.Inteface.IResCallBack;
import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.baseActivity.BaseActivity;
import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.contants.UserConstants;
import com.bribedor.ld_fastpower.controllers.AreaActivity;
import com.bribedor.ld_fastpower.controllers.InstallerActivity;
import com.bribedor.ld_fastpower.controllers.WebViewActivity;
import com.bribedor.ld_fastpower.controllers.task.AboutActivity;
import com.bribedor.ld_fastpower.event.EventBusUtils;
import com.bribedor.ld_fastpower.event.SearchEvent;
import com.bribedor.ld_fastpower.event.TabSelectedEvent;
import com.bribedor.ld_fastpower.event.UploadEvent;
import com.bribedor.ld_fastpower.fixer.fragment.FixerMainFragment;
import com.bribedor.ld_fastpower.models.bean.User;
import com.bribedor.ld_fastpower.models.task.ExamTestTask;
import com.bribedor.ld_fastpower.myViews.CustomN2Dialog;
import com.bribedor.ld_fastpower.myViews.TitleBar;
import com.bribedor.ld_fastpower.myokgo.mode.IResponse;
import com.bribedor.ld_fastpower.service.LocationService;
import com.bribedor.ld_fastpower.util.MyGlideUtils;
import com.bribedor.ld_fastpower.util.MyImmerBarUtil;
import com.bribedor.ld_fastpower.util.MyTabLayout;
import com.bribedor.ld_fastpower.util.NavigationViewUtils;
import com.bribedor.ld_fastpower.util.StringHelper;
import com.bribedor.ld_fastpower.util.StringUtils;
import com.bribedor.ld_fastpower.util.TitleUtils;
import com.bribedor.ld_fastpower.view.task.ExamTestCallback;
import com.lzy.okgo.model.Response;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;
import com.shizhefei.task.TaskHelper;
import com.tencent.bugly.beta.Beta;
import com.vondear.rxtool.RxLogTool;
import com.vondear.rxtool.view.RxToast;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.Subscribe;

public class FixerMainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tabLayout)
    CommonTabLayout tabLayout;

    @BindView(R.id.fl_container)
    FrameLayout flContainer;

    @BindView(R.id.nav_view)
    NavigationView navigationView;

    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout; //侧滑

    View headView; //侧滑组合

    /**
     * Default list of four tab titles. It survives only when the stored login type matches neither
     * case in init; otherwise init replaces it before tabNav reads it.
     */
    private String[] mTitles = {"待派遣", "待再派遣", "施工中", "已完成"};

    NavigationViewUtils NavUtils;

    Intent intent = null;

    TaskHelper examTestHelper;//检测是否要考试

    /**
     * Index of the tab currently shown. tabNav resets it to 0, and the tab listener compares
     * against it so that only a real change is reported.
     */
    public int hidePosition;

    CustomN2Dialog exitDialog;

    //head名字和头像
    TextView main_account;
    TextView center;
    CircleImageView photo_me;

    /**
     * Cached copy of the stored user. It is re-read from UserConstants when the drawer opens and
     * on upload events, so the header follows the latest saved profile.
     */
    User user = null;

    /**
     * Runs the base immersion setup first, then paints the first toolbar yellow and hands the
     * second toolbar and its status bar view to MyImmerBarUtil with the same color.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        findViewById(R.id.toolbar)
                .setBackgroundColor(
                        getResources().getColor(R.color.yellow));

        MyImmerBarUtil.INSTANCE.init(mImmersionBar, R.id.status_bar_view2,
                findViewById(R.id.toolbar2), getResources().getColor(R.color.yellow));

    }

   private Handler handler = new Handler();

    /**
     * Re-posts itself at the end of each run, so setJPush repeats every 120000 ms (2 × 60 × 1000).
     * The first run comes from handler.post in onCreate, and the chain stops only when onDestroy
     * removes all callbacks.
     */
    private Runnable task = new Runnable() {
        public void run() {
            setJPush();

            RxLogTool.e("循环调用设置推送");
            RxLogTool.e("======");
            /*
             * 每隔2分钟执行一次
             */
            handler.postDelayed(this, 2 * 60 * 1000);
        }
    };

    @Override
    protected int setLayoutId() {
        return R.layout.activity_fixer_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initEasyPermissions();
        // From Android 8.0 (API 26) the location service is started as a foreground service; the
        // platform then expects that service to call startForeground shortly after starting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, LocationService.class));
        } else {
            startService(new Intent(this, LocationService.class));
        }

        // Binding must come before init, which dereferences navigationView, titleBar and
        // drawerLayout.
        ButterKnife.bind(this);
        init();
        tabNav();
        EventBusUtils.register(this);

        examTestHelper = new TaskHelper();

        //bugly检查更新
        Beta.checkUpgrade();//手动调用

        handler.post(task);

    }

    private void init() {
        createProgramoGuard();
        removeNavigationViewScrollbar(navigationView);

        NavUtils = new NavigationViewUtils(this);
        NavUtils.setNavigationViewSize(navigationView, 0.7f, 1f);
        navigationView.setNavigationItemSelectedListener(this);
        Menu menu = navigationView.getMenu();
        // The login type defaults to 0 when none is stored. A server login shows the management
        // menu item and gets four tabs only when the user's pick_up reads "1", otherwise two tabs.
        // A fixer login always gets two tabs and has that item hidden.
        int loginType = Hawk.get(MyConstants.LOGIN_TYPE_KEY, 0);
        user = UserConstants.GET_USERINFO();
        switch (loginType) {
            case MyConstants.LOGIN_TYPE_SERVER:
                Logger.e(menu.findItem(R.id.fixer_management) + " visible   true");
                menu.findItem(R.id.fixer_management).setVisible(true);
                if (StringHelper.Companion.getInstance().getString(user.getPick_up()).equals("1")) {
                    mTitles = new String[]{"待派遣", "待再派遣", "施工中", "已完成"};
                } else {
                    mTitles = new String[]{"施工中", "已完成"};
                }

                break;
            case MyConstants.LOGIN_TYPE_FIXER:
                mTitles = new String[]{"施工中", "已完成"};
                Logger.e(menu.findItem(R.id.fixer_management) + " visible   false");
                menu.findItem(R.id.fixer_management).setVisible(false);
                break;
        }

        //侧滑头部
        headView = navigationView.getHeaderView(0);
        //head名字和头像
        photo_me = headView.findViewById(R.id.img_photo_me);
        iv_set = headView.findViewById(R.id.iv_set);

        photo_me.setOnClickListener(v -> goCenter());
        iv_set.setOnClickListener(v -> goCenter());

        main_account = headView.findViewById(R.id.userName);
        center = headView.findViewById(R.id.center);

        // The header text is filled only when a stored user exists. The photo is loaded only for a
        // non-empty admin_pic, with defalt_head passed along to MyGlideUtils.
        if (user != null) {
            String path_name = user.getAdmin_pic();
            if (StringUtils.isNotEmpty(path_name)) {
                Logger.d("pic-->" + path_name);
                MyGlideUtils.Companion.getInstance().setImg(getApplicationContext(), photo_me, path_name, R.drawable.defalt_head);

            }
            center.setText(user.getCompany_name());
            main_account.setText(user.getAdmin_name());

        }
        TitleUtils.INSTANCE.initTitle(FixerMainActivity.this, titleBar, getResources().getString(R.string.app_name), R.drawable.nav_top_left);
        // With a transparent scrim, each slide frame hands the main content view (child 0 of the
        // drawer layout), the drawer and the offset to NavUtils.
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                View mContent = drawerLayout.getChildAt(0);
                NavUtils.addQQStyleSlide(mContent, drawerView, slideOffset);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        // The left button toggles the drawer. Before opening it, the stored user is re-read and
        // the photo is reloaded, so an avatar changed elsewhere shows up.
        titleBar.setLeftClickListener(v -> {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                user = UserConstants.GET_USERINFO();
                if (user != null && StringUtils.isNotEmpty(user.getAdmin_pic())) {
                    String path_name = user.getAdmin_pic();
                    MyGlideUtils.Companion.getInstance().setImg(getApplicationContext(), photo_me, path_name, R.drawable.defalt_head);
                }
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        // The search icon posts a SearchEvent carrying the tapped view, for subscribers elsewhere
        // to handle.
        titleBar.addAction(new TitleBar.ImageAction(R.drawable.fixer_search_icon) {
            @Override
            public void performAction(View view) {
                EventBusUtils.post(new SearchEvent(view));
            }
        });

        // Logout confirmation. On OK it closes the drawer, sets isAgenRequestExamTestApi back to
        // true and then calls outAccount; cancel does nothing.
        exitDialog = new CustomN2Dialog(mContext, "确定退出当前账号？");
        exitDialog.setMyClickListener(new CustomN2Dialog.onKeyClickListener() {
            @Override
            public void onOk() {
                drawerLayout.closeDrawer(GravityCompat.START);
                isAgenRequestExamTestApi = true;
                outAccount();
            }

            @Override
            public void cancel() {

            }
        });
    }

    private void tabNav() {
        MyTabLayout.Companion.getInstance().initTab(tabLayout, mTitles);
        hidePosition = 0;
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Only a real change posts an event. For example, moving from tab 0 to tab 2 posts
                // TabSelectedEvent(TAB_FIXER_ORDER_ITEM, 2, 0) and then stores 2; tapping an
                // already selected tab posts nothing.
                if (hidePosition != position) { //切换tab
                    EventBusUtils.post(new TabSelectedEvent(MyConstants.TAB_FIXER_ORDER_ITEM, position, hidePosition));
                    hidePosition = position;
                }

            }

            @Override
            public void onTabReselect(int position) { //再次点击

            }
        });

        // The fragment receives the same title array the tabs were built from.
        loadRootFragment(R.id.fl_container, FixerMainFragment.newInstance(mTitles));

    }

    private ImageView iv_set;

    private void goCenter() {
        intent = new Intent(FixerMainActivity.this, FixerAccountManagmentActivity.class);
        startActivity(intent);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    /**
     * Set to false when the exam check returns "1", and set back to true when logout is confirmed.
     */
    private boolean isAgenRequestExamTestApi = true;

    /**
     * 检测考试返回
     */
    private void examTest() {
        // The check is skipped when there is no base user or its id is below 1.
        if (mUser == null || mUser.getId() < 1) return;
        examTestHelper.execute(new ExamTestTask(mContext, mUser.getId().toString(), new IResCallBack() {
            @Override
            public void onResults(Response<IResponse> response, boolean isFromCache) {
                if (response == null || response.body() == null) {
                    return;
                }

                // A missing body, null data or empty data ends the callback silently. "1" clears
                // the flag, "2" shows a reminder toast, "3" shows a toast and opens the answer web
                // page, and any other value is ignored.
                String data = response.body().data == null ? "" : response.body().data.toString();

                if (TextUtils.isEmpty(data)) return;
                switch (data) {
                    case "1":
                        isAgenRequestExamTestApi = false;
                        break;
                    case "2":
                        //考试未出成绩
                        RxToast.info("系统检测到您还未通过考试，请尽快进行考试");
                        break;
                    case "3":
                        RxToast.info("系统检测到您需要进行考试，正在为您跳转到测试页面");
                        intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("type", MyConstants.WEB_TYPE_ANSWER_Q);
                        startActivity(intent);
                        break;
                }
            }
        }), new ExamTestCallback(this));
    }


    @Override
    public void onResume() {
        super.onResume();

        //检测是否要考试
        examTest();

        //服务措施和用户协议处理
        if (!Hawk.get("agreementIdenKey", false)) {
            intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("type", MyConstants.WEB_TYPE_READ_PAPER);
            startActivity(intent);
        }
    }


    @Override
    protected void onDestroy() {
        //移除定时设置极光推送任务
        if (handler != null) {
            RxLogTool.e("移除定时设置极光推送任务");
            handler.removeCallbacksAndMessages(null);
            handler = null;
            task = null;
        }
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Each menu id maps to one target screen; service area also passes the current user id as a
     * string. Exit only shows the dialog and returns false, so the item is not shown as selected.
     * An unknown id starts nothing and still returns true.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Handle navigation view item clicks here.
        int mSpaceId = menuItem.getItemId();
        intent = null;
        switch (mSpaceId) {
            case R.id.online_state: //在线状态
                intent = new Intent(this, FixerOnlineActivity.class);
                break;
            case R.id.fixer_management: //师傅管理
                intent = new Intent(this, InstallerActivity.class);
                break;
            case R.id.service_area: //服务区域
                intent = new Intent(this, AreaActivity.class);
                intent.putExtra("user_id", UserConstants.GET_USERINFO().getId() + "");
                break;
            case R.id.service_process_i_t: //服务流程
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("type", MyConstants.WEB_TYPE_SERVICE);
                break;
            case R.id.service_process_v: //服务视频
                intent = new Intent(this, VideoActivity.class);
                intent.putExtra("type", MyConstants.WEB_TYPE_SERVICE_VIDEO);

                break;
            case R.id.About_system: //关于系统
                intent = new Intent(this, AboutActivity.class);
                break;
            case R.id.Answer_q:
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("type", MyConstants.WEB_TYPE_ANSWER_Q);
                break;
            case R.id.read_page: //页面说明
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("type", MyConstants.WEB_TYPE_READ_PAPER);
                break;
            case R.id.Exit_current_account: //退出当前账号
                exitDialog.show();
                return false;
        }
        if (intent != null) {
            startActivity(intent);
        }

        return true;
    }

    /**
     * Treats child 0 of the NavigationView as its NavigationMenuView and turns off its vertical
     * scroll bar; a null view or child is skipped.
     */
    private void removeNavigationViewScrollbar(NavigationView nv) {
        if (nv != null) {
            NavigationMenuView navigationMenuView = ((NavigationMenuView) nv.getChildAt(0));
            if (navigationMenuView != null) {
                navigationMenuView.setVerticalScrollBarEnabled(false);
            }
        }
    }

    /**
     * Back handling in order: while the exit dialog is showing, the default back behavior runs; an
     * open drawer is closed; otherwise exit(false) is called.
     */
    @Override
    public void onBackPressedSupport() {
        if (exitDialog != null && exitDialog.isShowing()) {
            super.onBackPressedSupport();
        } else if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            exit(false);
        }
    }


    /**
     * An avatar upload updates the stored user's admin_pic, saves it under "user_key" and reloads
     * the header photo. A name change saves the new admin_name the same way and updates the header
     * text. Any other flag is ignored.
     */
    @Subscribe
    public void onUploadEvent(UploadEvent event) {
        switch (event.flg) {
            case MyConstants.FIXER_CENTER_UPLOAD_BACK: //上传图片回调
                Logger.e("个人中心返回的头像数据" + event.imgPath_name);
                user = UserConstants.GET_USERINFO();
                user.setAdmin_pic(event.imgPath_name);
                Hawk.put("user_key", user);
                MyGlideUtils.Companion.getInstance().setImg(getApplicationContext(), photo_me, event.imgPath_name, R.drawable.defalt_head);
                break;
            case MyConstants.FIXER_CENTER_NAME_BACK: //上传用户名字
                user = UserConstants.GET_USERINFO();
                user.setAdmin_name(event.imgPath_name);
                Hawk.put("user_key", user);
                main_account.setText(user.getAdmin_name());
                break;
        }
    }


}
