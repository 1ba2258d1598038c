/*
 * Shows a pull-to-refresh list of the areas under one region, and opens AreaForDistrictActivity
 * for the area the user picks. onCreate reads the AreaIds extra and puts its reg_name in the
 * title. It then builds an MVCSwipeRefreshHelper over the SwipeRefreshLayout, fed by an
 * AreaForCityDataSource keyed by reg_num, and starts the first load. User actions come back as
 * EventBus AreaEvents. Flag 2 forwards the chosen area, and flag 12 shows a dialog whose click
 * closes the screen. Bus registration in onCreate is paired with unregistration in onDestroy.
 */
package com.bribedor.ld_fastpower.controllers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.baseActivity.BaseActivity;
import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.event.AreaEvent;
import com.bribedor.ld_fastpower.event.EventBusUtils;
import com.bribedor.ld_fastpower.models.AreaForCityDataSource;
import com.bribedor.ld_fastpower.models.bean.Area;
import com.bribedor.ld_fastpower.models.bean.AreaIds;
import com.bribedor.ld_fastpower.models.bean.User;
import com.bribedor.ld_fastpower.myViews.CustomBaseDialog;
import com.bribedor.ld_fastpower.myViews.TitleBar;
import com.bribedor.ld_fastpower.util.MyImmerBarUtil;
import com.bribedor.ld_fastpower.util.TitleUtils;
import com.bribedor.ld_fastpower.view.AreaForCityAdapter;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCSwipeRefreshHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class AreaForCityActivity extends BaseActivity{

    private String TAG = getClass().getSimpleName();
    Intent intent;
    /**
     * Region number taken from the incoming AreaIds; it is the only key handed to
     * AreaForCityDataSource.
     */
    String mReg_num ="";
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.recyclerView)
    ListView recyclerView;
    @BindView(R.id.ll_tips)
    LinearLayout llTips;
    @BindView(R.id.fl_add)
    FrameLayout flAdd;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    /**
     * Looked up with findViewById rather than bound; MVCSwipeRefreshHelper drives both the pull
     * gesture and the loading state through it.
     */
    private SwipeRefreshLayout lv;//集成了下拉刷新的ListView
    private MVCHelper<List<Area>> mvcHelper;
    /**
     * Received from the launching intent and mutated in place on flag 2 before being forwarded, so
     * after a selection it holds the chosen area's ids, not the original region's.
     */
    AreaIds areaIds;
    /**
     * Keeps the original region name, so every forwarded name is built from it rather than from an
     * already joined name.
     */
    String selName = "";
    CustomBaseDialog tipDialog;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        MyImmerBarUtil.INSTANCE.init(mImmersionBar, R.id.status_bar_view, findViewById(R.id.toolbar), getResources().getColor(R.color.yellow));
    }

    @Override
    protected int setLayoutId() {
        return R.layout.area_layout;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Registered before any load starts so no AreaEvent is missed; onDestroy unregisters.
        EventBusUtils.register(this);
        llTips.setVisibility(View.VISIBLE);
        flAdd.setVisibility(View.GONE);
        // The launching intent must carry an AreaIds under "areaIds"; the next lines dereference
        // it directly.
        areaIds = (AreaIds) getIntent().getSerializableExtra("areaIds");
        mReg_num = areaIds.getReg_num();
        selName = areaIds.getReg_name();
        TitleUtils.INSTANCE.initTitle(mContext,titleBar,selName,0);
        // Built before the first load so a flag 12 event can show it at any time.
        initDialog();
        lv = findViewById(R.id.lv);
        mvcHelper = new MVCSwipeRefreshHelper<>(lv);
        mvcHelper.setDataSource(new AreaForCityDataSource(mReg_num));
        // Starts with no data; the helper fills it from the data source.
        adapter = new AreaForCityAdapter(mContext,null,R.layout.stock_layout_item);
        mvcHelper.setAdapter(adapter);
        // Triggers the first load; nothing else in this screen calls refresh.
        mvcHelper.refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private AreaForCityAdapter adapter;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mvcHelper!=null){
            mvcHelper.destory();
        }
        EventBusUtils.unregister(this);
    }

    @Subscribe
    public void onAreaEvent(AreaEvent event){
        switch (event.flg){
            case 2:
                intent = new Intent(mContext, AreaForDistrictActivity.class);
                // Falls back to an empty User when none is stored, so the district screen still
                // receives a user_id extra.
                User user2 =  Hawk.get(MyConstants.getInstance().USER_KEY);
                if(user2==null){
                    user2 = new User();
                }
                // AreaForDistrictActivity compares this string with the stored user's id to decide
                // whether editing is allowed.
                intent.putExtra("user_id",user2.getId().toString());
                areaIds.setCityId(event.areaIds.getCityId());
                // Joins the region and area names: region "A" plus area "B" gives the title "A-B".
                areaIds.setReg_name(selName+"-"+event.areaIds.getReg_name());
                areaIds.setReg_num(event.areaIds.getReg_num());
                // False makes the district screen request towns by reg_num instead of by area id.
                areaIds.setUpdate(false);
                intent.putExtra("areaIds",areaIds);
                startActivity(intent);
                break;
            case 12:
                // Confirming the dialog finishes this screen (see initDialog).
                tipDialog.show();
                break;
        }
    }
    private void initDialog() {
        tipDialog = new CustomBaseDialog(mContext,"该区域已添加,修改请到编辑服务区域中修改");
        tipDialog.setMyClickListener(() -> {
            finish();
            Logger.i("dismiss");
        });
    }
    @OnClick(R.id.iv_close)
    public void onClick() {
        // Only hides the tips bar; there is no way to show it again on this screen.
        llTips.setVisibility(View.GONE);
    }
}
