/*
 * Shows the sub-areas of one province–city area for a fixer user, fetched from the server and
 * filtered by region type. onCreate reads the user id and parent Area from the Intent, sets the
 * title, builds the list adapter and starts an automatic refresh. onRefresh resets the page to 1
 * and toRequest sends the parent's province and city ids through MyRequestHelper. The reply comes
 * back over EventBus to onResponseEvent, which fills the adapter. Tapping a row opens
 * FixerAreaDetail2Activity with the user id, the tapped Area and the title.
 */
package com.bribedor.ld_fastpower.fixer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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

public class FixerAreaDetailActivity extends BaseActivity implements OnRefreshLoadmoreListener {
    @BindView(R.id.rv_areaList)
    RecyclerView rvAreaList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    private RecyclerAdapter<Area> adapter;
    private List<Area> items = new ArrayList<>();

    String userId = "";
    Area areaGroup=new Area();
    String titleName="";
    /**
     * Page 1 means a refresh, which clears the adapter and may show the empty view; only
     * onLoadmore raises it.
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
        ButterKnife.bind(this);
        EventBusUtils.register(this);

        userId=getIntent().getStringExtra("user_id");
        // The "area" extra is dereferenced on the next line, so every caller must supply it.
        areaGroup=(Area)getIntent().getSerializableExtra("area");
        // The title joins getSheng and getShi with a hyphen, so parts "A" and "B" give "A-B"
        // before StringHelper processes it.
        titleName= StringHelper.Companion.getInstance().getString(areaGroup.getSheng()+"-"+areaGroup.getShi());
        TitleUtils.INSTANCE.initTitle(mContext, titleBar, titleName, 0);
        init();

        // Tapping the LoadSir status view over the list, such as the empty view, retries by
        // triggering another auto refresh.
        mBaseLoadService = LoadSir.getDefault().register(rvAreaList, v -> mRefreshLayout.autoRefresh());
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    private void init() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        adapter = new RecyclerAdapter<Area>(this, items, R.layout.fixer_area_layout_item_detail) {
            @Override
            protected boolean areItemsTheSame(Area oldItem, Area newItem) {
                return false;
            }

            @Override
            protected boolean areContentsTheSame(Area oldItem, Area newItem) {
                return false;
            }

            @Override
            protected void convert(RecyclerAdapterHelper helper, Area item) {
                helper.setText(R.id.tv_desc, item.getReg_name());
                helper.getItemView().setOnClickListener(v -> {
                    Intent it=new Intent(FixerAreaDetailActivity.this.mContext,FixerAreaDetail2Activity.class);
                    it.putExtra("user_id",userId);
                    // The tapped item gets the parent's province and city ids before it is sent,
                    // so the next screen has the full id chain; this changes the list item itself.
                    item.setArc_shenid(areaGroup.getArc_shenid());
                    item.setArc_shid(areaGroup.getArc_shid());
                    it.putExtra("area", item);
                    it.putExtra("titleName", titleName);
                    startActivity(it);
                });
            }
        };
        rvAreaList.setHasFixedSize(true);
        rvAreaList.setNestedScrollingEnabled(false);

        //分割线
        rvAreaList.addItemDecoration(new RecyclerSpace(10, Color.DKGRAY));
        rvAreaList.setLayoutManager(linearLayoutManager);
        rvAreaList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        mRefreshLayout.setOnRefreshLoadmoreListener(this);
        // autoRefresh calls onRefresh for the first load, and load more is turned off, so
        // onLoadmore is not reached through the layout.
        mRefreshLayout.autoRefresh();
        mRefreshLayout.setEnableLoadmore(false);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        Log.e("aaaaaa", "加载更多");
        mPageIndex++;
        toRequest();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        Log.e("aaaaaa", "刷新");
        mPageIndex = 1;
        // No request is sent until the adapter that receives the results exists.
        if (adapter != null) {
            toRequest();
        }
    }

    private void toRequest() {
        mParams = new HttpParams();
        mParams.put(Order.Companion.getUSER_ID(), userId);
        mParams.put("arc_shenid",areaGroup.getArc_shenid());
        mParams.put("arc_shid",areaGroup.getArc_shid());
        // mHashCode is taken before install_type is added, and onResponseEvent accepts only events
        // whose hashCode equals it.
        mHashCode = mParams.hashCode();

        mParams.put("install_type","1");
        MyRequestHelper.Companion.getInstance().getRequest(this, HttpHelper.find_county(), mParams);
    }

    @Subscribe
    public void onResponseEvent(ResponseEvent event) {
        // Responses to other requests on the shared bus are ignored here.
        if (event.hashCode != mHashCode) {
            return;
        }
        Gson gson = new Gson();
        PostUtil.postSuccessDelayed(mBaseLoadService);
        try {
            if (event.mResponse.body().data != null) {
                Type listType = new TypeToken<List<Area>>() {
                }.getType();
                // data is turned back into JSON and parsed as a List of Area. A parse error leaves
                // an empty list, while a null data leaves items as it was.
                items = gson.fromJson(new Gson().toJson(event.mResponse.body().data), listType);
            }
        } catch (JsonSyntaxException e) {
            Logger.d("json解析异常");
            items = new ArrayList<>();
        }
        // The empty check uses the unfiltered list, so a reply that holds only other reg_type
        // values clears the list without showing the empty view.
        if (mPageIndex == 1) {
            adapter.clear();
            //没有数据
            if (items == null || items.size() <= 0) {
                PostUtil.postCallbackDelayed(mBaseLoadService, EmptyCallback.class);
            }
        }

        //只保留 reg_type 为 2、3 的
        List<Area>temp=new ArrayList<>();
        if(items!=null&&items.size()>0){
            for (int i = 0; i < items.size(); i++) {
                Area item=items.get(i);
                // Only reg_type "2" or "3" is kept, so rows typed "1", "2" and "3" add two items.
                switch (item.getReg_type()){
                    case "3":
                    case "2":
                        temp.add(item);
                        break;
                }
            }
        }
        adapter.addAll(temp);
        //完成刷新(消除刷新动画)
        if (mPageIndex == 1) {
            endRefreshing(mRefreshLayout);
        } else {
            endLoadingMore(mRefreshLayout);
        }
    }

}
