/*
 * Lists a fixer's service areas in a refreshable list and opens a detail screen when a row is
 * tapped. onCreate reads the user id from the intent, registers on the event bus, wraps the list
 * in a LoadSir status view and calls init, which builds the adapter and starts a refresh.
 * onRefresh resets the page index and calls toRequest, which sends a GET to the area endpoint and
 * keeps the params hash in mHashCode. onResponseEvent handles only events carrying that hash: it
 * parses the reply into Area rows, replaces or appends them, shows the empty state when a first
 * page is empty, and closes the refresh or load-more indicator.
 */
package com.bribedor.ld_fastpower.fixer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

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
import com.bribedor.ld_fastpower.models.bean.Order;
import com.bribedor.ld_fastpower.myViews.RecyclerSpace;
import com.bribedor.ld_fastpower.myViews.TitleBar;
import com.bribedor.ld_fastpower.myokgo.MyRequestHelper;
import com.bribedor.ld_fastpower.myokgo.PostUtil;
import com.bribedor.ld_fastpower.myokgo.callback.EmptyCallback;
import com.bribedor.ld_fastpower.util.MyImmerBarUtil;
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

/**
 * @Title:服务范围
 */
public class FixerAreaActivity extends BaseActivity implements OnRefreshLoadmoreListener {

    /**
     * Filled by the generated FixerAreaActivity_ViewBinding during ButterKnife.bind in onCreate,
     * so these fields are null before that call.
     */
    @BindView(R.id.rv_areaList)
    RecyclerView rvAreaList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    /**
     * Holds the most recently parsed reply; the adapter is built over the first instance, and each
     * response reassigns this field before its rows are handed to adapter.addAll.
     */
    private List<Area> items = new ArrayList<>();
    private RecyclerAdapter<Area> adapter;
    /**
     * Set from the "user_id" intent extra, then sent with each request and passed on to the detail
     * screen.
     */
    String userId = "";
    /**
     * Page counter: 1 means the reply replaces the list and ends the refresh header; higher values
     * append and end load-more.
     */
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
        // Binding must come before the lines below, which use titleBar, rvAreaList and
        // mRefreshLayout.
        ButterKnife.bind(this);
        TitleUtils.INSTANCE.initTitle(mContext, titleBar, "服务范围", 0);
        EventBusUtils.register(this);
        userId = getIntent().getStringExtra("user_id");
        // Tapping the LoadSir status view (for example the empty callback) retries by starting
        // another refresh.
        mBaseLoadService = LoadSir.getDefault().register(rvAreaList, view -> {
            mRefreshLayout.autoRefresh();
        });
        init();
    }

    private void init() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);

        adapter = new RecyclerAdapter<Area>(this, items, R.layout.area_layout_item) {
            @Override
            protected void convert(RecyclerAdapterHelper helper, final Area item) {
                // Rows here are read-only, so the delete and edit icons are hidden on every bind.
                helper.setVisible(R.id.iv_del, View.GONE);
                helper.setVisible(R.id.iv_edit, View.GONE);
                helper.setText(R.id.tv_a1, "省份：" + item.getSheng());
                helper.setText(R.id.tv_a2, "市区：" + item.getShi());
                Log.e("aaaaaaaaaa","--->"+item.getXian().toString());
                // Strips square brackets from the text form of getXian(), so text like "[A, B]" is
                // shown as "A, B".
                helper.setText(R.id.tv_desc,item.getXian().toString().replace("[","").replace("]",""));
                // A new listener is set each time the row is bound, so it always refers to the
                // Area currently shown in that row.
                helper.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(FixerAreaActivity.this.mContext, FixerAreaDetailActivity.class);
                        intent.putExtra("user_id",userId );
                        // Area is passed as an extra, which requires it to be Serializable or
                        // Parcelable.
                        intent.putExtra("area",item );
                        startActivity(intent);
                    }
                });

            }

            @Override
            protected boolean areItemsTheSame(Area oldItem, Area newItem) {
                // Returns false for every pair, so no two rows are ever reported as the same item.
                return false;
            }

            @Override
            protected boolean areContentsTheSame(Area oldItem, Area newItem) {
                return false;
            }
        };
        rvAreaList.setHasFixedSize(true);
        rvAreaList.setNestedScrollingEnabled(false);
        rvAreaList.addItemDecoration(new RecyclerSpace(20, Color.DKGRAY));
        rvAreaList.setLayoutManager(manager);
        rvAreaList.setAdapter(adapter);
        adapter.notifyDataSetChanged();


        mRefreshLayout.setOnRefreshLoadmoreListener(this);
        // Starting the refresh leads to onRefresh, which sends the first request; loading more is
        // then switched off, so page 1 is normally the only page loaded.
        mRefreshLayout.autoRefresh();
        mRefreshLayout.setEnableLoadmore(false);

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        //加载更多
        Log.e("aaaaaa", "加载更多");
        // Advances the page so onResponseEvent appends the reply and ends load-more instead of
        // refresh.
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
        // A new HttpParams for each call gives a new hash, so a reply to an earlier request no
        // longer matches mHashCode and is ignored.
        mParams = new HttpParams();
        mParams.put(Order.Companion.getUSER_ID(), userId);
        mParams.put("install_type", "1");

        mHashCode = mParams.hashCode();
        // The result is delivered asynchronously as a ResponseEvent on the event bus, not returned
        // here.
        MyRequestHelper.Companion.getInstance().getRequest(this, HttpHelper.area_manage(), mParams);
    }

    @Subscribe
    public void onResponseEvent(ResponseEvent event) {
        // Every ResponseEvent on the bus reaches this subscriber; only the one tagged with this
        // screen's latest request hash is processed.
        if (event.hashCode == (mHashCode)) {
            Gson gson = new Gson();
            // Switches the status view back to content before deciding whether an empty state is
            // needed below.
            PostUtil.postSuccessDelayed(mBaseLoadService);
            try {
                if (event.mResponse.body().data != null) {
                    Type listType = new TypeToken<List<Area>>() {
                    }.getType();
                    // The untyped data is turned back into JSON and parsed with a TypeToken, so
                    // the list comes out as Area objects rather than generic maps.
                    items = gson.fromJson(gson.toJson(event.mResponse.body().data), listType);
                } else {
                    // No data is an empty result, not the previous reply's rows.
                    items = new ArrayList<>();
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
                // Gson can return null (for a JSON null), so both null and size 0 count as empty
                // here.
                if (items == null || items.size() <= 0) {
                    PostUtil.postCallbackDelayed(mBaseLoadService, EmptyCallback.class);
                }
            }
            adapter.addAll(items);
            //设置刷新头和上啦加载
            if (mPageIndex == 1) {
                endRefreshing(mRefreshLayout);
            } else {
                endLoadingMore(mRefreshLayout);
            }

        }
    }

    /**
     * Nothing to do here; all setup happens in onCreate and init.
     */
    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }
}
