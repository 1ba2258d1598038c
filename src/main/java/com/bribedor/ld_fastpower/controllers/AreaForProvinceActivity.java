/*
 * Shows the list of provinces, loaded through a pull-to-refresh helper, and opens the city screen
 * for a chosen province. onCreate binds the views and registers for EventBus events. It then
 * connects AreaForProvinceDataSource to AreaForProvinceAdapter through MVCSwipeRefreshHelper and
 * starts the first load. Navigation happens only when an AreaEvent arrives. onDestroy releases the
 * helper and unregisters from EventBus.
 */
package com.bribedor.ld_fastpower.controllers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.baseActivity.BaseActivity;
import com.bribedor.ld_fastpower.event.AreaEvent;
import com.bribedor.ld_fastpower.event.EventBusUtils;
import com.bribedor.ld_fastpower.models.AreaForProvinceDataSource;
import com.bribedor.ld_fastpower.models.bean.Area;
import com.bribedor.ld_fastpower.myViews.TitleBar;
import com.bribedor.ld_fastpower.util.MyImmerBarUtil;
import com.bribedor.ld_fastpower.util.TitleUtils;
import com.bribedor.ld_fastpower.view.AreaForProvinceAdapter;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCSwipeRefreshHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class AreaForProvinceActivity extends BaseActivity {
    /**
     * Set in the field initializer, so it is already the activity itself when onCreate passes it
     * to the title and the adapter.
     */
    private Context mContext = this;
    @BindView(R.id.recyclerView)
    ListView recyclerView;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    private AreaForProvinceAdapter adapter;
    @BindView(R.id.fl_add)
    FrameLayout flAdd;
    Intent intent;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        MyImmerBarUtil.INSTANCE.init(mImmersionBar, R.id.status_bar_view, findViewById(R.id.toolbar), getResources().getColor(R.color.yellow));
    }

    private MVCHelper<List<Area>> mvcHelper;
    private SwipeRefreshLayout lv;

    @Override
    protected int setLayoutId() {
        return R.layout.area_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        EventBusUtils.register(this);
        flAdd.setVisibility(View.GONE);
        TitleUtils.INSTANCE.initTitle(mContext, titleBar, "服务区域管理" , 0);
        lv = findViewById(R.id.lv);
        // The helper drives the SwipeRefreshLayout's spinner and pull gesture, fetches from the
        // data source and hands each result to the adapter.
        mvcHelper = new MVCSwipeRefreshHelper<List<Area>>(lv);
        mvcHelper.setDataSource(new AreaForProvinceDataSource());
        // The adapter starts with null data and gets its first rows from the refresh below.
        adapter = new AreaForProvinceAdapter(mContext, null, R.layout.stock_layout_item);
        mvcHelper.setAdapter(adapter);
        // This is the only load the screen starts itself, since onResume does not reload.
        // Returning from the city screen keeps the list as it was.
        mvcHelper.refresh();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mvcHelper != null) {
            // Guarded because onDestroy can run even if onCreate did not reach the helper's
            // creation.
            mvcHelper.destory();
        }
        EventBusUtils.unregister(this);
    }

    @Subscribe
    public void onAreaEvent(AreaEvent event) {
        // Only flag 1 opens the city screen, and any other flag is ignored. The area ids travel
        // under the "areaIds" extra, which the city screen must read by the same key.
        if (event.flg == 1) {
            intent = new Intent(mContext, AreaForCityActivity.class);
            intent.putExtra("areaIds", event.areaIds);
            startActivity(intent);
        }
    }

}
