/*
 * Shows a paged, pull-to-refresh list of fixer orders of type "4" and fetches them through the
 * event bus rather than directly. toRequest posts a GetOrderEvent carrying the page index and
 * search fields, and the reply comes back as a LoadListEvent that is acted on only when its index
 * is FIXER_ORDER_LIST_INDEX4. A refresh resets mPageIndex to 1 so the reply replaces the rows,
 * while load-more increments it so the reply is appended. Each row binds the order details,
 * disables five operation buttons, resets a five-step status strip and sets a countdown from the
 * taken time to the finish time. onCreateView must bind views and register on the bus before any
 * refresh runs, and onDestroyView undoes both.
 */
package com.bribedor.ld_fastpower.fixer.fragment.child;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.iwgang.countdownview.DynamicConfig;

import com.bumptech.glide.Glide;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadSir;
import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.adapter.RecyclerAdapter;
import com.bribedor.ld_fastpower.adapter.RecyclerAdapterHelper;
import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.controllers.news.fragment.BaseFragment;
import com.bribedor.ld_fastpower.event.EventBusUtils;
import com.bribedor.ld_fastpower.event.GetOrderEvent;
import com.bribedor.ld_fastpower.event.LoadListEvent;
import com.bribedor.ld_fastpower.event.LoadMoreEvent;
import com.bribedor.ld_fastpower.event.SearchEvent;
import com.bribedor.ld_fastpower.fixer.FixerOrderDetailActivity;
import com.bribedor.ld_fastpower.models.bean.Order;
import com.bribedor.ld_fastpower.models.bean.User;
import com.bribedor.ld_fastpower.myViews.RecyclerSpace;
import com.bribedor.ld_fastpower.myokgo.PostUtil;
import com.bribedor.ld_fastpower.myokgo.callback.EmptyCallback;
import com.bribedor.ld_fastpower.myokgo.callback.ErrorCallback;
import com.bribedor.ld_fastpower.util.StringHelper;
import com.bribedor.ld_fastpower.util.StringUtils;
import com.bribedor.ld_fastpower.util.T;
import com.lzy.okgo.model.HttpParams;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.shizhefei.task.Code;
import com.vondear.rxtool.RxLogTool;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FixerFragment4 extends BaseFragment implements OnRefreshLoadmoreListener {

    /**
     * Bundle keys under which newInstance stores the type and the string array in the fragment's
     * arguments.
     */
    private static final String ARG_TYPE = "ARG_TYPE";
    private static final String ARG_DATA = "ARG_DATA";
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_orderList)
    RecyclerView rvOrderList;
    /**
     * Backing list handed to the adapter at construction; rows are changed through the adapter's
     * clear and addAll.
     */
    private List<Order> orderList = new ArrayList<>();

    private RecyclerAdapter<Order> adapter;

    /**
     * Rebuilt on every convert call, so it only holds the builder of the last row bound.
     */
    DynamicConfig.Builder config;

    /**
     * Shared by all rows: onBindViewHolder overwrites startTime and endTime for each row before
     * computing its countdown.
     */
    Timestamp startTime;
    Timestamp endTime;

    /**
     * Creates the fragment with its type and string array stored as arguments, so they survive the
     * system recreating the fragment.
     */
    public static FixerFragment4 newInstance(int type, String[] factorys) {
        Bundle args = new Bundle();
        FixerFragment4 fragment = new FixerFragment4();
        args.putInt(ARG_TYPE, type);
        args.putStringArray(ARG_DATA, factorys);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be bound before init, because init configures rvOrderList and mRefreshLayout;
        // the LoadSir reload action then calls autoRefresh, which ends in onRefresh.
        View view = inflater.inflate(R.layout.tab_fragment2_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        EventBusUtils.register(this);
        init();
        mBaseLoadService = LoadSir.getDefault().register(rvOrderList, (Callback.OnReloadListener) v -> {
            mRefreshLayout.autoRefresh();
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume while the fragment is the visible tab, so returning from the
        // detail screen reloads page 1.
        if (isVisible) {
            mRefreshLayout.autoRefresh();
        }
    }

    private void init() {
        LinearLayoutManager llm = new LinearLayoutManager(_mActivity);
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        // The adapter is anonymous so its row binding can reach the fragment's state (_mActivity,
        // sTime, startTime, endTime, setState).
        adapter = new RecyclerAdapter<Order>(_mActivity, orderList, R.layout.fixer_fragment1_item_layout) {

            @Override
            protected boolean areItemsTheSame(Order item1, Order item2) {
                // Both checks compare only the serial number, so two orders with the same serial
                // count as the same, unchanged row; a null serial number throws here.
                return item1.getSerial_number().equals(item2.getSerial_number());
            }

            @Override
            protected boolean areContentsTheSame(Order item1, Order item2) {
                return item1.getSerial_number().equals(item2.getSerial_number());
            }

            @Override
            protected void convert(RecyclerAdapterHelper helper, final Order item) {
                //设置自定义倒计时显示格式`显示天`
                config = new DynamicConfig.Builder()
                        .setShowHour(true)
                        .setShowDay(true);
                helper.setDynamicShow(R.id.cv_countdownView,config.build());

                // An empty lock is written back into the item as "1", so the status icon below
                // only shows the locking image when the server sent "2".
                if (StringUtils.isEmpty(item.getLock())){
                    item.setLock("1");
                }
                //头像
                helper.setImageUrl(R.id.person_icon, item.getPerson() == null ? null : item.getPerson().getInstall_pic(), R.drawable.defalt_head);
                //安装工名
                helper.setText(R.id.install_name, StringHelper.Companion.getInstance().getString(item.getPerson() == null ? null : item.getPerson().getInstall_name()));
                //驳回图标
                ImageView iv_head_bohui = helper.getItemView().findViewById(R.id.order_head_state_img);
                // is_bohui equal to 1 hides the icon; any other value shows it, as the locking
                // image when lock is "2" and as the rejected image otherwise.
                iv_head_bohui.setVisibility(item.is_bohui() == 1 ? View.GONE :View.VISIBLE);
                Glide.with(context).load("2".equals(item.getLock()) ?R.mipmap.order_status_locking : R.mipmap.order_status_bohui).into(iv_head_bohui);
                //订单号
                try {
                    // A null serial number makes trim throw; the exception is caught and the text
                    // view keeps whatever it showed before.
                    helper.setText(R.id.tv_order_code,item.getSerial_number().trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //接单人
                helper.setText(R.id.tv_order_info_type,item.getPerson() !=null && StringUtils.isNotEmpty(item.getPerson().getInstall_name())
                        ?"接单人:"+item.getPerson().getInstall_name() :"接单人:暂无");

                // Only types 20, 1 and 10 set an icon; any other value leaves the image view
                // unchanged, which on a recycled holder is the previous row's icon.
                switch (item.getOrli_type()) {
                    case 20:
                        Glide.with(_mActivity).load(R.drawable.one_hour_icon).into((ImageView) helper.getView(R.id.iv_order_type));
                        break;
                    case 1:
                        Glide.with(_mActivity).load(R.drawable.comm_icon).into((ImageView) helper.getView(R.id.iv_order_type));
                        break;
                    case 10:
                        Glide.with(_mActivity).load(R.drawable.night_icon).into((ImageView) helper.getView(R.id.iv_order_type));
                        break;
                }

                try {
                    //收货人
                    helper.setText(R.id.order_manage_name, StringHelper.Companion.getInstance().getString(item.getShr_name()));
                    //地址
                    helper.setText(R.id.order_manage_address, item.getShr_sheng()+item.getShr_shi()+item.getShr_xian()+item.getShr_adress());
                    //信息
                    helper.setText(R.id.order_manage_info, StringHelper.Companion.getInstance().getString(item.getGoods_name()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //操作置灰
                int[] ids = {R.id.ll_order_op_1, R.id.ll_order_op_2, R.id.ll_order_op_3,
                        R.id.ll_order_op_4, R.id.ll_order_op_5};
                // All five operation buttons are disabled for this list; the listeners attached
                // below only log the step name.
                for (int id : ids) {
                    helper.setEnabled(id, false);
                }
                //状态进度设置
                setState(helper, 1);
                //方法添加
                helper.setOnClickListener(R.id.ll_order_op_1, v -> {
                    Log.e("aaaaaaaaaaa", "接受");
                });
                helper.setOnClickListener(R.id.ll_order_op_2, v -> {
                    Log.e("aaaaaaaaaaa", "出发");
                });
                helper.setOnClickListener(R.id.ll_order_op_3, v -> {
                    Log.e("aaaaaaaaaaa", "抵达");
                });
                helper.setOnClickListener(R.id.ll_order_op_4, v -> {
                    Log.e("aaaaaaaaaaa", "作业");
                });
                helper.setOnClickListener(R.id.ll_order_op_5, v -> {
                    Log.e("aaaaaaaaaaa", "完成");
                });
                helper.getItemView().setOnClickListener(v->{
                    // Opening the detail screen passes the whole order plus order_flag 4 and
                    // order_state 1; putExtra only accepts the order because it is Serializable or
                    // Parcelable.
                    Intent oIntent = new Intent(_mActivity, FixerOrderDetailActivity.class);
                    oIntent.putExtra("order",item);
                    oIntent.putExtra("order_flag",4);
                    oIntent.putExtra("order_state",1);
                    startActivity(oIntent);
                });
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // The countdown is computed after the base binding, as endTime minus startTime in
                // milliseconds; for example, a start one hour before the end gives 3,600,000.
                super.onBindViewHolder(holder, position);
                RecyclerAdapterHelper helper = getAdapterHelper(holder);
                if (getSize() > 0) {
                    Order data;
                    try {
                        data = getAll().get(position);
                        // A null id throws, is caught and returns, so that row gets no countdown
                        // update.
                        if (StringUtils.isEmpty(data.getId().toString())) return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                    try {
                        //接单时间
                        String qstime = data.getQstime();
                        // An empty taken time falls back to sTime; a value Timestamp.valueOf
                        // cannot parse is also replaced by sTime, and that replacement is written
                        // into the order.
                        if (StringUtils.isEmpty(qstime)){
                            Logger.d("接单时间有null:");
                            qstime = sTime;
                        }
                        startTime = Timestamp.valueOf(qstime);
                    } catch (IllegalArgumentException e) {
                        Logger.d("时间转换异常:" + e.getMessage());
                        data.setQstime(sTime);
                        try {
                            startTime = Timestamp.valueOf(sTime);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        e.printStackTrace();
                    }

                    try {
                        //完成时间
                        if (StringUtils.isEmpty(data.getOrders_time())){
                            // A missing finish time is set to the current time, formatted in the
                            // "yyyy-MM-dd HH:mm:ss" layout that Timestamp.valueOf parses, so the
                            // countdown becomes now minus the taken time.
                            data.setOrders_time(StringUtils.formatDateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
                            Logger.d("完成时间----"+data.getOrders_time());
                            endTime = Timestamp.valueOf(data.getOrders_time());
                        }else {
                            // Any '|' characters in the finish time are removed before parsing.
                            endTime = Timestamp.valueOf(data.getOrders_time().replace("|", ""));
                        }
                    } catch (IllegalArgumentException e) {
                        Logger.d("完成时间----"+data.getOrders_time());
                        Logger.d("时间转换异常:" + e.getMessage());
                        // An unparseable finish time is overwritten in the order with the current
                        // time and parsed again.
                        data.setOrders_time(StringUtils.formatDateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
                        try {
                            endTime = Timestamp.valueOf(data.getOrders_time());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        e.printStackTrace();
                    }
                    helper.setUpdateShow(R.id.cv_countdownView, endTime.getTime() - startTime.getTime());
                }

            }

            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                super.onViewRecycled(holder);
            }
        };
        rvOrderList.setHasFixedSize(true);
        rvOrderList.setNestedScrollingEnabled(false);
        // Vertical list with a dark gray divider decoration; setHasFixedSize assumes row changes
        // never resize the RecyclerView itself.
        rvOrderList.addItemDecoration(new RecyclerSpace(10, Color.DKGRAY,false));
        rvOrderList.setLayoutManager(llm);
        rvOrderList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Makes this fragment the receiver of onRefresh and onLoadmore from the refresh layout.
        mRefreshLayout.setOnRefreshLoadmoreListener(this);
    }


    /**
     * 将订单状态进度重置为默认图标和黑色文字
     *
     * @param helper
     * @param status 未使用
     */
    final void setState(RecyclerAdapterHelper helper, int status) {

        // Five step icons with four arrows between them; each is reset to its default drawable so
        // a recycled row carries no earlier state.
        ImageView iv1 = helper.getView(R.id.iv_order_state_1);
        ImageView iv2 = helper.getView(R.id.iv_order_state_2);
        ImageView iv3 = helper.getView(R.id.iv_order_state_3);
        ImageView iv4 = helper.getView(R.id.iv_order_state_4);
        ImageView iv5 = helper.getView(R.id.iv_order_state_5);

        Glide.with(_mActivity).load(R.drawable.order_status_icon_01_03).into(iv1);
        Glide.with(_mActivity).load(R.drawable.order_status_icon_02_03).into(iv2);
        Glide.with(_mActivity).load(R.drawable.order_status_icon_03_03).into(iv3);
        Glide.with(_mActivity).load(R.drawable.order_status_icon_04_03).into(iv4);
        Glide.with(_mActivity).load(R.drawable.order_status_icon_05_03).into(iv5);

        int[] ids = new int[]{R.id.iv_order_line_1, R.id.iv_order_line_2,
                R.id.iv_order_line_3, R.id.iv_order_line_4};
        for (int id : ids) {
            Glide.with(_mActivity).load(R.drawable.order_status_arrow_03).into((ImageView) helper.getView(id));
        }

        int[] de_ids = new int[]{R.id.tv_order_state_1, R.id.tv_order_state_2, R.id.tv_order_state_3,
                R.id.tv_order_state_4, R.id.tv_order_state_5};
        // Label colors are reset to black for the same reason.
        for (int de_id : de_ids) helper.setTextColor(de_id, getResources().getColor(R.color.black));
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Becoming visible refreshes only when the list is empty, so switching back to a tab that
        // already holds rows keeps them.
        if (adapter != null  && isVisible) {
            if ( mRefreshLayout != null && ( adapter.getAll() == null || adapter.getSize() <= 0)){
                mRefreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Replies are dropped while the fragment is hidden (OnLoadListEvent returns on
        // !isVisible), so an active refresh is ended here rather than left spinning.
        if (mRefreshLayout != null) {
            if (mRefreshLayout.isRefreshing()) {
                endRefreshing(mRefreshLayout);
            }
        }
    }


    @Subscribe
    public void OnLoadMoreEvent(LoadMoreEvent loadMoreEvent) {
        // The load-more switch is applied only by the visible fragment.
        if (!isVisible) return;
        isLoadMore = loadMoreEvent.isMore;
        mRefreshLayout.setEnableLoadmore(isLoadMore);
    }

    /**
     * Page number sent in the LIMIT parameter; 1 means a fresh list.
     */
    int mPageIndex = 1;
    boolean isLoadMore = true;

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        Log.e("aaaaaa", "加载更多");
        // Incremented before the request; OnLoadListEvent undoes it when the page fails.
        mPageIndex++;
        toRequest();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        Log.e("aaaaaa", "刷新");
        // Resets to page 1 so the reply replaces the list; the null check covers a refresh fired
        // before init built the adapter.
        mPageIndex = 1;
        if (adapter != null) {
            toRequest();
        }
    }

    @Subscribe
    public void OnLoadListEvent(LoadListEvent event) {
        // List fragments share one bus, so a reply for another index only stops this fragment's
        // refresh and load-more indicators.
        if (event.index != MyConstants.FIXER_ORDER_LIST_INDEX4) {
            if (mRefreshLayout.isRefreshing()) {
                endRefreshing(mRefreshLayout);
            }
            if (mRefreshLayout.isLoading()) {
                endLoadingMore(mRefreshLayout);
            }
        } else {
            if (!isVisible) return;
            // Shows the content first; an empty or error layout posted below replaces it.
            PostUtil.postSuccessDelayed(mBaseLoadService);
            switch (event.code) {
                case SUCCESS:
                    // On page 1 a successful reply replaces the list and shows the empty layout
                    // when it has no orders; later pages are appended.
                    if (mPageIndex == 1) {
                        adapter.clear();
                        if (null == event.orders || event.orders.size() <= 0) {
                            PostUtil.postCallbackDelayed(mBaseLoadService, EmptyCallback.class);
                        }
                    }
                    adapter.addAll(event.orders);
                    break;
                case EXCEPTION:

                    // A failed first page clears the list and shows the error layout when no
                    // orders came back; a failed later page keeps the rows already shown.
                    if (mPageIndex == 1) {
                        adapter.clear();
                        if (null == event.orders || event.orders.size() <= 0) {
                            PostUtil.postCallbackDelayed(mBaseLoadService, ErrorCallback.class);
                        }
                    }
                    T.showShort(_mActivity, "数据获取失败");
                    Logger.e("请求异常");
                    break;
                case CANCEL:
                    Logger.i("请求已经取消了");
                    break;
                default:
                    break;
            }
            // Page 1 came from a refresh and later pages from load-more, so the matching indicator
            // is ended.
            if (mPageIndex == 1) {
                endRefreshing(mRefreshLayout);
            } else {
                endLoadingMore(mRefreshLayout);
                // A failed page is asked for again by the next load-more.
                if (event.code == Code.EXCEPTION) mPageIndex--;
            }
        }

    }

    /**
     * Fallback taken time used when an order's qstime is empty or unparseable.
     */
    String sTime = "2016-08-01 00:00:00";
    /**
     * 搜索条件
     */
    String searchName = "";
    String searchPhone = "";
    String searchIndex = "";
    @Subscribe
    public void onSearchEvent(SearchEvent orderSearchEvent) {
        if (!isVisible) return;
        switch (orderSearchEvent.mIndex){
            case "-1":
                if(orderSearchEvent.view!=null){
                    show_searchPw("fixer_2",orderSearchEvent.view);
                }
                break;
            case "fixer_2":
                mPageIndex = 1;
                searchName = orderSearchEvent.userNameOrNum;
                searchPhone = orderSearchEvent.phone;
                searchIndex = orderSearchEvent.orderType;
                toRequest();
                break;
        }

    }

    private void toRequest(){
        // Builds new parameters on each call: type "4", the page number as LIMIT, and the search
        // name and phone, which are empty strings until a search runs. The call does not wait; the
        // result arrives in OnLoadListEvent.
        mParams = new HttpParams();
        mParams.put(Order.Companion.getTYPE(), "4");
        mParams.put(Order.Companion.getLIMIT(), String.valueOf(mPageIndex));
        mParams.put(User.Companion.getUSERNAME(), searchName);
        mParams.put(Order.Companion.getU_PHONE(), searchPhone);
        RxLogTool.e("正在请求数据fragment4");
        EventBusUtils.post(new GetOrderEvent(MyConstants.FIXER_ORDER_LIST_INDEX4, mParams));
    }

    @Override
    public void onDestroyView() {

        // Unregisters before the base teardown and unbinding, so no bus event reaches handlers
        // that use mRefreshLayout after the views are released.
        EventBusUtils.unregister(this);
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


}
