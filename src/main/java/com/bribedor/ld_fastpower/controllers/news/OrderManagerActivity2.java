/*
 * Hosts OrderMainFragment under a tab bar whose labels and screen title depend on the intent's
 * type extra: order states below 4, after-sales for 6, billing otherwise. hidePosition tracks the
 * current tab. When the user switches tabs, a TabSelectedEvent carrying the new and previous
 * positions goes out, and the search icon posts a SearchEvent. The activity registers on the event
 * bus in onCreate, where LoadingEvent shows or hides a loading dialog, and unregisters in
 * onDestroy.
 */
package com.bribedor.ld_fastpower.controllers.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.baseActivity.BaseActivity;
import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.controllers.news.fragment.OrderMainFragment;
import com.bribedor.ld_fastpower.event.EventBusUtils;
import com.bribedor.ld_fastpower.event.LoadingEvent;
import com.bribedor.ld_fastpower.event.SearchEvent;
import com.bribedor.ld_fastpower.event.TabSelectedEvent;
import com.bribedor.ld_fastpower.loading.LoadingDialog;
import com.bribedor.ld_fastpower.models.bean.Order;
import com.bribedor.ld_fastpower.myViews.TitleBar;
import com.bribedor.ld_fastpower.util.MyImmerBarUtil;
import com.bribedor.ld_fastpower.util.MyTabLayout;
import com.bribedor.ld_fastpower.util.TitleUtils;

import org.greenrobot.eventbus.Subscribe;

public class OrderManagerActivity2 extends BaseActivity {


    @BindView(R.id.title_bar)
    TitleBar titleBar;

    /**
     * Default labels; onCreate replaces them from the type before the fragment is created.
     */
    private String[] mTitles = {"待派遣", "待再派遣", "施工中", "已完成"};

    LoadingDialog loadingDialog;

    @BindView(R.id.tabs)
    CommonTabLayout tabLayout;

    String title = "订单管理";
    /**
     * Stays -1 until onCreate parses the intent extra.
     */
    private int mType = -1;
    /**
     * Index of the tab currently shown, compared and updated by the tab listener.
     */
    public int hidePosition = -1;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        MyImmerBarUtil.INSTANCE.init(mImmersionBar, R.id.status_bar_view, findViewById(R.id.toolbar), getResources().getColor(R.color.yellow));
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

        if (savedInstanceState == null) {
            // Guarded so that recreating from saved state does not load a second root fragment.
            loadRootFragment(R.id.fl_container, OrderMainFragment.newInstance(mType, mTitles));
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.aaa_order_manager_layout;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        EventBusUtils.register(this);

        // Integer.parseInt throws NumberFormatException when the extra is missing or not numeric,
        // so callers must pass the type as a numeric string.
        mType = Integer.parseInt(getIntent().getStringExtra(Order.Companion.getTYPE()));

        // Example: type 5 is neither below 4 nor 6, so it gets the two billing tabs.
        if (mType < 4) {
            mTitles = new String[]{"待派遣", "待再派遣", "施工中", "已完成"};
            title = "订单管理";
        } else if (mType == 6) {
            mTitles = new String[]{"未处理","处理中","审核中","已完成"};
            title = "售后管理";
        } else {
            mTitles = new String[]{"未出账单", "已出账单"};
            title = "账单管理";
        }


        MyTabLayout.Companion.getInstance().initTab(tabLayout, mTitles);



        // The initial tab follows the type: 2 and 3 open tab 2 and 3, 5 opens tab 1, and any other
        // type opens tab 0. hidePosition is set to match.
        switch (mType) {
            case 2:
                tabLayout.setCurrentTab(2);
                hidePosition = 2;
                break;

            case 3:
                tabLayout.setCurrentTab(3);
                hidePosition = 3;
                break;
            case 5:
                tabLayout.setCurrentTab(1);
                hidePosition = 1;
                break;

            default:
                tabLayout.setCurrentTab(0);
                hidePosition = 0;
                break;
        }

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Posting only on a real change keeps subscribers from reacting to the current
                // tab. hidePosition is updated after the post, so the event still carries the
                // previous index.
                if(hidePosition != position){
                    EventBusUtils.post(new TabSelectedEvent(MyConstants.TAB_SERVER_ORDER_ITEM,position,hidePosition));
                    hidePosition = position;
                }

            }

            @Override
            public void onTabReselect(int position) {

            }
        });


        TitleUtils.INSTANCE.initTitle(this, titleBar, title, 0);

        titleBar.addAction(new TitleBar.ImageAction(R.drawable.search_icon) {
            @Override
            public void performAction(View view) {
                EventBusUtils.post(new SearchEvent(view));
            }
        });

        loadingDialog = new LoadingDialog(this, false);

        // Called last, so the fragment receives the final mType and mTitles.
        processLogic(savedInstanceState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }


    @Subscribe
    public void onLoadEvent(LoadingEvent event) {
        Log.e("aaaaaaaaaaaaaaa", "LoadingEvent---" + event.loadingFlag);
        // Flag 1 shows the dialog; flag 2 hides it only if it is showing; any other flag is
        // ignored.
        switch (event.loadingFlag) {
            case 1:
                loadingDialog.startProgressDialog(loadingDialog);
                break;
            case 2:
                if (loadingDialog.isShowing())
                    loadingDialog.stopProgressDialog(loadingDialog);
                break;
        }
    }
}
