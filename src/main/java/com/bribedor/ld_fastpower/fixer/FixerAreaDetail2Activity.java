/*
 * Shows the towns of one county from the fixer's service area, using the Area and title text
 * passed in the intent. onCreate reads user id, area and title name, registers on the event bus,
 * builds the list in init and then wraps it in a LoadSir status view. A refresh calls toRequest,
 * which sends the province, city and county ids to the town endpoint and stores the params hash.
 * onResponseEvent accepts only the matching reply, parses it into ChildArea rows, keeps those
 * whose reg_type is "2" or "3", and ends the refresh or load-more indicator.
 */
package com.bribedor.ld_fastpower.fixer;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.kingja.loadsir.core.LoadSir;
import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.adapter.RecyclerAdapter;
import com.bribedor.ld_fastpower.adapter.RecyclerAdapterHelper;
import com.bribedor.ld_fastpower.baseActivity.BaseActivity;
import com.bribedor.ld_fastpower.contants.HttpHelper;
import com.bribedor.ld_fastpower.event.EventBusUtils;
import com.bribedor.ld_fastpower.event.ResponseEvent;
import com.bribedor.ld_fastpower.models.bean.Area;
import com.bribedor.ld_fastpower.models.bean.ChildArea;
import com.bribedor.ld_fastpower.models.bean.Order;
import com.bribedor.ld_fastpower.myViews.RecyclerSpace;
import com.bribedor.ld_fastpower.myViews.TitleBar;
import com.bribedor.ld_fastpower.myokgo.MyRequestHelper;
import com.bribedor.ld_fastpower.myokgo.PostUtil;
import com.bribedor.ld_fastpower.myokgo.callback.EmptyCallback;
import com.bribedor.ld_fastpower.util.MyImmerBarUtil;
import com.bribedor.ld_fastpower.util.StringHelper;
import com.bribedor.ld_fastpower.util.TitleUtils;
import com.lzy.okgo.model.HttpParams;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FixerAreaDetail2Activity extends BaseActivity implements OnRefreshLoadmoreListener {

    @BindView(R.id.rv_areaList)
    RecyclerView rvAreaList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    /**
     * Holds the unfiltered rows of the latest parsed reply; only the filtered copy built in
     * onResponseEvent reaches the adapter.
     */
    private List<ChildArea> items = new ArrayList<>();
    private RecyclerAdapter<ChildArea> adapter;
    private String userId = "";
    /**
     * Replaced in onCreate by the "area" extra; its province, city and region ids drive every
     * request.
     */
    Area areaGroup = new Area();
    String titleName = "";
    int mPageIndex = 1;

    @Override
    protected int setLayoutId() {
        return R.layout.fixer_service_area_layout;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        MyImmerBarUtil.INSTANCE.init(mImmersionBar, R.id.status_bar_view, findViewById(R.id.toolbar),getResources().getColor(R.color.yellow));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        EventBusUtils.register(this);
        // This title is overwritten four lines below by the one built from the intent extras.
        TitleUtils.INSTANCE.initTitle(mContext, titleBar, "服务范围", 0);
        userId = getIntent().getStringExtra("user_id");
        areaGroup = (Area) getIntent().getSerializableExtra("area");
        titleName = getIntent().getStringExtra("titleName");
        // The title joins the passed title name and the area's region name with a dash, for
        // example "X" and "Y" give "X-Y".
        TitleUtils.INSTANCE.initTitle(mContext, titleBar, titleName + "-" + StringHelper.Companion.getInstance().getString(areaGroup.getReg_name()), 0);
        init();
        // Registered after init has already started the first refresh; the reload listener
        // null-checks the layout because unbind sets that field to null.
        mBaseLoadService = LoadSir.getDefault().register(rvAreaList, view -> {
            if (mRefreshLayout != null) {
                mRefreshLayout.autoRefresh();
            }
        });
    }

    private void init() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);

        adapter = new RecyclerAdapter<ChildArea>(this, items, R.layout.fixer_area_layout_item_detail) {
            @Override
            protected void convert(RecyclerAdapterHelper helper, final ChildArea item) {
                // Each row shows only the town's region name.
                helper.setText(R.id.tv_desc, item.getReg_name());
            }

            @Override
            protected boolean areItemsTheSame(ChildArea oldItem, ChildArea newItem) {
                // Returns false for every pair, so no two rows are ever reported as the same item.
                return false;
            }

            @Override
            protected boolean areContentsTheSame(ChildArea oldItem, ChildArea newItem) {
                return false;
            }
        };
        rvAreaList.setHasFixedSize(true);
        rvAreaList.setNestedScrollingEnabled(false);
        rvAreaList.addItemDecoration(new RecyclerSpace(10, Color.DKGRAY));
        rvAreaList.setLayoutManager(manager);
        rvAreaList.setAdapter(adapter);
        adapter.notifyDataSetChanged();


        mRefreshLayout.setOnRefreshLoadmoreListener(this);
        // Load-more is switched off before the first refresh starts, so page 1 is normally the
        // only page loaded.
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.autoRefresh();

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        //加载更多
        Log.e("aaaaaa", "加载更多");
        mPageIndex++;
        toRequest();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        //刷新数据
        Log.e("aaaaaa", "刷新");
        mPageIndex = 1;
        // Skips the request if init has not yet created the adapter, because onResponseEvent calls
        // methods on it.
        if (adapter != null) {
            toRequest();
        }

    }

    private void toRequest() {
        mParams = new HttpParams();
        mParams.put(Order.Companion.getUSER_ID(), userId);
        Log.e("aaaaaaaaaaaa",areaGroup.getArc_shenid()+"------"+areaGroup.getArc_shid());
        mParams.put("arc_shenid", areaGroup.getArc_shenid());
        mParams.put("arc_shid", areaGroup.getArc_shid());
        // The passed area's region id is sent as the county id, so the reply lists the towns of
        // that county.
        mParams.put("xianid", areaGroup.getReg_id());
        mParams.put("install_type", "1");

        // A new HttpParams for each call gives a new hash, so only the reply to the latest request
        // matches in onResponseEvent.
        mHashCode = mParams.hashCode();
        MyRequestHelper.Companion.getInstance().getRequest(this, HttpHelper.find_town(), mParams);
    }

    @Subscribe
    public void onResponseEvent(ResponseEvent event) {
        // Every ResponseEvent on the bus reaches this subscriber; only the one tagged with this
        // screen's latest request hash is processed.
        if (event.hashCode == (mHashCode)) {
            Gson gson = new Gson();
            PostUtil.postSuccessDelayed(mBaseLoadService);
            try {
                if (event.mResponse.body().data != null) {
                    Type listType = new TypeToken<List<ChildArea>>() {
                    }.getType();
                    // The untyped data is turned back into JSON and parsed with a TypeToken, so
                    // the list comes out as ChildArea objects.
                    items = gson.fromJson(gson.toJson(event.mResponse.body().data), listType);
                }
            } catch (JsonSyntaxException e) {
                Logger.d("json解析异常");
                // A malformed reply is treated like an empty one, so a first page shows the empty
                // state.
                items = new ArrayList<>();
            }

            if (mPageIndex == 1) {
                //新数据，需要清空原数据
                adapter.clear();
                // This empty check looks at the rows before the reg_type filter below is applied.
                if (items == null || items.size() <= 0) {
                    PostUtil.postCallbackDelayed(mBaseLoadService, EmptyCallback.class);
                }
            }
            List<ChildArea> newItems = new ArrayList<>();
            //过滤数据
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    ChildArea area = items.get(i);
                    // Only rows with reg_type "2" or "3" are kept; for example, a reply with types
                    // "2", "4", "3" adds two rows.
                    switch (area.getReg_type()) {
                        case "2":
                        case "3":
                            newItems.add(area);
                            break;
                        default:
                            break;
                    }
                }
            }
            // Page 1 was cleared above, so this replaces the list; later pages are appended.
            adapter.addAll(newItems);
            //设置刷新头和上啦加载
            if (mPageIndex == 1) {
                endRefreshing(mRefreshLayout);
            } else {
                endLoadingMore(mRefreshLayout);
            }

        }
    }

    /**
     * Nothing to do here; setup happens in onCreate and init.
     */
    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }
}
